/*
 * Checks MainActivity's tab labels and starting tab, that each tab or entry opens its own screen,
 * and that a user saved in userInfo is restored on start.
 */
package net.landaro.weplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import net.landaro.weplat.discover.MakerCircleActivity;
import net.landaro.weplat.discover.NearActActivity;
import net.landaro.weplat.me.Me;
import net.landaro.weplat.news.NewsActivity;

public class MainActivityTest extends AppTest {
	@Test
	public void startShowsTheTabsAndEachOpensItsScreen() {
		MainActivity activity = start();
		assertEquals("首页", ((RadioButton) activity.findViewById(R.id.mainTabs_radio_home)).getText().toString());
		assertEquals("发现", ((RadioButton) activity.findViewById(R.id.mainTabs_radio_square)).getText().toString());
		assertEquals("我", ((RadioButton) activity.findViewById(R.id.mainTabs_radio_selfInfo)).getText().toString());
		// The square tab starts checked, so its maker-circle entry is already on screen.
		assertEquals(R.id.mainTabs_radio_square, ((RadioGroup) activity.findViewById(R.id.main_radio)).getCheckedRadioButtonId());
		assertTrue(activity.findViewById(R.id.makerCircleText).isShown());
		// Each click must start exactly the named screen; next checks the intent and consumes it,
		// so the following check sees only the newer start.
		click(activity, R.id.mainTabs_radio_home);
		next(activity, NewsActivity.class);
		click(activity, R.id.mainTabs_radio_selfInfo);
		next(activity, Me.class);
		click(activity, R.id.makerCircleText);
		next(activity, MakerCircleActivity.class);
		click(activity, R.id.nearActText);
		next(activity, NearActActivity.class);
	}

	@Test
	public void startRestoresTheUserWhoLoggedIn() {
		// The user is saved before start, which reads userId and userName from these same
		// preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("userId", "100002").putString("userName", "小李").commit();
		start();
		assertEquals("100002", MainActivity.userLinjieId);
		assertEquals("小李", MainActivity.userLinjieName);
	}
}
