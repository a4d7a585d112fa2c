/*
 * Shows a pull-to-refresh list of items in the "O2O" category, fetched from a SOAP service, and
 * appends further pages when the user scrolls to the end. init wires the RefreshListView listeners
 * and starts the first load. callMakerByCategory replaces list and attaches a new NewsAdapter,
 * while getMoreData appends one page to list. Both record the ID of the last parsed item in
 * bottomLinjieQ, which the next page request sends as BottomID. FLAG is "2" while a page request
 * runs, so another scroll to the end only shows a toast; tapping a row opens MakerDetails with
 * that row's ID.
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

public class O2OFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		RefreshListView.OnRefreshListener, RefreshListView.OnCancelListener {
	Context context;
	private RefreshListView refreshListView;
	private List<NewsNote> list = new ArrayList<NewsNote>();
	LayoutInflater inflater;
	View loading;
	/**
	 * Paging cursor sent as BottomID: it starts at 100000000, is reset to that value on
	 * pull-to-refresh and is overwritten by each parsed item's ID, so after a load it holds the
	 * last item's ID.
	 */
	int bottomLinjieQ = 100000000;
	int lastItem;
	/**
	 * "1" lets a scroll to the end start getMoreData; "2" means a page request is pending. It is
	 * set back to "1" after a successful full load and after every page load, whether or not that
	 * load succeeds.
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
		mView = inflater.inflate(R.layout.o2o_fragment_main, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {
		refreshListView = (RefreshListView) findViewById(R.id.refreshListview);
		inflater = getActivity().getLayoutInflater();
		// The footer is inflated without a parent and added in initViews, so it shows under the
		// list during the first load; a successful load or a cancel removes it.
		loading = inflater.inflate(R.layout.loading, null);
		refreshListView.addFooterView(loading);
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void init() {
		// Listeners are attached before the first request, so the callbacks of that first load
		// find them in place.
		setRefreshListView();
		// The first page asks for 10 items with BottomID 1000000000, not the field's starting
		// value.
		callMakerByCategory(10, "O2O", 1000000000);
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
					// Paging starts only when scrolling has stopped, the last row in the view
					// (getCount counts headers and footers too) is visible, and more than 7 items
					// are loaded. A first page of 7 or fewer items therefore never asks for more.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount() - 1
							&& list.size() > 7) {
						System.out
								.println("要执行getMoreData()加载更多的方法");
						loading.setVisibility(View.VISIBLE);
						// Setting FLAG to "2" before the request starts keeps a second idle scroll
						// at the end from starting an overlapping page load.
						if ("1".equals(FLAG)) {
							FLAG = "2";
							// Asks for the rows below the last one loaded.
							getMoreData(10, "O2O", bottomLinjieQ);
						} else {
							// This branch runs while a page request is still pending; it only
							// shows a toast.
							showCustomToast("不要再滑动了，正在加载呢！！！");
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
	 * Loads the first page for Category and replaces list with it; on success it attaches a new
	 * adapter and ends the refresh indicator. Callers pass Num 10 and the current BottomID, and
	 * the task is handed to putAsyncTask instead of being executed here.
	 */
	private void callMakerByCategory(final int Num, final String Category,
			final int BottomID) {

		final Map<String, Object> map = new HashMap<String, Object>();
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The map is filled in onPreExecute on the UI thread, before doInBackground reads
				// it.
				map.put("Num", Num);
				map.put("Category", Category);
				map.put("BottomID", BottomID);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// A null reply counts as failure: the task returns false and onPostExecute shows
				// the network-error toast.
				SoapObject soapObject = WebService.callMakerWebService(
						"MakerByCategoryTow", map,
						"http://tempuri.org/MakerByCategoryTow");
				if (soapObject != null) {
					// A new list is filled here; the adapter from any earlier load keeps reading
					// the old one until onPostExecute sets a new adapter.
					list = new ArrayList<NewsNote>();
					// The items sit at MakerByCategoryTowResult -> property 1 -> property 0. An
					// empty result at property 1 ("anyType{}") has no items and gives an empty list.
					SoapObject want = (SoapObject) ((SoapObject) soapObject
							.getProperty("MakerByCategoryTowResult"))
							.getProperty(1);
					// In the empty case want stays the empty object; its property count is 0, so
					// the loop below adds nothing.
					want = "anyType{}".equals(want.toString()) ? want : (SoapObject) want.getProperty(0);
					for (int i = 0; i < want.getPropertyCount(); i++) {
						SoapObject news = (SoapObject) want.getProperty(i);
						String content = news.getProperty("Content").toString();
						NewsNote note = new NewsNote();
						List<String> imageList = null;
						// Img1 to Img6 are read in order, and reading stops at the first
						// "anyType{}". Example: Img1 and Img2 set and Img3 empty gives a two-item
						// list, and Img4 to Img6 are not read even if set. If reading throws, the
						// note keeps the images added before the failure.
						try {
							imageList = new ArrayList<String>();
							if (!news.getProperty("Img1").toString().equals("anyType{}")) {
								imageList.add(news.getProperty("Img1").toString());
								if(!news.getProperty("Img2").toString().equals("anyType{}")) {
									imageList.add(news.getProperty("Img2").toString());
									if(!news.getProperty("Img3").toString().equals("anyType{}")) {
										imageList.add(news.getProperty("Img3").toString());
										if(!news.getProperty("Img4").toString().equals("anyType{}")) {
											imageList.add(news.getProperty("Img4").toString());
											if(!news.getProperty("Img5").toString().equals("anyType{}")) {
												imageList.add(news.getProperty("Img5").toString());
												if(!news.getProperty("Img6").toString().equals("anyType{}")) {
													imageList.add(news.getProperty("Img6").toString());
												}
											}
										}
									}
								}
							}
							note.setImageList(imageList);
						} catch (Exception e) {
							note.setImageList(imageList);
							e.printStackTrace();
						}
						note.setContent(news.getProperty("Content").toString());
						note.setTitle(news.getProperty("Title").toString());
						note.setName(news.getProperty("Author").toString());
						note.setCommentNum(news.getProperty("CommentCount").toString());
						note.setTime(news.getProperty("CreateTime").toString());
						note.setArticleId(news.getProperty("ID").toString());
						// This is overwritten for each item, so the loop leaves the last item's
						// ID. Example: IDs 57, 52 and 48 leave bottomLinjieQ at 48 for the next
						// BottomID.
						bottomLinjieQ = Integer.parseInt(news.getProperty("ID").toString());
						list.add(note);
					}
					// True even when no items were parsed, so an empty first page still attaches
					// an adapter over an empty list.
					return true;
				}else{
					return false;
				}
				
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if(result){
					// The footer is removed only on success; on failure it stays and FLAG is left
					// unchanged.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 and positions past list.size() are ignored. The note comes from the parent's
		// adapter at the same position the click reports.
		if (position > 0 && position <= list.size()) {
			Intent intent = new Intent(context, MakerDetails.class);
			NewsNote note = (NewsNote) parent.getAdapter().getItem(position);
			String articleId = note.getArticleId();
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
		// Cancelling ends the refresh indicator and drops the loading footer; no request is
		// stopped here.
		refreshListView.onRefreshComplete();
		refreshListView.removeFooterView(loading);
	}

	@Override
	public void onRefresh() {
		// The cursor is reset before the reload, so a refresh fetches from the top again and
		// replaces list instead of paging further.
		bottomLinjieQ = 100000000;
		callMakerByCategory(10, "O2O", bottomLinjieQ);
	}

	/**
	 * Fetches the page below BottomID into the task's own page list and appends it to list only in
	 * onPostExecute. A null reply or an empty result returns false, which shows the "no more data"
	 * toast.
	 */
	private void getMoreData(final int Num, final String Category,
			final int BottomID) {

		final Map<String, Object> map = new HashMap<String, Object>();
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			// The page's items, added to list on the UI thread in onPostExecute.
			private List<NewsNote> page = new ArrayList<NewsNote>();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				map.put("Num", Num);
				map.put("Category", Category);
				map.put("BottomID", BottomID);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				SoapObject soapObject = WebService.callMakerWebService(
						"MakerByCategoryTow", map,
						"http://tempuri.org/MakerByCategoryTow");
				if (soapObject != null) {
					SoapObject soapObject2 = (SoapObject) ((SoapObject) soapObject
							.getProperty("MakerByCategoryTowResult"))
							.getProperty(1);
					// An "anyType{}" result means the server has no items below BottomID.
					if (!"anyType{}".equals(soapObject2.toString())) {
						SoapObject want = (SoapObject) soapObject2
								.getProperty(0);
						int i = 0;
						for (; i < want.getPropertyCount(); i++) {
							SoapObject news = (SoapObject) want.getProperty(i);
							NewsNote note = new NewsNote();
							List<String> imageList = null;
							try {
								imageList = new ArrayList<String>();
								if (!news.getProperty("Img1").toString().equals("anyType{}")) {
									imageList.add(news.getProperty("Img1").toString());
									if(!news.getProperty("Img2").toString().equals("anyType{}")) {
										imageList.add(news.getProperty("Img2").toString());
										if(!news.getProperty("Img3").toString().equals("anyType{}")) {
											imageList.add(news.getProperty("Img3").toString());
											if(!news.getProperty("Img4").toString().equals("anyType{}")) {
												imageList.add(news.getProperty("Img4").toString());
												if(!news.getProperty("Img5").toString().equals("anyType{}")) {
													imageList.add(news.getProperty("Img5").toString());
													if(!news.getProperty("Img6").toString().equals("anyType{}")) {
														imageList.add(news.getProperty("Img6").toString());
													}
												}
											}
										}
									}
								}
								note.setImageList(imageList);
							} catch (Exception e) {
								note.setImageList(imageList);
								e.printStackTrace();
							}
							note.setContent(news.getProperty("Content")
									.toString());
							note.setTitle(news.getProperty("Title").toString());
							note.setName(news.getProperty("Author").toString());
							note.setCommentNum(news.getProperty("CommentCount")
									.toString());
							note.setTime(news.getProperty("CreateTime")
									.toString());
							note.setArticleId(news.getProperty("ID").toString());
							// The last item of the page becomes the cursor for the next page
							// request.
							bottomLinjieQ = Integer.parseInt(news.getProperty(
									"ID").toString());
							page.add(note);
						}
						return true;
					}else {
						return false;
					}
				}else {
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if(result){
					refreshListView.removeFooterView(loading);
					// Appending happens on the UI thread, after the background parse has finished.
					list.addAll(page);
					// The new adapter over the grown list is attached, so the added rows show.
					NewsAdapter adapter = new NewsAdapter(context, list);
					refreshListView.setAdapter(adapter);
					FLAG = "1";
					refreshListView.onRefreshComplete();
				} else {
					// On failure the footer is removed and the toast is shown; the refresh
					// indicator is not ended on this path.
					refreshListView.removeFooterView(loading);
					Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
				// Resetting FLAG on both paths lets a later scroll to the end try again after an
				// empty or failed page.
				FLAG = "1";
			}

		};
		putAsyncTask(task);
	}
}
