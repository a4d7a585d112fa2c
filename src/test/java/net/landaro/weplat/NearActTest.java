/*
 * Exercises the nearby-activities screen opened from MainActivity: paging of its refresh list, the
 * time-range text in rows, the four filter popups, commenting, liking and sharing from a row, and
 * opening details. Rows are built fresh with getView, and the GroupActivityEntity behind a
 * position is read from the adapter, so the assertions see both the data and what a row would
 * show.
 */
package net.landaro.weplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import net.landaro.weplat.discover.ActivityDetail;
import net.landaro.weplat.discover.NearActActivity;
import net.landaro.weplat.entity.GroupActivityEntity;
import net.landaro.weplat.util.WebService;

public class NearActTest extends AppTest {
	private NearActActivity openNearAct() {
		MainActivity main = start();
		click(main, R.id.nearActText);
		return next(main, NearActActivity.class);
	}

	private static ListView list(NearActActivity nearAct) {
		return (ListView) nearAct.findViewById(R.id.refreshListview);
	}

	private static GroupActivityEntity activity(ListView list, int position) {
		return (GroupActivityEntity) list.getAdapter().getItem(position);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listLoadsThreeThenFivePerScrollAndEnds() {
		ListView list = list(openNearAct());
		// The newest comes first: activity 12 sits at position 1, right after the header.
		assertEquals("创客活动12", activity(list, 1).getActivityTheme());
		// The list holds the header, three activities and the footer; each scroll to the end then
		// adds up to five more.
		assertEquals(1 + 3 + 1, list.getCount());
		scrollToEnd(list);
		assertEquals(1 + 8 + 1, list.getCount());
		// Activities twelve down to five fill positions 1 to 8.
		assertEquals("创客活动5", activity(list, 8).getActivityTheme());
		scrollToEnd(list);
		assertEquals(1 + 12 + 1, list.getCount());
		scrollToEnd(list);
		// A scroll with nothing left shows an end toast instead of adding rows.
		assertEquals("已全部加载完毕", toast());
	}

	@Test
	public void timeRangesOfOneDayOneYearAndTwoYears() {
		ListView list = list(openNearAct());
		// A same-day range shows month, day and both times; a range that crosses a year shows the
		// full year at both ends; a multi-day range within one year shows month and day at both
		// ends.
		assertEquals("12月29日 18:30-21:30", text(row(list, 1), R.id.item_activity_groupactivity_time_tv));
		assertEquals("2026年12月31日 20:00-2027年01月01日 02:00", text(row(list, 2), R.id.item_activity_groupactivity_time_tv));
		assertEquals("12月29日 09:00-12月31日 17:00", text(row(list, 3), R.id.item_activity_groupactivity_time_tv));
	}

	private PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void filtersSetTheirLabels() {
		NearActActivity nearAct = openNearAct();
		click(nearAct, R.id.actTypeText);
		ListView types = (ListView) popup().getContentView().findViewById(R.id.listview);
		// The type list is filled after a background request, so the test polls for its adapter.
		waitFor(() -> types.getAdapter() != null);
		assertEquals(3, types.getCount());
		// Choosing item 1 writes its name into that filter's label on the bar.
		types.performItemClick(null, 1, 1);
		assertEquals("沙龙", text(nearAct.getWindow().getDecorView(), R.id.actTypeText));
		assertEquals(View.VISIBLE, nearAct.findViewById(R.id.actTypeText).getVisibility());
		click(nearAct, R.id.cityText);
		ListView cities = (ListView) popup().getContentView().findViewById(R.id.listview);
		waitFor(() -> cities.getAdapter() != null);
		cities.performItemClick(null, 1, 1);
		assertEquals("北京", text(nearAct.getWindow().getDecorView(), R.id.cityText));
		click(nearAct, R.id.timeText);
		// The time and cost popups hold their choices as views, so one click sets the label
		// without waiting.
		popup().getContentView().findViewById(R.id.TodayText).performClick();
		assertEquals("今日", text(nearAct.getWindow().getDecorView(), R.id.timeText));
		click(nearAct, R.id.costText);
		popup().getContentView().findViewById(R.id.FreeText).performClick();
		assertEquals("免费", text(nearAct.getWindow().getDecorView(), R.id.costText));
	}

	@Test
	public void commentLikeAndShare() {
		MainActivity.userLinjieId = "100001";
		NearActActivity nearAct = openNearAct();
		ListView list = list(nearAct);
		GroupActivityEntity first = activity(list, 1);
		row(list, 1).findViewById(R.id.comment).performClick();
		PopupWindow popup = popup();
		((EditText) popup.getContentView().findViewById(R.id.item_activity_comment_edt_reply)).setText("一起去");
		popup.getContentView().findViewById(R.id.item_activity_comment_btn_send).performClick();
		// The comment count changes only after a background reply, so the test polls for it.
		waitFor(() -> "1".equals(first.getCommentCount()));
		assertEquals("评论成功！", toast());
		row(list, 1).findViewById(R.id.like).performClick();
		// The like shows at once, with 12 becoming 13.
		assertEquals("13", first.getPraiseCount());
		// the like reached the server: the list opened again shows it
		waitFor(() -> "13".equals(activity(list(openNearAct()), 1).getPraiseCount()));
		row(list, 1).findViewById(R.id.share).performClick();
		// Share starts a chooser that wraps a text intent ending with the share link and the
		// activity's id 12.
		Intent chooser = shadowOf(nearAct).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(WebService.shareUrl + "12"));
	}

	@Test
	public void commentLikeAndShareAskLoggedOutUsersToLogIn() {
		ListView list = list(openNearAct());
		// Each of the three actions only shows the login toast, and the like count stays at 12.
		for (int id : new int[] { R.id.comment, R.id.like, R.id.share }) {
			row(list, 1).findViewById(id).performClick();
			assertEquals("请先登录", toast());
		}
		assertEquals("12", activity(list, 1).getPraiseCount());
	}

	@Test
	public void activityOpensItsDetails() {
		NearActActivity nearAct = openNearAct();
		ListView list = list(nearAct);
		// the loading footer is no activity
		list.performItemClick(null, list.getCount() - 1, 0);
		assertNull(shadowOf(nearAct).getNextStartedActivity());
		// Row 1 opens the details screen, which shows the activity's theme, place and cost.
		list.performItemClick(null, 1, 1);
		ActivityDetail detail = next(nearAct, ActivityDetail.class);
		assertEquals("创客活动12", text(detail.getWindow().getDecorView(), R.id.activity_theme_tv));
		assertEquals("创客空间12号", text(detail.getWindow().getDecorView(), R.id.location_tv));
		assertEquals("免费", text(detail.getWindow().getDecorView(), R.id.cost_tv));
	}
}
