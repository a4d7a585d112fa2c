/*
 * Shows a scrolling list of news articles fetched from the MakerByIDTow SOAP service and pages
 * through it by article ID. callMakerByCategory fills the list on start and on each
 * pull-to-refresh, while getMoreData appends a page when the list comes to rest at its bottom.
 * Both send Num and BottomID, and both set the shared bottomLinjieQ to the ID of each row they
 * parse, so the next request carries the last loaded ID. FLAG holds "2" while a load-more runs and
 * goes back to "1" when a load finishes, so further bottom scrolls only show a toast. Tapping a
 * row opens MakerDetails with that row's article ID.
 */
package net.landaro.weplat.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

/**
 * HomeFragment
 * 
 * 首页新闻Fragment 这里面进行了上拉加载框架和下拉进行刷新处理（主要用到RefreshListview的功能） 点击某条信息监听
 */
public class HomeFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener,
		RefreshListView.OnCancelListener {

	/**
	 * Set from the hosting activity in onCreate; the toasts and each new NewsAdapter use it.
	 */
	Context context;
	/**
	 * Rows behind the adapter: a full load swaps in a new list, a load-more appends to it, and
	 * onItemClick bounds positions by its size.
	 */
	private List<NewsNote> list = new ArrayList<NewsNote>();
	private RefreshListView refreshListView;

	LayoutInflater inflater;
	/**
	 * Footer row shown while a load-more is pending; it is added once in initViews and removed
	 * when a load-more ends or is cancelled.
	 */
	View loading;
	int lastItem;

	/**
	 * Paging cursor sent as BottomID. It starts at 100000000 and is reset there on refresh; every
	 * parsed row overwrites it, so if the last row of a page has ID 49, the next request sends 49.
	 */
	int bottomLinjieQ = 100000000;

	/**
	 * "1" means no load-more is running and "2" means one is; only the scroll listener sets "2",
	 * and finished loads set it back to "1".
	 */
	private String FLAG = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.home_fragment_main, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	};

	@Override
	protected void initViews() {
		// 载入中的布局
		refreshListView = (RefreshListView) findViewById(R.id.refreshListview);
		inflater = getActivity().getLayoutInflater();
		loading = inflater.inflate(R.layout.loading, null);
		refreshListView.addFooterView(loading);
	}

	@Override
	protected void initEvents() {
		// 进入页面首先加载数据
		callMakerByCategory(10, bottomLinjieQ);
		// 设置进行刷新的Listview
		setRefreshListView();
	}
	
	@Override
	protected void init() {

	}
	

	private void setRefreshListView() {
		refreshListView.setOnItemClickListener(this);
		refreshListView.setOnCancelListener(this);
		refreshListView.setOnRefreshListener(this);
		try {
			refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// 当不滚动时
					if (scrollState == SCROLL_STATE_IDLE) {
						// 判断是否滚动到底部
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							// Paging needs more than 7 rows, so a first page of 7 or fewer rows
							// never triggers a load-more.
							if (list.size() > 7) {
								System.out.println("要执行getMoreData()加载更多的方法");
								// 加载更多功能的代码
								loading.setVisibility(View.VISIBLE);
								// The first idle-at-bottom event switches FLAG to "2" and starts
								// getMoreData; later events only show the toast until
								// getMoreData's onPostExecute resets it.
								if ("1".equals(FLAG)) {
									FLAG = "2";
									getMoreData(10, bottomLinjieQ);
								} else {
									showCustomToast("不要再滑动了，正在加载呢！！！");
								}
							}
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					lastItem = firstVisibleItem + visibleItemCount - 1;
				}
			});

		} catch (Exception e) {
			System.out.println("滑动异常guznz" + e);
		}
	}

	/**
	 * Handles messages on the main thread; message 1, sent by callMakerByCategory when the service
	 * returns nothing, shows a network error toast.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT)
						.show();
			}
		}

	};

	/**
	 * Loads the first page on start and on refresh. The request map is filled in onPreExecute,
	 * which AsyncTask runs before doInBackground. On success the parsed rows replace list and a
	 * new NewsAdapter is set; on a null response message 1 is sent. Both branches complete the
	 * refresh indicator.
	 */
	private void callMakerByCategory(final int Num, final int BottomID) {

		final Map<String, Object> map = new HashMap<String, Object>();
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			protected void onPreExecute() {
				super.onPreExecute();
				map.put("Num", Num);
				map.put("BottomID", BottomID);
			};

			@Override
			protected Boolean doInBackground(Void... param) {
				SoapObject object = WebService.callMakerWebService(
						"MakerByIDTow", map, "http://tempuri.org/MakerByIDTow");

				if (object != null) {
					// A fresh list replaces the old one, so a refresh drops earlier pages instead
					// of merging with them.
					list = new ArrayList<NewsNote>();

					SoapObject object1 = (SoapObject) object
							.getProperty("MakerByIDTowResult");

					// Rows sit at result property 1, then property 0 of that. Each child of
					// object3 is one article record. An empty result set is an empty diffgram
					// ("anyType{}") with no rows, and gives an empty list.
					SoapObject object2 = (SoapObject) object1.getProperty(1);

					SoapObject object3 = "anyType{}".equals(object2.toString()) ? object2
							: (SoapObject) object2.getProperty(0);
					for (int i = 0; i < object3.getPropertyCount(); i++) {
						SoapObject object4 = (SoapObject) object3
								.getProperty(i);
						@SuppressWarnings("unused")
						String resultString2 = object4.getProperty("Content")
								.toString();
						NewsNote newsNote = new NewsNote();
						List<String> imageList = null;
						// Each check is nested in the previous one, so reading stops at the first
						// empty slot: with Img1 and Img2 set and Img3 empty, the list holds two
						// entries and Img4 to Img6 are never read. If a lookup throws, the catch
						// still stores the images gathered so far.
						try {
							imageList = new ArrayList<String>();

							Log.i("首页获取到的图片是：", object4.getProperty("Img1")
									.toString());
							// Img1..Img6 are filled in order; "anyType{}" marks an empty slot
							if (!object4.getProperty("Img1").toString()
									.equals("anyType{}")) {
								imageList.add(object4.getProperty("Img1")
										.toString());
								if (!object4.getProperty("Img2").toString()
										.equals("anyType{}")) {
									imageList.add(object4.getProperty("Img2")
											.toString());
									if (!object4.getProperty("Img3").toString()
											.equals("anyType{}")) {
										imageList.add(object4.getProperty(
												"Img3").toString());
										if (!object4.getProperty("Img4")
												.toString()
												.equals("anyType{}")) {
											imageList.add(object4.getProperty(
													"Img4").toString());
											if (!object4.getProperty("Img5")
													.toString()
													.equals("anyType{}")) {
												imageList
														.add(object4
																.getProperty(
																		"Img5")
																.toString());
												if (!object4
														.getProperty("Img6")
														.toString()
														.equals("anyType{}")) {
													imageList
															.add(object4
																	.getProperty(
																			"Img6")
																	.toString());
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
						newsNote.setContent(object4.getProperty("Content")
								.toString());
						newsNote.setTitle(object4.getProperty("Title")
								.toString());
						newsNote.setName(object4.getProperty("Author")
								.toString());
						newsNote.setCommentNum(object4
								.getProperty("CommentCount").toString());
						newsNote.setTime(object4.getProperty("CreateTime")
								.toString());
						newsNote.setArticleId(object4.getProperty("ID")
								.toString());
						// Overwritten for every row, so when the loop ends the cursor holds the
						// last row's ID; a non-numeric ID makes Integer.parseInt throw out of
						// doInBackground.
						bottomLinjieQ = Integer.parseInt(object4.getProperty(
								"ID").toString());
						list.add(newsNote);
					}
					// An empty result still returns true, so a refresh with no rows shows an empty
					// list rather than the network toast.
					return true;
				}
				return false;
			}

			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					refreshListView.removeHeaderView(loading);
					NewsAdapter adapter = new NewsAdapter(context, list);
					refreshListView.setAdapter(adapter);

					// Clears any load-more lock, so paging can start again after the refresh.
					FLAG = "1";
					refreshListView.onRefreshComplete();
				} else {
					handler.sendEmptyMessage(1);
					refreshListView.onRefreshComplete();
				}
			};

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only positions 1 through list.size() open details; position 0 and anything past the
		// rows, such as the loading footer, are ignored. The item is read through the parent's
		// adapter at the same position.
		if (position > 0 && position <= list.size()) {
			Intent intent = new Intent(context, MakerDetails.class);
			NewsNote newsNote = (NewsNote) parent.getAdapter().getItem(
					position);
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
		// Ends the refresh animation and takes the loading footer off the list.
		refreshListView.onRefreshComplete();
		refreshListView.removeFooterView(loading);
	}

	@Override
	public void onRefresh() {
		// Puts the cursor back at its start value, so the refresh requests the first page again
		// instead of the one after the last loaded row.
		bottomLinjieQ = 100000000;
		callMakerByCategory(10, bottomLinjieQ);
	}

	/**
	 * Fetches the page after the current cursor when the list is scrolled to the bottom. Rows are
	 * parsed in the background into the task's own page list and only merged into list in
	 * onPostExecute. A null response or an empty result returns false, which is reported as "no
	 * more data".
	 */
	private void getMoreData(final int Num, final int BottomID) {

		final Map<String, Object> map = new HashMap<String, Object>();
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			// The page's rows, added to list on the UI thread in onPostExecute.
			private List<NewsNote> page = new ArrayList<NewsNote>();

			protected void onPreExecute() {
				super.onPreExecute();
				map.put("Num", Num);
				map.put("BottomID", BottomID);
			};

			@Override
			protected Boolean doInBackground(Void... param) {
				SoapObject object = WebService.callMakerWebService(
						"MakerByIDTow", map, "http://tempuri.org/MakerByIDTow");
				if (object != null) {
					SoapObject object1 = (SoapObject) object
							.getProperty("MakerByIDTowResult");
					SoapObject object2 = (SoapObject) object1.getProperty(1);

					// Unlike the first load, an empty diffgram here counts as failure, so reaching
					// the end of the data gives the "no more data" toast.
					if (!"anyType{}".equals(object2.toString())) {
						SoapObject object3 = (SoapObject) object2
								.getProperty(0);

						for (int i = 0; i < object3.getPropertyCount(); i++) {
							SoapObject object4 = (SoapObject) object3
									.getProperty(i);
							NewsNote newsNote = new NewsNote();

							List<String> imageList = null;
							try {
								imageList = new ArrayList<String>();
								if (!object4.getProperty("Img1").toString()
										.equals("anyType{}")) {
									imageList.add(object4.getProperty("Img1")
											.toString());
									if (!object4.getProperty("Img2").toString()
											.equals("anyType{}")) {
										imageList.add(object4.getProperty(
												"Img2").toString());
										if (!object4.getProperty("Img3")
												.toString()
												.equals("anyType{}")) {
											imageList.add(object4
													.getProperty("Img3")
													.toString());
											if (!object4.getProperty("Img4")
													.toString()
													.equals("anyType{}")) {
												imageList.add(object4
														.getProperty("Img4")
														.toString());
												if (!object4
														.getProperty("Img5")
														.toString()
														.equals("anyType{}")) {
													imageList
															.add(object4
																	.getProperty(
																			"Img5")
																	.toString());
													if (!object4
															.getProperty(
																	"Img6")
															.toString()
															.equals("anyType{}")) {
														imageList
																.add(object4
																		.getProperty(
																				"Img6")
																		.toString());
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
							newsNote.setContent(object4.getProperty("Content")
									.toString());
							newsNote.setTitle(object4.getProperty("Title")
									.toString());
							newsNote.setName(object4.getProperty("Author")
									.toString());
							newsNote.setCommentNum(object4.getProperty(
									"CommentCount").toString());
							newsNote.setTime(object4.getProperty("CreateTime")
									.toString());
							newsNote.setArticleId(object4.getProperty("ID")
									.toString());
							// Moves the shared cursor row by row, so the next load-more sends the
							// ID of this page's last row.
							bottomLinjieQ = Integer.parseInt(object4
									.getProperty("ID").toString());
							page.add(newsNote);
						}
						return true;
					}
				}

				return false;
			}

			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

				if (result) {
					refreshListView.removeFooterView(loading);
					// The page is appended on the UI thread, then a new adapter is built over the
					// whole list; setAdapter replaces the previous one.
					list.addAll(page);
					NewsAdapter adapter = new NewsAdapter(context, list);
					refreshListView.setAdapter(adapter);
					FLAG = "1";
					refreshListView.onRefreshComplete();
				} else {
					refreshListView.removeFooterView(loading);
					Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT)
							.show();
				}
				// Reset in both branches, so after a failed or empty load-more the next bottom
				// scroll can try again.
				FLAG = "1";
			};

		});

	}
}
