/*
 * Shows the "IT业界" news notes from a SOAP web service in a pull-to-refresh list that loads more
 * pages as the user scrolls. The first page is loaded once the events are set up, and again on
 * each pull-to-refresh, through callMakerByCategory, which replaces list. When scrolling stops at
 * the end with more than 7 notes, getMoreData appends the next page. Both loaders share
 * bottomLinjieQ as the paging cursor and FLAG as a guard against a second load-more. Tapping a
 * note opens MakerDetails with its article ID.
 */
package net.landaro.weplat.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class ITreadeFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnCancelListener {

	/**
	 * Holds the notes the adapter shows. A first-page or refresh load swaps in a new list, and a
	 * load-more appends to it on the UI thread before a new adapter is built over it.
	 */
	private List<NewsNote> list = new ArrayList<>();
	private RefreshListView refreshListView;
	LayoutInflater inflater;
	Context context;
	View loading;
	/**
	 * Paging cursor that load-more sends as BottomID. Each parsed row overwrites it with that
	 * row's ID, so after a page it holds the last row's ID. onRefresh sets it back to its starting
	 * value.
	 */
	int bottomLinjieQ = 100000000;
	int lastItem;
	/**
	 * Load-more guard: "1" means idle and "2" means a load-more is running. It becomes "2" just
	 * before getMoreData and goes back to "1" in that task's onPostExecute on either outcome, and
	 * also after a successful first-page load.
	 */
	private String FLAG = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated into mView before the base class's onCreateView runs, and this
		// method returns whatever that call returns.
		mView = inflater.inflate(R.layout.itreade_fragment_main, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {
		refreshListView = (RefreshListView) findViewById(R.id.refreshListview);
		inflater = getActivity().getLayoutInflater();
		loading = inflater.inflate(R.layout.loading, null);
		refreshListView.addFooterView(loading);
	}

	@Override
	protected void initEvents() {
		setRefreshListView();
		// The first request asks for 10 notes with a BottomID of 1000000000. Later pages send
		// bottomLinjieQ instead.
		callMakerByCategory(10, "IT业界", 1000000000);
	}

	private void setRefreshListView() {
		refreshListView.setOnItemClickListener(this);
		refreshListView.setOnCancelListener(this);
		refreshListView.setOnRefreshListener(this);
		try {
			refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// This fires only when scrolling stops with the last row (the footer)
					// visible. The size check keeps a short first page of 7 or fewer items from
					// triggering load-more.
					if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && list.size() > 7) {
						System.out.println("要执行getMoreData()加载更多的方法");
						loading.setVisibility(View.VISIBLE);
						if ("1".equals(FLAG)) {
							FLAG = "2";
							// The next page starts from the cursor. If the last row of the
							// previous page had ID 49, BottomID 49 is sent.
							getMoreData(10, "IT业界", bottomLinjieQ);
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

	@Override
	protected void init() {
	}

	/**
	 * Requests Num notes of Category from BottomID. On success it replaces list and shows it with
	 * a new adapter. On a null response it only shows a network-error toast and ends the refresh.
	 */
	private void callMakerByCategory(final int Num, final String Category, final int BottomID) {
		final Map<String, Object> map = new HashMap<String, Object>();
		final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			SoapObject result, nsobj;
			SoapObject mkc;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The request parameters go into map here. AsyncTask runs this on the UI thread
				// before doInBackground reads map.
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
					// The rows come from the first child of property 1 of
					// MakerByCategoryTowResult, and each of its children is one note.
					mkc = (SoapObject) nsobj.getProperty(1);
					// An empty result set ("anyType{}") has no rows and gives an empty list.
					mkc = "anyType{}".equals(mkc.toString()) ? mkc : (SoapObject) mkc.getProperty(0);
					for (int i = 0; i < mkc.getPropertyCount(); i++) {
						SoapObject so = (SoapObject) mkc.getProperty(i);
						so.getProperty("Content").toString();
						NewsNote newsNote = new NewsNote();

						List<String> imageList = null;
						// Img1 to Img6 are read in order and reading stops at the first one that
						// is "anyType{}". With Img1 and Img2 set and Img3 empty, the note gets 2
						// images and Img4 to Img6 are never read. If a lookup throws, the images
						// gathered so far are kept.
						try {
							imageList = new ArrayList<String>();
							Log.i("首页获取到的图片是：", so.getProperty("Img1").toString());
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
						// After the loop the cursor holds the last row's ID, and the next
						// load-more sends it as BottomID.
						bottomLinjieQ = Integer.parseInt(so.getProperty("ID").toString());
						list.add(newsNote);
					}
					// A response with no rows still returns true, so the list is shown empty.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped, as is any position past list.size(), such as the loading footer.
		// With 10 notes, only positions 1 to 10 open details.
		if (position > 0 && position <= list.size()) {
			Intent intent = new Intent(context, MakerDetails.class);
			// The note is read from the list view's own adapter at the clicked position, and its
			// article ID is passed to MakerDetails as the "articleId" extra.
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
		// A refresh restarts paging: the cursor goes back to its starting value and the first page
		// replaces list.
		bottomLinjieQ = 100000000;
		callMakerByCategory(10, "IT业界", bottomLinjieQ);
	}

	/**
	 * Fetches the page after BottomID and appends it to list. A null response, or one with no
	 * rows, counts as failure: the footer is dropped and a no-more-data toast is shown.
	 */
	private void getMoreData(final int Num, final String Category, final int BottomID) {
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
					// Unlike the first-page load, an empty result set here returns false, so the
					// end of the data gets reported.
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
					refreshListView.removeFooterView(loading);
					Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
				FLAG = "1";
			}
		};
		putAsyncTask(task);
	}
}
