/*
 * Lists articles of one fixed category in a pull-to-refresh list, loading them from a SOAP service
 * ten at a time and opening MakerDetails for a tapped row. initEvents wires the list listeners and
 * starts the first load; a pull-to-refresh replaces the whole list, while stopping at the bottom
 * appends the next page. Both loads share list, the FLAG guard and bottomLinjieQ, which holds the
 * ID of the last parsed row (or the start value after a refresh) and is sent as BottomID for the
 * next request. FLAG is "1" when no page load is running and "2" while one is.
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

public class HardwareFragment extends BaseFragment implements AdapterView.OnItemClickListener,RefreshListView.OnRefreshListener,RefreshListView.OnCancelListener
{
	private RefreshListView refreshListView;
	private List<NewsNote> list = new ArrayList<NewsNote>();
	View loading;
	LayoutInflater inflater;
    Context context;
    /**
     * bottomLinjieQ is the BottomID of the next request: the start value on a fresh load,
     * otherwise the last parsed row's ID.
     */
    int bottomLinjieQ=100000000,lastItem;
    /**
     * Load guard: "1" lets a bottom stop start getMoreData, and "2" blocks further ones until that
     * load finishes.
     */
    private String FLAG="1";
    
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context=getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is set before the superclass call, and the view that call returns is what this
		// method returns.
		mView=inflater.inflate(R.layout.hardware_fragment_main, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void initViews()
	{
		refreshListView = (RefreshListView) findViewById(R.id.refreshListview);
	    inflater = getActivity().getLayoutInflater();
		// The loading footer is added before any adapter is set, so it shows during the first
		// load; a successful load removes it.
		loading = inflater.inflate(R.layout.loading, null);
	    refreshListView.addFooterView(loading);
	}
	
	@Override
	protected void init()
	{
	}
	
	/**
	 * The first load sends BottomID 1000000000 together with the category label that every later
	 * request also uses.
	 */
	@Override
	protected void initEvents()
	{
		//实现listview的自动刷新功能
		setRefreshListView();
	    
	    //添加适配器，显示数据
	    callMakerByCategory(10, "智能硬件", 1000000000);
	}
	
	private void setRefreshListView()
	{
		refreshListView.setOnItemClickListener(this);
		refreshListView.setOnCancelListener(this);
		refreshListView.setOnRefreshListener(this);
		try {
			refreshListView.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					// Loads more only when scrolling has stopped with the last position, footer
					// included in getCount, visible and more than 7 rows are loaded. Example: with
					// 10 rows loaded, stopping at the end starts a load; with 5 rows it never
					// does.
					if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1&&list.size()>7) {
						System.out.println("要执行getMoreData()加载更多的方法");
	                   // A bottom stop while FLAG is "2" only shows a toast instead of starting a
	                   // second request.
	                   if ("1".equals(FLAG)) {
	                	   FLAG="2";
	                	   // The footer is added once per load; getMoreData removes it again.
	                	   refreshListView.addFooterView(loading);
	                	   // Asks for the rows below the last one loaded.
	                	   getMoreData(10, "智能硬件",bottomLinjieQ);
	                   	}else{
	                   		showCustomToast("不要再滑动了，正在加载呢！！！");	
						}
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount)
				{
					lastItem=firstVisibleItem+visibleItemCount-1;
				}
			});		
		} catch (Exception e) {
			System.out.println("滑动异常guznz"+e);
		}

	}
	
	 /**
	  * 根据类别更新数据
	  * @param Num
	  * @param Category
	  * @param BottomID
	  */
	private void callMakerByCategory(final int Num,final String Category,final int BottomID) {
		// The map is filled in onPreExecute on the UI thread and read in doInBackground; Num,
		// Category and BottomID are the service parameters.
		final Map<String, Object> map = new HashMap<String, Object>();
		putAsyncTask(new AsyncTask<Void, Void, Boolean>()
		{

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				map.put("Num", Num);
				map.put("Category", Category);
				map.put("BottomID", BottomID);
			}
			
			@Override
			protected Boolean doInBackground(Void... params)
			{
				// A null result skips parsing and reports failure to onPostExecute.
				SoapObject result = WebService.callMakerWebService("MakerByCategoryTow", map, "http://tempuri.org/MakerByCategoryTow");
				if (result!=null) {
					// A new list is filled here; the attached adapter keeps reading the old one
					// until onPostExecute sets a new adapter.
					list = new ArrayList<NewsNote>();
					SoapObject re = (SoapObject) result.getProperty("MakerByCategoryTowResult");
					// Rows are expected at property 1, then 0, of the result; an empty result
					// set ("anyType{}") has no rows and gives an empty list.
					SoapObject object = (SoapObject) re.getProperty(1);
					SoapObject object1 = "anyType{}".equals(object.toString()) ? object : (SoapObject) object.getProperty(0);
					for (int i = 0; i < object1.getPropertyCount(); i++) {
						SoapObject soap = (SoapObject) object1.getProperty(i);
						//截取字段
						soap.getProperty("Content").toString();
						NewsNote note=new NewsNote();
						List<String> imageList = null;
						try {
							imageList=new ArrayList<String>();
							// Images are read from Img1 to Img6 in order and reading stops at the
							// first empty one. Example: Img1 and Img2 set with Img3 empty gives
							// two images, and Img4 to Img6 are not checked. If a read throws, the
							// images gathered so far are still kept.
							if (!soap.getProperty("Img1").toString().equals("anyType{}")) {
								imageList.add(soap.getProperty("Img1").toString());
								if (!soap.getProperty("Img2").toString().equals("anyType{}")) {
									imageList.add(soap.getProperty("Img2").toString());
									if (!soap.getProperty("Img3").toString().equals("anyType{}")) {
										imageList.add(soap.getProperty("Img3").toString());
										if (!soap.getProperty("Img4").toString().equals("anyType{}")) {
											imageList.add(soap.getProperty("Img4").toString());
											if (!soap.getProperty("Img5").toString().equals("anyType{}")) {
												imageList.add(soap.getProperty("Img5").toString());
												if (!soap.getProperty("Img6").toString().equals("anyType{}")) {
													imageList.add(soap.getProperty("Img6").toString());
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
						
						note.setContent(soap.getProperty("Content").toString());
						note.setTitle(soap.getProperty("Title").toString());
						note.setName(soap.getProperty("Author").toString());
						note.setCommentNum(soap.getProperty("CommentCount").toString());
						note.setTime(soap.getProperty("CreateTime").toString());
						note.setArticleId(soap.getProperty("ID").toString());
						// Overwritten for each row, so after the loop it holds the last row's ID,
						// the BottomID for the next page.
						bottomLinjieQ=Integer.parseInt(soap.getProperty("ID").toString());

						list.add(note);
					}
					return true;
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				super.onPostExecute(result);
				// On success the footer is removed, a new adapter over the new list is set, and
				// FLAG returns to "1" so bottom paging works again.
				if (result) {
		             refreshListView.removeFooterView(loading);
		             NewsAdapter adapter = new NewsAdapter(context, list);
					 refreshListView.setAdapter(adapter);
					 FLAG="1";
					 refreshListView.onRefreshComplete();
				}else{
					Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
					refreshListView.onRefreshComplete();
				}
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		  // Position 0 and positions past the loaded rows, such as the footer, are ignored.
		  if(position > 0 && position <= list.size())  
		  {
			  Intent intent = new Intent(context, MakerDetails.class);
				NewsNote news = (NewsNote) parent.getAdapter().getItem(position);
				String  articleId = news.getArticleId();
				intent.putExtra("articleId", articleId);
				startActivity(intent);
			  }
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Cancelling a pull ends the refresh and drops the loading footer.
	 */
	@Override
	public void  onCancel() {
		refreshListView.onRefreshComplete();
		refreshListView.removeFooterView(loading);
	}

	@Override
	public void onRefresh()
	{
				// Resets the paging point to the start value and reloads, so callMakerByCategory
				// replaces the list instead of continuing after the last row.
				bottomLinjieQ=100000000;
				callMakerByCategory(10, "智能硬件", bottomLinjieQ);
	}
	
	//滑动到底部的时候才执行
	  private void getMoreData(final int Num,final String Category,final int BottomID) {
		  // Same request as callMakerByCategory, but BottomID is the last loaded row's ID and the
		  // rows are appended instead of replacing the list.
		  final Map<String, Object> map = new HashMap<String, Object>();
			putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
				// The page's rows, added to list on the UI thread in onPostExecute.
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
					boolean refreshFlag = false;
					SoapObject result = WebService.callMakerWebService("MakerByCategoryTow", map, "http://tempuri.org/MakerByCategoryTow");
					if (result!=null) {
						SoapObject re = (SoapObject) result.getProperty("MakerByCategoryTowResult");
						SoapObject object = (SoapObject) re.getProperty(1);
						
						// An empty row set yields false, which onPostExecute shows as no more
						// data.
						if (!"anyType{}".equals(object.toString())) {
							SoapObject object1 = (SoapObject) object.getProperty(0);
								int i=0;
								for (; i < object1.getPropertyCount(); i++) {
									SoapObject soap = (SoapObject) object1.getProperty(i);
									// 截取字段
									NewsNote note = new NewsNote();
									List<String> imageList = null;
									try {
										imageList=new ArrayList<String>();
										// Same image rule as the first load: Img1 to Img6 in
										// order, stopping at the first empty one.
										if (!soap.getProperty("Img1").toString().equals("anyType{}")) {
											imageList.add(soap.getProperty("Img1").toString());
											if (!soap.getProperty("Img2").toString().equals("anyType{}")) {
												imageList.add(soap.getProperty("Img2").toString());
												if (!soap.getProperty("Img3").toString().equals("anyType{}")) {
													imageList.add(soap.getProperty("Img3").toString());
													if (!soap.getProperty("Img4").toString().equals("anyType{}")) {
														imageList.add(soap.getProperty("Img4").toString());
														if (!soap.getProperty("Img5").toString().equals("anyType{}")) {
															imageList.add(soap.getProperty("Img5").toString());
															if (!soap.getProperty("Img6").toString().equals("anyType{}")) {
																imageList.add(soap.getProperty("Img6").toString());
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
									
									
									note.setContent(soap.getProperty("Content").toString());
									note.setTitle(soap.getProperty("Title").toString());
									note.setName(soap.getProperty("Author").toString());
									note.setCommentNum(soap.getProperty("CommentCount").toString());
									note.setTime(soap.getProperty("CreateTime").toString());
									note.setArticleId(soap.getProperty("ID").toString());
									// Ends as the last appended row's ID, so the next bottom stop
									// asks for rows past this page.
									bottomLinjieQ = Integer.parseInt(soap.getProperty("ID")
											.toString());
									page.add(note);
								}
						        refreshFlag =true;		
						}else{
							refreshFlag=false;
						}
					}
					return refreshFlag;			
				}

				@Override
				protected void onPostExecute(Boolean result)
				{
					super.onPostExecute(result);
					// Appending keeps the rows already shown; a new adapter is then set over the
					// grown list.
					if (result) {
						 refreshListView.removeFooterView(loading);
						 list.addAll(page);
			             NewsAdapter adapter = new NewsAdapter(context, list);
						 refreshListView.setAdapter(adapter);
						 FLAG="1";
						 refreshListView.onRefreshComplete();
					}else{
						// With no rows or no response, the footer is removed and a toast says
						// there is no more data, while the existing rows stay.
						refreshListView.removeFooterView(loading);
						Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
					}
					 // FLAG is reset in both branches, so the next bottom stop can try again even
					 // after an empty page.
					 FLAG="1";
				}
			});
	}
}
