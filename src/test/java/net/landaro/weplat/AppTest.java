/*
 * Sets up and drives the end-to-end tests. Before each test it starts WebServiceStandIn, clears
 * the static user and the database singletons, and routes AsyncTask work into a paused executor.
 * Every user action goes through click, next or start, and each of these calls settle, so
 * background calls and the main-looper callbacks they post have run before the next assertion.
 * Work on plain threads does not go through that executor, which is why waitFor and pause also
 * sleep.
 */
package net.landaro.weplat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.WebServiceStandIn;

/** Runs the program as a user does: from MainActivity, against the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Holds AsyncTask work until settle runs it, so the tests decide when web calls happen.
	 */
	protected PausedExecutorService background;

	@Before
	public void startStandIn() throws Exception {
		WebServiceStandIn.start();
		// The logged-in user lives in static fields, which outlive a single test.
		MainActivity.userLinjieId = null;
		MainActivity.userLinjieName = null;
		// each test is a new process: the database singletons open this test's database
		for (String[] singleton : new String[][] { { "net.landaro.weplat.db.DBWrapper", "sInstance" },
				{ "net.landaro.weplat.db.DBHelper", "mInstance" } }) {
			java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void resetAsyncTask() {
		// Undoes the executor override so the next test starts from a fresh state.
		ShadowPausedAsyncTask.reset();
	}

	/** Runs the web calls and the main looper until neither has work left. */
	protected void settle() {
		// Settling takes up to 20 rounds because looper callbacks may queue new tasks; a round
		// that ran nothing and left the queue empty ends it early.
		for (int i = 0; i < 20; i++) {
			int ran = background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			if (ran == 0 && !background.hasQueuedTasks()) {
				return;
			}
		}
	}

	/** The screen that the activity started last, built as Android would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			// The message includes the latest toast to show what the app reported instead.
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent + ", toast " + toast());
		}
		// Building from the recorded intent passes on its extras, and settling lets the new
		// screen's first loads finish.
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		settle();
		return activity;
	}

	protected MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** Waits for work on plain threads, idling the main looper meanwhile. */
	protected void waitFor(java.util.function.BooleanSupplier condition) {
		// Polls at most 200 times, 50 ms apart, which is about 10 seconds of sleeping.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			settle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		settle();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** Lets a plain thread's answer reach the main looper. */
	protected void pause() {
		// Ten rounds of settling and 50 ms sleeps, about half a second in all.
		for (int i = 0; i < 10; i++) {
			settle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The list on one page of a pager. */
	protected static ListView list(ViewPager pager, int listId, int page) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// Pages sit side by side, so page n starts n widths to the right: page 2 of a 480 px
			// pager is at left 960.
			if (child.getLeft() == page * pager.getWidth()) {
				return (ListView) child.findViewById(listId);
			}
		}
		throw new AssertionError("no page " + page);
	}

	/** The user scrolls to the last row and stops there. */
	protected void scrollToEnd(ListView list) {
		scrollTo(list, list.getCount() - 1);
		// The idle state is reported after the layout that applies the selection, so the scroll
		// listener sees the last position already showing.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	protected static void scrollTo(ListView list, int position) {
		list.setSelection(position);
		// Measuring and laying out at the current size makes the selection take effect and updates
		// the first visible position.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	protected void pullDown(ListView list) {
		// Scrolls back one screen at a time, at most 100 times, until row 0 shows, so a
		// RefreshListView records where the down event starts.
		for (int i = 0; i < 100 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight());
		}
		long now = SystemClock.uptimeMillis();
		// The finger moves from y 10 to 400; a RefreshListView halves this to 195 px, which
		// reaches a 60 dp header at any density up to 3.25.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 400, 0));
		settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
