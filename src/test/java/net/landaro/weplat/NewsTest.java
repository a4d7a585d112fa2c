/*
 * Checks the news screens under Robolectric, reaching NewsActivity from MainActivity's home tab
 * and reading lists and started screens through the helpers inherited from AppTest. The pager
 * holds the all-articles feed at page 0, category feeds at pages 1 to 5 and subscriptions at page
 * 6. Other tests cover article details with comment praise, search, and the article time format.
 * Feed lists carry one row ahead of the articles, so a first page of ten counts 11 and the newest
 * article sits at position 1. The user is logged in through MainActivity.userLinjieId or the
 * stored userInfo preferences, set before the screen opens.
 */
package net.landaro.weplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.landaro.weplat.activity.LoginActivity;
import net.landaro.weplat.activity.SubscriptionNumInfor;
import net.landaro.weplat.entity.MakerDetailCommentEntity;
import net.landaro.weplat.entity.NewsNote;
import net.landaro.weplat.entity.UsersInformation;
import net.landaro.weplat.news.MakerDetails;
import net.landaro.weplat.news.NewsActivity;
import net.landaro.weplat.news.SearchNews;
import net.landaro.weplat.util.WebService;

public class NewsTest extends AppTest {
	private NewsActivity openNews() {
		MainActivity main = start();
		click(main, R.id.mainTabs_radio_home);
		return next(main, NewsActivity.class);
	}

	/**
	 * Every page uses the list id refreshListview, so the page index decides which list is
	 * returned.
	 */
	private static ListView list(NewsActivity news, int page) {
		return list((ViewPager) news.findViewById(R.id.newsViewPage), R.id.refreshListview, page);
	}

	private static String title(ListView list, int position) {
		return ((NewsNote) list.getAdapter().getItem(position)).getTitle();
	}

	/**
	 * No row view is passed, and the position doubles as the item id; the article screen is the
	 * next activity started from the given activity.
	 */
	private MakerDetails openArticle(Activity from, ListView list, int position) {
		list.performItemClick(null, position, position);
		return next(from, MakerDetails.class);
	}

	@Test
	public void homeFeedPagesRefreshesAndEnds() {
		// Pages bring ten articles, newest first, so position n holds article 61 - n: position 1
		// is 60, position 10 is 51, and once a second page loads, position 20 is 41.
		ListView list = list(openNews(), 0);
		assertEquals("创客文章60", title(list, 1));
		assertEquals("创客文章51", title(list, 10));
		scrollToEnd(list);
		assertEquals("创客文章41", title(list, 20));
		// Four more pages make 60 articles, with article 1 at position 60; the scroll after that
		// loads nothing and toasts 没有更多数据 (no more data).
		for (int i = 0; i < 4; i++) {
			scrollToEnd(list);
		}
		assertEquals("创客文章1", title(list, 60));
		scrollToEnd(list);
		assertEquals("没有更多数据", toast());
		pullDown(list);
		assertEquals(11, list.getCount());
		assertEquals("创客文章60", title(list, 1));
	}

	@Test
	public void newsRowsShowNoneOneOrThreePictures() {
		ListView list = list(openNews(), 0);
		// Positions 1 to 3 are articles 60, 59 and 58, whose rows should show no picture, three
		// pictures and one picture; each view is built fresh, with no recycled view.
		View none = list.getAdapter().getView(1, null, list);
		View three = list.getAdapter().getView(2, null, list);
		View one = list.getAdapter().getView(3, null, list);
		assertEquals(View.GONE, none.findViewById(R.id.image0).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.three_pictures_ll).getVisibility());
		assertEquals(View.VISIBLE, three.findViewById(R.id.three_pictures_ll).getVisibility());
		assertEquals(View.GONE, three.findViewById(R.id.image0).getVisibility());
		assertEquals(View.VISIBLE, one.findViewById(R.id.image0).getVisibility());
		assertEquals(View.GONE, one.findViewById(R.id.three_pictures_ll).getVisibility());
		assertEquals("2评论", ((TextView) one.findViewById(R.id.commentNumText)).getText().toString());
	}

	@Test
	public void categoryTabsMoveThePagerAndRecolourTheTitles() {
		NewsActivity news = openNews();
		ViewPager pager = (ViewPager) news.findViewById(R.id.newsViewPage);
		// Tapping a title moves the pager and colours only that title text_blue; moving the pager
		// directly recolours the titles too.
		click(news, R.id.ITreadeText);
		assertEquals(1, pager.getCurrentItem());
		int blue = news.getResources().getColor(R.color.text_blue);
		assertEquals(blue, ((TextView) news.findViewById(R.id.ITreadeText)).getCurrentTextColor());
		assertFalse(blue == ((TextView) news.findViewById(R.id.homeText)).getCurrentTextColor());
		assertEquals("创客文章60", title(list(news, 1), 1));
		pager.setCurrentItem(3);
		settle();
		assertEquals(blue, ((TextView) news.findViewById(R.id.operationText)).getCurrentTextColor());
		assertEquals("创客文章57", title(list(news, 3), 1));
		assertEquals("创客文章59", title(list(news, 5), 1));
	}

	@Test
	public void categoryFeedsPageDownToTheirOldestArticle() {
		NewsActivity news = openNews();
		ViewPager pager = (ViewPager) news.findViewById(R.id.newsViewPage);
		// Each category holds twelve articles, those whose number leaves page - 1 when divided by
		// 5: page 1 runs 60, 55, down to 5, and page 3 starts at 57. The first load shows ten, and
		// one more load brings the last two.
		String[] oldest = { "创客文章5", "创客文章1", "创客文章2", "创客文章3", "创客文章4" };
		for (int page = 1; page <= 5; page++) {
			pager.setCurrentItem(page);
			settle();
			ListView list = list(news, page);
			assertEquals(1 + 10, list.getCount());
			// the user stops at the end twice while the next page loads
			scrollTo(list, list.getCount() - 1);
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// The list now has 1 + 12 rows, with the oldest at position 12 and no footer left; a
			// further scroll only toasts 没有更多数据.
			settle();
			assertEquals(1 + 12, list.getCount());
			assertEquals(oldest[page - 1], title(list, 12));
			assertEquals(0, list.getFooterViewsCount());
			scrollToEnd(list);
			assertEquals("没有更多数据", toast());
		}
	}

	@Test
	public void articleShowsItsCommentsAndTakesOnePraise() {
		// User 100002 is set straight on MainActivity; position 2 of the home feed is article 59.
		MainActivity.userLinjieId = "100002";
		NewsActivity news = openNews();
		MakerDetails article = openArticle(news, list(news, 0), 2);
		assertEquals("创客文章59", ((TextView) article.findViewById(R.id.maker_informationText)).getText().toString());
		// The body reaches the WebView through loadDataWithBaseURL, so the shadow's last such call
		// holds the text.
		assertTrue(shadowOf((android.webkit.WebView) article.findViewById(R.id.maker_information_main_wv)).getLastLoadDataWithBaseURL().data
				.contains("第59篇"));
		ListView comments = (ListView) article.findViewById(R.id.comment_lv);
		assertEquals(2, comments.getCount());
		View row = comments.getAdapter().getView(1, null, comments);
		// Praising the second comment toasts 点赞成功 (praise done) and raises its count to 3. The row
		// is then rebuilt to show that the entity held by the adapter changed, and a second praise
		// gets 您已点过赞 (already praised).
		row.findViewById(R.id.praise_icon_and_number_rl).performClick();
		settle();
		assertEquals("点赞成功", toast());
		MakerDetailCommentEntity comment = (MakerDetailCommentEntity) comments.getAdapter().getItem(1);
		assertEquals("3", comment.getCommentPraiseNum());
		row = comments.getAdapter().getView(1, null, comments);
		assertEquals("3", ((TextView) row.findViewById(R.id.praise_number_tv)).getText().toString());
		row.findViewById(R.id.praise_icon_and_number_rl).performClick();
		settle();
		assertEquals("您已点过赞", toast());
	}

	@Test
	public void praiseWhenLoggedOutOpensLogin() {
		NewsActivity news = openNews();
		MakerDetails article = openArticle(news, list(news, 0), 1);
		ListView comments = (ListView) article.findViewById(R.id.comment_lv);
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.praise_icon_and_number_rl).performClick();
		next(article, LoginActivity.class);
	}

	@Test
	public void searchFindsArticlesByWord() {
		NewsActivity news = openNews();
		click(news, R.id.search);
		SearchNews search = next(news, SearchNews.class);
		click(search, R.id.search_image);
		assertEquals("请输入要搜索的内容", toast());
		// 文章5 occurs in the titles of articles 5 and 50 to 59, eleven in all; search results have
		// no leading row, so position 0 is the newest, 59.
		type(search, R.id.meeting_search_edit, "文章5");
		click(search, R.id.search_image);
		ListView results = (ListView) search.findViewById(R.id.listview);
		assertEquals(11, results.getCount());
		assertEquals("创客文章59", title(results, 0));
		MakerDetails article = openArticle(search, results, 0);
		assertEquals("创客文章59", ((TextView) article.findViewById(R.id.maker_informationText)).getText().toString());
	}

	@Test
	public void subscriptionsLoggedOutAskToLogIn() {
		NewsActivity news = openNews();
		click(news, R.id.subscriptionNumText);
		// The login prompt lives in the page around the subscription list, reached as the list's
		// parent.
		View page = (View) list(news, 6).getParent();
		assertEquals("点击登录", ((TextView) page.findViewById(R.id.subsctiption_num_more_tv)).getText().toString());
		page.findViewById(R.id.subsctiption_num_more_rl).performClick();
		next(news, LoginActivity.class);
	}

	@Test
	public void subscriptionsListTheFollowedAccountsAndTheirArticles() {
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("userId", "100001").putString("userName", "老王").commit();
		NewsActivity news = openNews();
		ListView accounts = list(news, 6);
		// User 100001 follows two accounts, so with the extra row the list counts 3: 硬件小组 at
		// position 1 and O2O观察 at position 2; a user who follows none counts 1.
		assertEquals(3, accounts.getCount());
		assertEquals("O2O观察", ((UsersInformation) accounts.getAdapter().getItem(2)).getName());
		accounts.performItemClick(null, 1, 1);
		SubscriptionNumInfor account = next(news, SubscriptionNumInfor.class);
		assertEquals("硬件小组", ((TextView) account.findViewById(R.id.subscription_nameText)).getText().toString());
		assertEquals("分享开源硬件", ((TextView) account.findViewById(R.id.describeText)).getText().toString());
		ListView articles = (ListView) account.findViewById(R.id.refreshListview);
		assertEquals("创客文章60", title(articles, 1));
		assertEquals("硬件小组", ((NewsNote) articles.getAdapter().getItem(1)).getName());
		MakerDetails article = openArticle(account, articles, 1);
		assertEquals("创客文章60", ((TextView) article.findViewById(R.id.maker_informationText)).getText().toString());
	}

	@Test
	public void subscriptionsOfAUserWhoFollowsNoneStopLoading() {
		MainActivity.userLinjieId = "100002";
		ListView accounts = list(openNews(), 6);
		assertEquals(1, accounts.getCount());
	}

	@Test
	public void makerTimeShowsTheClockTodayAndTheDateBefore() {
		// Today's date in the default time zone takes the branch that shows only the clock part;
		// any other date shows only its date part.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals("08:05:09", WebService.MakerComputationTime(today + "T08:05:09.123+08:00"));
		assertEquals("2015-06-01", WebService.MakerComputationTime("2015-06-01T10:00:00+08:00"));
	}
}
