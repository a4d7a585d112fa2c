package net.landaro.weplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startShowsTheTabsWithDiscoverChecked() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("首页", ((RadioButton) activity.findViewById(R.id.mainTabs_radio_home)).getText().toString());
		assertEquals("发现", ((RadioButton) activity.findViewById(R.id.mainTabs_radio_square)).getText().toString());
		assertEquals("我", ((RadioButton) activity.findViewById(R.id.mainTabs_radio_selfInfo)).getText().toString());
		assertEquals(R.id.mainTabs_radio_square, ((RadioGroup) activity.findViewById(R.id.main_radio)).getCheckedRadioButtonId());
		assertTrue(activity.findViewById(R.id.makerCircleText).isShown());
	}
}
