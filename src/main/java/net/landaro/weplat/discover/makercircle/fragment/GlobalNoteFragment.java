/*
 * Shows a pull-to-refresh list of global notes that loads more as you scroll, fetched from a SOAP
 * web service and cached in the local database. A refresh clears the cache and asks for the first
 * ten notes. Through handler message 2 it then rebuilds the list and writes the notes and their
 * image URLs back to the cache. Scrolling to the bottom asks for ten more, starting after the last
 * listed note's ID, and appends them through message 1 without caching. When
 * MainActivity.userLinjieId is set, onCreateView reads the cache and calls the service only if no
 * rows come back. The linjieNotes list is shared by the cache path, both request paths and every
 * adapter built here, while FLAG and FlagRefreshed carry state between the scroll listener, the
 * tasks and the parser.
 */
package net.landaro.weplat.discover.makercircle.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import net.landaro.weplat.BaseApplication;
import net.landaro.weplat.BaseFragment;
import net.landaro.weplat.MainActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.activity.EssayDetails;
import net.landaro.weplat.adapter.MakerCircleAdapter;
import net.landaro.weplat.db.DBWrapper;
import net.landaro.weplat.discover.MakerCircleActivity;
import net.landaro.weplat.entity.LinjieNote;
import net.landaro.weplat.util.WebService;
import net.landaro.weplat.view.RefreshListView;

import org.ksoap2.serialization.SoapObject;

public class GlobalNoteFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener,RefreshListView.OnCancelListener{
	Context context = null;
	private RefreshListView mMmrlvList;// listView
	private MakerCircleAdapter adapter;
	/**
	 * Static, so one value is shared by every instance of this fragment; both requests send it as
	 * the Sex parameter.
	 */
	public static String sex;
	protected String LiejieNo;
	/**
	 * "1" lets the scroll listener start a page load and "2" blocks it. The page task's
	 * onPostExecute and loadData set it back to "1", and the no-data message sets it to "2".
	 */
	private String FLAG="1";//判断加载的标志
	/**
	 * Set to 1 by onRefresh, so parseShuoshuoInfo replaces the cached rows. getMoreData sets it to
	 * 0, so appended pages stay in memory only.
	 */
	private int FlagRefreshed=0;
	int lastItem;
	View loading;
	private DBWrapper mDbWrapper;//数据库
	LayoutInflater inflater;
	private String method_MoreLinjieQfour="MoreLinjieQfour";
	/**
	 * Both requests use this one method and action; they differ only in the UserID fallback and
	 * the BottomLinjieQ value.
	 */
	private String soapAction_MoreLinjieQfour="http://tempuri.org/"+method_MoreLinjieQfour;
	private List<LinjieNote> linjieNotes=new ArrayList<LinjieNote>();//随笔列表
	
	public GlobalNoteFragment() {
		super();
	}
	/**
	 * Building the fragment through this constructor starts a refresh at once, before any view
	 * exists.
	 */
	public GlobalNoteFragment(BaseApplication application,
			Activity activity, Context context) {
		super(application, activity, context);
		mDbWrapper=DBWrapper.getInstance(context);
		onRefresh();
		
		
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_linyou, container, false);
		// Fetched again here because the no-argument constructor never sets mDbWrapper.
		mDbWrapper=DBWrapper.getInstance(getActivity());
		if(MainActivity.userLinjieId==null){
			onRefresh();
		}else {
			Cursor c=mDbWrapper.selectLinjieNote("globalnote", MainActivity.userLinjieId);
			int count=c.getCount();
			if(c.getCount()==0){
				System.out.println("要从服务器刷新获取全球随笔。");
				onRefresh();
			}else {
				System.out.println("要从全球数据库中获取随笔");
				linjieNotes=getFujinLinjieNote(c);
				// A cache hit builds the list and adapter with no network call. Any exception from
				// setAdapter is ignored.
				adapter = new MakerCircleAdapter(getActivity(),
						linjieNotes,id);
				try {
					mMmrlvList.setAdapter(adapter);
				} catch (Exception e) {
				}
				
			}
		}

	
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes reload, but only when the result is OK and carries data.
		switch (requestCode) {// 判断是点击哪个按钮回到此界面
		case MakerCircleActivity.sendEssay:
			if (data != null && resultCode == Activity.RESULT_OK) {

				onRefresh();//页面刷新

			}
			break;
		case MakerCircleActivity.sendPhotoEssay:
			if (data != null && resultCode== Activity.RESULT_OK) {
				onRefresh();//页面刷新
			}

			break;

		default:
			break;

		}
	}
	/***
	 * 控件初始化
	 */
	@Override
	protected void initViews() {
		mMmrlvList = (RefreshListView) findViewById(R.id.linyou_mmrlv_list);
		// 加入进度条
		inflater = getActivity().getLayoutInflater();
		// Added as the list's last row, which the scroll listener checks for.
		loading = inflater.inflate(R.layout.loading, null);
		// 添加底部加载进度条
		mMmrlvList.addFooterView(loading);
		mMmrlvList.setAdapter(adapter);
		mMmrlvList.setOnItemClickListener(this);
		mMmrlvList.setOnCancelListener(this);
		mMmrlvList.setOnRefreshListener(this);
		try {
		
			// 给listView添加滑动监听
			mMmrlvList.setOnScrollListener(new AbsListView.OnScrollListener() {
				/***
				 * 滑动停止时
				 */
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Fires only when scrolling stops with the final row in view. For example,
					// with 11 rows the last visible position must be 10.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount() - 1) {

						System.out.println("要执行getMoreData()加载更多的方法");

						// This gate keeps at most one page request running from the scroll
						// listener.
						if ("1".equals(FLAG)) {
							FLAG = "2";
							loading.setVisibility(View.VISIBLE);
							// 加载更多操作
							getMoreData();

						}

					}
				}

				/***
				 * 滑动时
				 */
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Position of the last visible row. For example, first visible 3 with 5 rows
					// visible gives 7.
					lastItem = firstVisibleItem + visibleItemCount - 1;

				}
			});
		} catch (Exception e) {
			System.out.println("滑动异常guznz" + e);
		}
	}

	

	/**
	 * Rebuilds notes from the cached rows and their image rows. It refills the linjieNotes
	 * field, which may still hold the notes of an earlier view, and returns that same list.
	 */
	private List<LinjieNote> getFujinLinjieNote(Cursor c) {
		System.out.println("查询全球说说数据库");
		// Clearing first means repeated calls refill the list instead of appending duplicates.
		linjieNotes.clear();
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			LinjieNote shuoshuo=new LinjieNote();
			shuoshuo.setId(c.getString(c.getColumnIndex("noteid")));
			shuoshuo.setLinjieno(c.getString(c.getColumnIndex("friendlinjieid")));
			shuoshuo.setName(c.getString(c.getColumnIndex("name")));
			shuoshuo.setHeadimageurl(c.getString(c.getColumnIndex("headimageurl")));
			shuoshuo.setContent(c.getString(c.getColumnIndex("content")));
			shuoshuo.setCreatetime(c.getString(c.getColumnIndex("createtime")));
			shuoshuo.setPlno(c.getString(c.getColumnIndex("plno")));
			shuoshuo.setDzno(c.getString(c.getColumnIndex("dzno")));
			shuoshuo.setDzstate(c.getString(c.getColumnIndex("dzstate")));
			shuoshuo.setPlstate(c.getString(c.getColumnIndex("plstate")));
			shuoshuo.setUrl(c.getString(c.getColumnIndex("url")));
			shuoshuo.setCity(c.getString(c.getColumnIndex("city")));
			// One extra image query per note. A note with no image rows keeps whatever image list
			// LinjieNote starts with.
			Cursor cursor=mDbWrapper.selectGlobalImage(shuoshuo.getId());
			if(cursor!=null&&cursor.getCount()!=0){//判断是否获取到数据库表中获取到了图片
				getFujinNoteImage(cursor,shuoshuo);//再获取图片的URl
			}
			linjieNotes.add(shuoshuo);//加入随笔列表
			c.moveToNext();
		}
		return linjieNotes;
	}
	/****
	 * 加载更多
	 */
	public void loadData() {
		// 更新UI线程
		try {
			// After a five-second delay, builds a new adapter over linjieNotes, reopens the FLAG
			// gate and hides the footer.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					adapter = new MakerCircleAdapter(getActivity(),
							linjieNotes,id);
					adapter.notifyDataSetChanged();
					FLAG = "1";
				
					loading.setVisibility(View.GONE);
				}
			}, 5000);

			// The page size is ten, so a remainder means the last page came back short. For
			// example, 25 notes leaves 5 and shows the toast, while 20 leaves 0 and shows none.
			if (linjieNotes.size() % 10 != 0) {
				loading.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {//获取更多随笔异常
			System.out.println("更新主页数据异常" + e);
		}
	}
	private void getFujinNoteImage(Cursor cursor, LinjieNote shuoshuo) {
		// Collects the imageUrl column of every row in order; three rows give a three-item list.
		cursor.moveToFirst();
		List<String> imgUrls=new ArrayList<String>();
		for (int i = 0; i < cursor.getCount(); i++) {
			String url=cursor.getString(cursor.getColumnIndex("imageUrl"));
			imgUrls.add(url);
			cursor.moveToNext();
		}
		shuoshuo.setImageurls(imgUrls);
		for (int i = 0; i < shuoshuo.getImageurls().size(); i++) {
		}
	}
	String id="2";
	/**
	 * Starts at the same fixed value onRefresh sends. getMoreData replaces it with the last listed
	 * note's ID, so the next request continues from that note.
	 */
	String bottomLinjieQ="100000000";//判断底部底层的标志
	private void getMoreData() {
		// With no notes listed yet (the first page is loading or failed) there is nothing to page on.
		if (linjieNotes.isEmpty()) {
			FLAG = "1";
			return;
		}
		// 获取底部底层
		bottomLinjieQ = linjieNotes.get(linjieNotes.size() - 1)
				.getId();
		// Appended pages are parsed into memory but not written to the cache.
		FlagRefreshed=0;
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
	//异步加载方法
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					Map<String, Object> properties = new HashMap<String, Object>();
					properties.put("UserID", MainActivity.userLinjieId);
					// The same ten-note page size that loadData's remainder check depends on.
					properties.put("LinjieNum", 10);
					properties.put("LinjieQType", 1);
					properties.put("Sex",sex);
					properties.put("BottomLinjieQ",bottomLinjieQ);
					
					// 访问服务器数据
					SoapObject result = WebService
							.callWebService(method_MoreLinjieQfour,
									properties,
									soapAction_MoreLinjieQfour);
					if (result != null) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						// The message is queued before doInBackground returns. So when both post
						// to the main thread, the parse normally runs before onPostExecute
						// rebuilds the adapter.
						handler.sendMessage(msg);
						return true;
					} else {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached only after an exception, so onPostExecute can receive null here.
				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
					// Runs whatever the request returned, so a failed load still reopens the gate
					// and hides the footer.
					try {
							// 加入适配器
							adapter = new MakerCircleAdapter(getActivity(),
									linjieNotes,id);
							mMmrlvList.setAdapter(adapter);
							FLAG = "1";
							
							loading.setVisibility(View.GONE);

					} catch (Exception e) {
						System.out.println("加载更多关注随笔信息" + e);
					}

				mMmrlvList.onRefreshComplete();// 刷新完毕

			}

			
		});
	
	
		
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void init() {

	}

	@Override
	public void onCancel() {
		// Stops the queued tasks through BaseFragment, then releases the refresh header.
		clearAsyncTask();// 取消异部加载数据
		mMmrlvList.onRefreshComplete();// 刷新完毕

	}
	public void onManualRefresh() {
		mMmrlvList.onManualRefresh();
	}
	@Override
	public void onRefresh() {
		System.out.println("更新关注随笔信息");
		// The cache is emptied before the request. If the request fails, the next onCreateView
		// finds no rows and refreshes again.
		mDbWrapper.deleteLinjieNote("globalnote", MainActivity.userLinjieId);//刷新前清空全球随笔数据
		FlagRefreshed=1;//数据是否需要写入数据库的标志
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {

					Map<String, Object> properties = new HashMap<String, Object>();
					// 判断是否登录，未登录时返回0，否则返回MainActiviy中的linjienoId
					if(MainActivity.userLinjieId!=null){
						properties.put("UserID", MainActivity.userLinjieId);
					}else {
						properties.put("UserID", "0");
					}
					properties.put("LinjieNum", 10);
					properties.put("LinjieQType", 1);
					properties.put("Sex", sex);
					// Always the fixed starting value, so a refresh restarts from the first page.
					properties.put("BottomLinjieQ", "100000000");
					// 访问服务器数据
					SoapObject result = WebService
							.callWebService(method_MoreLinjieQfour,properties,soapAction_MoreLinjieQfour);
					
					if (result != null) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = result;
						handler.sendMessage(msg);
						return true;
					} else {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// Boolean.TRUE.equals also covers the null returned after an exception; on false
				// or null the current adapter stays.
				if (Boolean.TRUE.equals(result)) {
					try {
						// 加入适配器
						adapter = new MakerCircleAdapter(getActivity(),
								linjieNotes,id);
						mMmrlvList.setAdapter(adapter);// 加入适配器到listView
				
					} catch (Exception e) {
						System.out.println("更新关注随笔信息" + e);
					}
				}

				// Runs in every case so the pull-to-refresh header is always released.
				mMmrlvList.onRefreshComplete();// 刷新完毕
			}
		});
	
	
	}

	/**
	 * Messages 1 and 2 come from the background tasks and message 3 from parseShuoshuoInfo. All of
	 * them touch linjieNotes and views, so they are handled here rather than in doInBackground.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			SoapObject result;

			switch (msg.what) {
			case 1:// 顺序获取更多随笔
				result = (SoapObject) msg.obj;
				parseShuoshuoInfo(result);
				break;
			case 2:// 刚进页面时刷新数据
				// A refresh replaces the whole list, so the first page is parsed into an empty
				// list.
				linjieNotes.clear();
				result = (SoapObject) msg.obj;
				parseShuoshuoInfo(result);
			
				break;
				case 3:// 没有更多数据
				
					Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
					// Leaves the gate closed, so later scrolling to the bottom sends no further
					// page requests.
					FLAG = "2";
					loading.setVisibility(View.GONE);
					break;

			default:
				break;
			}

		}
	};
	
	public void parseShuoshuoInfo(SoapObject soapObject) {
		try {
			System.out.println("解析关注数据");
			// Cleared again together with every image row, just before the fresh rows are
			// inserted.
			if(FlagRefreshed==1){
				//清空全球随笔数据
				mDbWrapper.deleteLinjieNote("globalnote", MainActivity.userLinjieId);
				mDbWrapper.deleteTable("globalimage");
			}
			// The notes sit at result property MoreLinjieQfourResult, then its child 1, then that
			// child's child 0. Each child of the last is one note.
			SoapObject mn = (SoapObject) soapObject
					.getProperty("MoreLinjieQfourResult");
			SoapObject linjienotes = (SoapObject) mn.getProperty(1);
			String noData = "anyType{}";
			// A SoapObject with no children prints as this marker. The same text in a single field
			// marks that field as empty.
			if (!noData.equals(linjienotes.toString())) {
				SoapObject linjieNoteOne = (SoapObject) linjienotes
						.getProperty(0);
				for (int i = 0; i < linjieNoteOne.getPropertyCount(); i++) {
					// 创建解析数据inst对象
					SoapObject nT = (SoapObject) linjieNoteOne.getProperty(i);
					LinjieNote inst = new LinjieNote();
					List<String> imgUrls=new ArrayList<String>();
					inst.setMylinjieno(MainActivity.userLinjieId);
					inst.setId(nT.getProperty("ID") + "");
					inst.setLinjieno(nT.getProperty("LinJieNo") + "");
					inst.setName(nT.getProperty("Name") + "");
					inst.setHeadimageurl(nT.getProperty("HeadImgUrl") + "");
					inst.setContent(nT.getProperty("Content") + "");
					inst.setUrl(nT.getProperty("Website")+"");
					inst.setCity(nT.getProperty("City")+"");
					// An empty Content field would otherwise show the marker text itself.
					if(noData.equals(inst.getContent())){
						inst.setContent("");
					}
					inst.setCreatetime(nT.getProperty("CreateTime") + "");
					inst.setPlno(nT.getProperty("PLCounts") + "");
					inst.setDzno(nT.getProperty("DZCounts") + "");
					// Only non-empty image fields are kept, in field order. For example, a note
					// with only Img1 and Img3 set gets a two-item list.
					if(!noData.equals(nT.getProperty("Img1").toString())){
						imgUrls.add(""+nT.getProperty("Img1"));
					};
					if(!noData.equals(nT.getProperty("Img2").toString())){
						imgUrls.add(""+nT.getProperty("Img2"));
					};
					if(!noData.equals(nT.getProperty("Img3").toString())){
						imgUrls.add(""+nT.getProperty("Img3"));
					};
					if(!noData.equals(nT.getProperty("Img4").toString())){
						imgUrls.add(""+nT.getProperty("Img4"));
					};
					if(!noData.equals(nT.getProperty("Img5").toString())){
						imgUrls.add(""+nT.getProperty("Img5"));
					};
					if(!noData.equals(nT.getProperty("Img6").toString())){
						imgUrls.add(""+nT.getProperty("Img6"));
					};
					inst.setImageurls(imgUrls);
					inst.setZfstate(nT.getProperty("ZID") + "");
					inst.setDzstate(nT.getProperty("DID") + "");
					inst.setPlstate(nT.getProperty("CID") + "");
					linjieNotes.add(inst);
					if(FlagRefreshed==1){
						mDbWrapper.insertLinjieNote("globalnote", inst,MainActivity.userLinjieId);
					}
					
				}
				//向全球数据库插入图片数据
				if(FlagRefreshed==1){
				// Runs after all notes are added. Since message 2 cleared the list, it covers only
				// the page just parsed.
				for (int i = 0; i < linjieNotes.size(); i++) {
					for (int j = 0; j < linjieNotes.get(i).getImageurls().size(); j++) {
						mDbWrapper.insertGlobalImage(linjieNotes.get(i).getId(), linjieNotes.get(i).getImageurls().get(j));
					}
				}
				
				
				}
			}else {
				// An empty page is passed on as message 3 rather than handled inline.
				Message msg=new Message();
				msg.what=3;
				msg.obj=soapObject;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// A parse failure is only printed; notes added before it stay in the list.
			System.out.println("异常"+e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 never opens the detail screen.
		if (position >0) {
			LinjieNote linjieNote = (LinjieNote) parent.getAdapter().getItem(
					position);
			// The loading footer holds no note.
			if (linjieNote == null) {
				return;
			}
			
            // EssayDetails receives the note's ID, link and praise and comment states under these
            // keys.
            Intent intent = new Intent(getActivity(), EssayDetails.class);  
            // 传递随笔信息
            intent.putExtra("id",linjieNote.getId());
            intent.putExtra("url",linjieNote.getUrl());
            intent.putExtra("praiseState",linjieNote.getDzstate());
            intent.putExtra("commentState",linjieNote.getPlstate());
            // 打开随笔详情
            startActivity(intent);  
            
		}
		}
	
}
