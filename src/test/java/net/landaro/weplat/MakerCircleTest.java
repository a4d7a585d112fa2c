/*
 * Exercises the maker-circle screen: its three pager pages of notes, paging by scrolling, per-user
 * caching in the database, likes, comments, the picture viewer, note details, and posting a note
 * with album photos. The helpers read a page's ListView from the pager, the LinjieNote behind a
 * position, and freshly built row views, whose buttons act on the notes as the screen's own rows
 * do. Album serves a fixed list of file paths as the phone's image store, so the photo chooser
 * lists files that the test writes itself.
 */
package net.landaro.weplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.landaro.weplat.activity.ChoosePhotoactivity;
import net.landaro.weplat.activity.EssayDetails;
import net.landaro.weplat.activity.ImagePagerActivity;
import net.landaro.weplat.activity.SendtextActivity;
import net.landaro.weplat.db.DBWrapper;
import net.landaro.weplat.discover.MakerCircleActivity;
import net.landaro.weplat.entity.LinjieNote;

public class MakerCircleTest extends AppTest {
	private MakerCircleActivity openCircle() {
		MainActivity main = start();
		click(main, R.id.makerCircleText);
		return next(main, MakerCircleActivity.class);
	}

	/**
	 * The pages share one list id, so the pager helper picks the page by its position.
	 */
	private static ListView list(MakerCircleActivity circle, int page) {
		return list((ViewPager) circle.findViewById(R.id.vPager), R.id.linyou_mmrlv_list, page);
	}

	private static LinjieNote note(ListView list, int position) {
		return (LinjieNote) list.getAdapter().getItem(position);
	}

	/** The list position of the note with this text. */
	private static int find(ListView list, String content) {
		// The search starts at 1, past the list header, and the instanceof check skips the footer.
		for (int position = 1; position < list.getCount(); position++) {
			if (list.getAdapter().getItem(position) instanceof LinjieNote && content.equals(note(list, position).getContent())) {
				return position;
			}
		}
		throw new AssertionError("no note " + content);
	}

	private static View row(ListView list, int position) {
		// A null convertView builds a new row from the note's current state, so clicks on that row
		// act on that note.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void notesOfTheThreePagesAndPaging() {
		MainActivity.userLinjieId = "100001";
		MakerCircleActivity circle = openCircle();
		ListView global = list(circle, 0);
		// The pages differ: page 1 starts with a note from a given city and page 2 with one by
		// user 100002.
		assertEquals("西安", note(list(circle, 1), 1).getCity());
		assertEquals("100002", note(list(circle, 2), 1).getLinjieno());
		// a footer row is no note
		for (int page = 0; page < 3; page++) {
			ListView list = list(circle, page);
			// Clicking the last row, the footer, must start no screen on any page.
			list.performItemClick(null, list.getCount() - 1, 0);
			assertNull(shadowOf(circle).getNextStartedActivity());
		}
		scrollToEnd(global);
		// The second batch continues with older notes, so the note at position 11 has a smaller id
		// than the one at 10.
		assertTrue(Integer.parseInt(note(global, 11).getId()) < Integer.parseInt(note(global, 10).getId()));
		// Up to five more loads run until the server reports nothing more, after which the first
		// note is in the list.
		for (int i = 0; i < 5 && !"没有更多数据".equals(toast()); i++) {
			scrollToEnd(global);
		}
		assertEquals("没有更多数据", toast());
		find(global, "随笔1");
	}

	@Test
	public void scrollingBeforeTheFirstPageArrivesAsksForNoMore() {
		MakerCircleActivity circle = Robolectric.buildActivity(MakerCircleActivity.class).setup().get();
		for (int page = 0; page < 3; page++) {
			ListView list = list(circle, page);
			// Each page is scrolled to its end before settle has delivered the first load.
			scrollTo(list, list.getCount() - 1);
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		settle();
		// the first page once, with its loading footer
		assertEquals(1 + 10 + 1, list(circle, 0).getCount());
	}

	@Test
	public void notesAreKeptPerUserAndShownFromTheDatabaseNextTime() {
		MainActivity.userLinjieId = "100002";
		openCircle();
		DBWrapper db = DBWrapper.getInstance(RuntimeEnvironment.getApplication());
		// Opening the circle caches ten notes under the current user only.
		assertEquals(10, db.selectLinjieNote("globalnote", "100002").getCount());
		assertEquals(0, db.selectLinjieNote("globalnote", "100003").getCount());
		MainActivity.userLinjieId = "100003";
		// Another user posts a note, which the cached list for 100002 cannot contain.
		SendtextActivity send = Robolectric.buildActivity(SendtextActivity.class).setup().get();
		type(send, R.id.et_content, "新的一条");
		click(send, R.id.activity_selectimg_send);
		MainActivity.userLinjieId = "100002";
		ListView cached = list(openCircle(), 0);
		// The reopened list first shows what the cache holds, compared through column 5 of the
		// cursor's first row.
		assertEquals(db.selectLinjieNote("globalnote", "100002").getString(5), note(cached, 1).getContent());
		assertTrue(!"新的一条".equals(note(cached, 1).getContent()));
		// Pulling down asks the server again and puts the new note at the top.
		pullDown(cached);
		assertEquals("新的一条", note(cached, 1).getContent());
	}

	@Test
	public void likeCountsOnceAndAsksLoggedOutUsersToLogIn() {
		MainActivity.userLinjieId = "100003";
		ListView global = list(openCircle(), 0);
		int liked = find(global, "随笔25");
		// This note has dzstate 1, and after a click its count is 2, so the earlier like is not
		// counted again.
		assertEquals("1", note(global, liked).getDzstate());
		row(global, liked).findViewById(R.id.item_activity_discovery_ll_zan).performClick();
		assertEquals("2", note(global, liked).getDzno());
		int position = find(global, "随笔23");
		LinjieNote note = note(global, position);
		row(global, position).findViewById(R.id.item_activity_discovery_ll_zan).performClick();
		// pause lets the like's reply, sent from a plain thread, reach the main looper before
		// counting.
		pause();
		assertEquals("1", note.getDzno());
		assertEquals("1", text(row(global, position), R.id.item_activity_discovery_tv_zan));
		// A second click on the same note keeps the count at 1.
		row(global, position).findViewById(R.id.item_activity_discovery_ll_zan).performClick();
		assertEquals("1", note.getDzno());
		// With no user set, like and comment both ask the user to log in instead of acting.
		MainActivity.userLinjieId = null;
		int other = find(global, "随笔22");
		row(global, other).findViewById(R.id.item_activity_discovery_ll_zan).performClick();
		assertEquals("请先登录", toast());
		row(global, other).findViewById(R.id.item_activity_discovery_ll_comment).performClick();
		assertEquals("请先登录", toast());
		MainActivity.userLinjieId = "100003";
		ListView again = list(openCircle(), 0);
		// A fresh screen refreshed from the server still shows one like, so the like was stored
		// there only once.
		pullDown(again);
		assertEquals("1", note(again, find(again, "随笔23")).getDzno());
	}

	@Test
	public void commentCountsUpAndEmptyIsRefused() {
		MainActivity.userLinjieId = "100001";
		ListView global = list(openCircle(), 0);
		LinjieNote note = note(global, find(global, "随笔21"));
		row(global, find(global, "随笔21")).findViewById(R.id.item_activity_discovery_ll_comment).performClick();
		// Comment opens a popup, and sending with an empty reply is refused with a toast.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.item_activity_comment_btn_send).performClick();
		assertEquals("不能为空", toast());
		((EditText) popup.getContentView().findViewById(R.id.item_activity_comment_edt_reply)).setText("好文章");
		popup.getContentView().findViewById(R.id.item_activity_comment_btn_send).performClick();
		// The comment count updates only after a background reply, so the test polls for it.
		waitFor(() -> "1".equals(note.getPlno()));
		assertEquals("评论成功！", toast());
		assertEquals("1", note.getPlstate());
	}

	@Test
	public void pictureOpensTheViewerAtThatPicture() {
		ListView global = list(openCircle(), 0);
		GridView pictures = (GridView) row(global, find(global, "随笔24")).findViewById(R.id.item_activity_discovery_gv_gridView);
		// There are three pictures; clicking index 1 opens the viewer on pager item 1, which is
		// shown one-based as 2/3.
		assertEquals(3, pictures.getAdapter().getCount());
		pictures.performItemClick(null, 1, 1);
		// The row's context is the maker-circle activity, which is what starts the viewer.
		ImagePagerActivity viewer = next((android.app.Activity) global.getContext(), ImagePagerActivity.class);
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2/3", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
	}

	@Test
	public void noteDetailsShowCommentsAndWhoLiked() {
		MakerCircleActivity circle = openCircle();
		ListView global = list(circle, 0);
		global.performItemClick(null, find(global, "随笔25"), 0);
		EssayDetails details = next(circle, EssayDetails.class);
		assertEquals("随笔25", ((TextView) details.findViewById(R.id.activity_linjienote_tv_content)).getText().toString());
		// The names of the users who liked the note are joined with 、.
		assertEquals("小李、阿张", ((TextView) details.findViewById(R.id.essay_details_praise)).getText().toString());
		ListView comments = (ListView) details.findViewById(R.id.essay_details_listview);
		// The list has three rows, with the first comment's text at position 1, while the database
		// stores two comments for note 25.
		assertEquals(3, comments.getCount());
		assertEquals("写得好", text(comments.getAdapter().getView(1, null, comments), R.id.item_activity_linjienote_tv_content));
		assertEquals(2, DBWrapper.getInstance(details).selectComment("25").getCount());
	}

	/** The phone's photo album. */
	public static class Album extends ContentProvider {
		/**
		 * A test sets this before the provider is registered, and query serves these paths.
		 */
		static String[] photos = new String[0];

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String photo : photos) {
				cursor.addRow(new Object[] { photo });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The user presses the view and lifts the finger after the long-press time. */
	private void pressAndHold(View view) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The looper idles past the long-press and tap timeouts, with 100 ms to spare, so the
		// long-press callback runs before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()
				+ ViewConfiguration.getTapTimeout() + 100));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
	}

	@Test
	public void postANoteWithPicturesChosenFirst() throws Exception {
		MainActivity.userLinjieId = "100002";
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// Two 40x30 PNG files in the cache dir become the album; they are registered under the
		// media store authority so the chooser's query reaches Album.
		Album.photos = new String[] { new File(dir, "p1.png").getPath(), new File(dir, "p2.png").getPath() };
		for (String photo : Album.photos) {
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(photo));
		}
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		MakerCircleActivity circle = openCircle();
		// A long press on the new-note button opens the photo chooser.
		pressAndHold(circle.findViewById(R.id.create_note));
		ChoosePhotoactivity choose = next(circle, ChoosePhotoactivity.class);
		// the long press opens the photo chooser alone
		assertNull(shadowOf(circle).getNextStartedActivity());
		GridView photos = (GridView) choose.findViewById(R.id.photo_gridview);
		// Both photos are picked before confirming, and the send screen then shows 2 pictures.
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 1, 1);
		click(choose, R.id.btn_sure);
		SendtextActivity send = next(choose, SendtextActivity.class);
		assertEquals(2, ((GridView) send.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
		type(send, R.id.et_content, "带图的随笔");
		click(send, R.id.activity_selectimg_send);
		assertEquals("发表成功", toast());
		ListView global = list(circle, 0);
		// Pulling down loads the new note, which carries both picture URLs.
		pullDown(global);
		assertEquals(2, note(global, find(global, "带图的随笔")).getImageurls().size());
	}
}
