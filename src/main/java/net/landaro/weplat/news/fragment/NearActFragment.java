/*
 * Lists the "近期活动" activity notes from a SOAP web service, with pull-to-refresh and load-more
 * paging. callMakerByCategory fetches the first page when the events are set up and on every
 * refresh, and it replaces list with the parsed rows. getMoreData runs when scrolling stops at the
 * last row with more than 7 notes loaded, and it appends the following page. The ID of the last
 * parsed row is kept in bottomLinjieQ for the next request, and FLAG keeps a second load-more from
 * starting while one is pending. A tap on a note opens MakerDetails for that article.
 */
package net.landaro.weplat.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.landaro.weplat.BaseFragment;
import net.landaro.weplat.R;
import net.landaro.weplat.adapter.NewsAdapter;
import net.landaro.weplat.entity.NewsNote;
import net.landaro.weplat.news.MakerDetails;
import net.landaro.weplat.util.WebService;
import net.landaro.weplat.view.RefreshListView;

import org.ksoap2.serialization.SoapObject;

public class NearActFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnCancelListener {

	/**
	 * The data behind the list's adapter. It is replaced by a first-page load and extended by
	 * load-more, and each time a new NewsAdapter is created over it.
	 */
	private List<NewsNote> list = new ArrayList<NewsNote>();
	private RefreshListView refreshListView;
	LayoutInflater inflater;
	Context context;
	View loading;
	/**
	 * Cursor for the next page. It is overwritten with every parsed row's ID, so it ends at the
	 * last row of the latest page, and it is reset by onRefresh.
	 */
	int bottomLinjieQ = 100000000;
	int lastItem;
	/**
	 * "2" while a load-more task is pending and "1" otherwise. The scroll listener only starts
	 * getMoreData when it reads "1".
	 */
	private String FLAG = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mView receives the inflated layout before the super call, and the view returned is the
		// one that call gives back.
		mView = inflater.inflate(R.layout.nearact_fragment_main, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {
		refreshListView = (RefreshListView) findViewById(R.id.refreshListview);
		inflater = getActivity().getLayoutInflater();
		loading = inflater.inflate(R.layout.loading, null);
		// The loading footer is attached once here. Successful loads, ended load-mores and cancels
		// remove it.
		refreshListView.addFooterView(loading);
	}

	@Override
	protected void initEvents() {
		setRefreshListView();
		// The first page is 10 notes below BottomID 1000000000. Every later page uses the cursor.
		callMakerByCategory(10, "近期活动", 1000000000);
	}

	private void setRefreshListView() {
		refreshListView.setOnItemClickListener(this);
		refreshListView.setOnCancelListener(this);
		refreshListView.setOnRefreshListener(this);
		try {
			refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// This runs only when scrolling stops at the last row and more than 7 items
					// are loaded.
					if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && list.size() > 7) {
						System.out.println("要执行getMoreData()加载更多的方法");
						loading.setVisibility(View.VISIBLE);
						if ("1".equals(FLAG)) {
							FLAG = "2";
							// The cursor is passed as BottomID. After a page whose last row has ID
							// 120, the next page is requested with 120.
							getMoreData(10, "近期活动", bottomLinjieQ);
						} else {
							showCustomToast("不要再滑动了，正在加载呢！！！");
						}
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					lastItem = firstVisibleItem + visibleItemCount - 1;
				}
			});
		} catch (Exception e) {
			System.out.println("滑动异常guznz" + e);
		}
	}

	/**
	 * On a non-null response this builds a fresh list from the rows and attaches a new adapter. On
	 * a null response it shows a network-error toast and only ends the refresh.
	 */
	private void callMakerByCategory(final int Num, final String Category, final int BottomID) {
		final Map<String, Object> map = new HashMap<String, Object>();
		final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			SoapObject result, nsobj;
			SoapObject mkc;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Filling map in onPreExecute works because AsyncTask finishes this on the UI
				// thread before doInBackground starts.
				map.put("Num", Num);
				map.put("Category", Category);
				map.put("BottomID", BottomID);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				result = WebService.callMakerWebService("MakerByCategoryTow", map, "http://tempuri.org/MakerByCategoryTow");
				if (result != null) {
					// A new list is filled here; the attached adapter keeps reading the old one
					// until onPostExecute sets a new adapter.
					list = new ArrayList<NewsNote>();
					nsobj = (SoapObject) result.getProperty("MakerByCategoryTowResult");
					// Property 1 of MakerByCategoryTowResult holds the rows; when it is not empty,
					// its first child has one child per note.
					mkc = (SoapObject) nsobj.getProperty(1);
					// An empty result set ("anyType{}") has no rows and gives an empty list.
					mkc = "anyType{}".equals(mkc.toString()) ? mkc : (SoapObject) mkc.getProperty(0);
					for (int i = 0; i < mkc.getPropertyCount(); i++) {
						SoapObject so = (SoapObject) mkc.getProperty(i);
						so.getProperty("Content").toString();
						NewsNote newsNote = new NewsNote();
						List<String> imageList = null;
						try {
							// Image fields are taken from Img1 upward and stop at the first
							// "anyType{}". If Img1 is empty, the note has no images even when
							// later fields are set. If a lookup throws, the partial list is kept.
							imageList = new ArrayList<String>();
							if (!so.getProperty("Img1").toString().equals("anyType{}")) {
								imageList.add(so.getProperty("Img1").toString());
								if (!so.getProperty("Img2").toString().equals("anyType{}")) {
									imageList.add(so.getProperty("Img2").toString());
									if (!so.getProperty("Img3").toString().equals("anyType{}")) {
										imageList.add(so.getProperty("Img3").toString());
										if (!so.getProperty("Img4").toString().equals("anyType{}")) {
											imageList.add(so.getProperty("Img4").toString());
											if (!so.getProperty("Img5").toString().equals("anyType{}")) {
												imageList.add(so.getProperty("Img5").toString());
												if (!so.getProperty("Img6").toString().equals("anyType{}")) {
													imageList.add(so.getProperty("Img6").toString());
												}
											}
										}
									}
								}
							}
							newsNote.setImageList(imageList);
						} catch (Exception e) {
							newsNote.setImageList(imageList);
							e.printStackTrace();
						}
						newsNote.setContent(so.getProperty("Content").toString());
						newsNote.setTitle(so.getProperty("Title").toString());
						newsNote.setName(so.getProperty("Author").toString());
						newsNote.setCommentNum(so.getProperty("CommentCount").toString());
						newsNote.setTime(so.getProperty("CreateTime").toString());
						newsNote.setArticleId(so.getProperty("ID").toString());
						// Each row moves the cursor to its ID, so it finishes at the last row's
						// ID.
						bottomLinjieQ = Integer.parseInt(so.getProperty("ID").toString());
						list.add(newsNote);
					}
					// An empty result set also returns true here, which shows an empty list.
					return true;
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					refreshListView.removeFooterView(loading);
					NewsAdapter adapter = new NewsAdapter(context, list);
					refreshListView.setAdapter(adapter);
					// Besides showing the data, a successful reload clears the load-more guard.
					FLAG = "1";
					refreshListView.onRefreshComplete();
				} else {
					Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
					refreshListView.onRefreshComplete();
				}
			}
		};
		putAsyncTask(task);
	}

	@Override
	protected void init() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions 1 through list.size() open details. Position 0 and the footer row after
		// the notes do nothing.
		if (position > 0 && position <= list.size()) {
			Intent intent = new Intent(context, MakerDetails.class);
			// The note comes from the list view's adapter at the clicked position, and its ID is
			// sent to MakerDetails under "articleId".
			NewsNote newsNote = (NewsNote) parent.getAdapter().getItem(position);
			String articleId = newsNote.getArticleId();
			intent.putExtra("articleId", articleId);
			startActivity(intent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCancel() {
		refreshListView.onRefreshComplete();
		refreshListView.removeFooterView(loading);
	}

	@Override
	public void onRefresh() {
		// Resetting the cursor before the call makes a refresh reload from the first page instead
		// of continuing from the last one.
		bottomLinjieQ = 100000000;
		callMakerByCategory(10, "近期活动", bottomLinjieQ);
	}

	/**
	 * Loads the page after BottomID into a separate list and adds it to list only in
	 * onPostExecute. When the response is null or has no rows, the footer is removed and a
	 * no-more-data toast is shown.
	 */
	private void getMoreData(final int Num, final String Category,final int BottomID) {
		final Map<String, Object> map = new HashMap<String, Object>();
		final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			SoapObject result, nsobj;
			SoapObject mkc;
			// The page's rows, added to list on the UI thread in onPostExecute.
			List<NewsNote> page = new ArrayList<NewsNote>();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				map.put("Num", Num);
				map.put("Category", Category);
				map.put("BottomID", BottomID);

			}

			@Override
			protected Boolean doInBackground(Void... params) {
				result = WebService.callMakerWebService("MakerByCategoryTow", map, "http://tempuri.org/MakerByCategoryTow");
				if (result != null) {
					nsobj = (SoapObject) result.getProperty("MakerByCategoryTowResult");
					mkc = (SoapObject) nsobj.getProperty(1);
					// An empty result set means there is nothing after BottomID, so false is
					// returned and reported as no more data.
					if (!"anyType{}".equals(mkc.toString())) {
						mkc = (SoapObject) mkc.getProperty(0);
						for (int i = 0; i < mkc.getPropertyCount(); i++) {
							SoapObject so = (SoapObject) mkc.getProperty(i);
							NewsNote newsNote = new NewsNote();
							List<String> imageList = null;
							try {
								imageList = new ArrayList<String>();
								if (!so.getProperty("Img1").toString().equals("anyType{}")) {
									imageList.add(so.getProperty("Img1").toString());
									if (!so.getProperty("Img2").toString().equals("anyType{}")) {
										imageList.add(so.getProperty("Img2").toString());
										if (!so.getProperty("Img3").toString().equals("anyType{}")) {
											imageList.add(so.getProperty("Img3").toString());
											if (!so.getProperty("Img4").toString().equals("anyType{}")) {
												imageList.add(so.getProperty("Img4").toString());
												if (!so.getProperty("Img5").toString().equals("anyType{}")) {
													imageList.add(so.getProperty("Img5").toString());
													if (!so.getProperty("Img6").toString().equals("anyType{}")) {
														imageList.add(so.getProperty("Img6").toString());
													}
												}
											}
										}
									}
								}
								newsNote.setImageList(imageList);
							} catch (Exception e) {
								newsNote.setImageList(imageList);
								e.printStackTrace();
							}
							newsNote.setContent(so.getProperty("Content").toString());
							newsNote.setTitle(so.getProperty("Title").toString());
							newsNote.setName(so.getProperty("Author").toString());
							newsNote.setCommentNum(so.getProperty("CommentCount").toString());
							newsNote.setTime(so.getProperty("CreateTime").toString());
							newsNote.setArticleId(so.getProperty("ID").toString());
							// As in the first-page load, the cursor ends at this page's last row
							// ID.
							bottomLinjieQ = Integer.parseInt(so.getProperty("ID").toString());
							page.add(newsNote);
						}
						return true;
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					refreshListView.removeFooterView(loading);
					list.addAll(page);
					NewsAdapter adapter = new NewsAdapter(context, list);
					refreshListView.setAdapter(adapter);
					FLAG = "1";
					refreshListView.onRefreshComplete();
				} else {
					// On failure the footer is removed but list and the adapter stay as they were.
					refreshListView.removeFooterView(loading);
					Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
				FLAG = "1";
			}
		};
		putAsyncTask(task);
	}
}
