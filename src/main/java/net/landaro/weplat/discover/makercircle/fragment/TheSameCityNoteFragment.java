/*
 * Shows a pull-to-refresh list of same-city notes for the signed-in user, filled either from a
 * local database cache or from the MoreCityLinjieQfour SOAP method. onRefresh and getMoreData run
 * the web call in AsyncTasks handed to putAsyncTask. The background thread posts the reply to
 * handler, which parses it on the main thread into the shared linjieNotes list, and onPostExecute
 * then builds a new adapter over that list. FlagRefreshed tells parseShuoshuoInfo whether the
 * reply is a first page, which replaces the cached rows, or a further page, which is only
 * appended. FLAG allows one load-more request at a time: "1" lets the next one start, "2" blocks
 * it.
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
import net.landaro.weplat.entity.LinjieNote;
import net.landaro.weplat.util.WebService;
import net.landaro.weplat.view.RefreshListView;

import org.ksoap2.serialization.SoapObject;

public class TheSameCityNoteFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnCancelListener {

	private MakerCircleAdapter adapter;
	private RefreshListView mMmrlvList;
	private View no_more_data;
	/**
	 * Set to 1 once the no-more-data footer has been added, so that footer is attached to the list
	 * at most once.
	 */
	private int  Flag = 0;
	LayoutInflater inflater;
	View loading;
	/**
	 * 1 while the reply being parsed comes from onRefresh (a first page that rewrites the cache),
	 * 0 for a load-more page (append only).
	 */
	private int FlagRefreshed = 0;
	int lastItem;
	Context context = null;
	/**
	 * Load-more gate: the scroll listener starts getMoreData only while this is "1" and sets it to
	 * "2" first; a successful page or an empty list resets it to "1", and message 3 leaves it at
	 * "2".
	 */
	private String FLAG = "1";
	private String method_MoreCityLinjieQfour = "MoreCityLinjieQfour" ;
	/**
	 * The SOAP action is the service namespace followed by the method name, and all three requests
	 * in this class use it.
	 */
	private String soapAction_MoreCityLinjieQfour = "http://tempuri.org/" + method_MoreCityLinjieQfour;
	/**
	 * Every load path reads and writes this one list, and each adapter is built over it, so
	 * clearing or appending here changes what the next adapter shows.
	 */
	private List<LinjieNote> linjieNotes = new ArrayList<LinjieNote>();
	private Double mdimension;
	private Double mlongitude;
	private double mlongitude1;
	private double mdimension1;
	/**
	 * Static, so the value is shared by every instance of this fragment; it is sent as the Sex
	 * parameter on each request.
	 */
	public static String sex = "";
	/**
	 * Paging cursor sent as BottomLinjieQ; getMoreData overwrites it with the id of the last
	 * loaded note.
	 */
	String bottomLinjieQ = "100000000";
	protected String LiejieNo;
	String id = "2";
	private DBWrapper mDbWrapper;

	/**
	 * Starts the first server refresh as soon as the fragment is built, before any view exists.
	 */
	public TheSameCityNoteFragment(BaseApplication baseApplication, Activity activity, Context context){
		super(baseApplication, activity, context);
		onRefresh();
	}
	public TheSameCityNoteFragment(){}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		
		onPrepare();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_linyou, container, false);
		mDbWrapper = DBWrapper.getInstance(getActivity());
		// A cached list is only looked up for a known user id, because cached notes are stored per
		// user; without one, the notes always come from the server.
		if (null != MainActivity.userLinjieId) {
			//如果数据库中有同城随笔数据
			
			Cursor cursor = mDbWrapper.selectLinjieNote("thesamecitynote", MainActivity.userLinjieId);
			cursor.getCount();
			if (cursor.getCount() != 0) {
				System.out.println("要从同城数据库中获取随笔");
		
				// Rebuilds linjieNotes from the cached rows and their image rows, with no network
				// call.
				linjieNotes = getFujinLinjieNote(cursor);
			
			try {
			adapter = new MakerCircleAdapter(getActivity(),
					linjieNotes, id);
			mMmrlvList.setAdapter(adapter);
			
			} catch (Exception e) {
				
			}
			
			} else {
				//数据库中没有，去服务器刷新获取。
				System.out.println("要从服务器刷新获取同城随笔。");	
				onRefresh();
			}
		}else {
			onRefresh();
		}
		
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {

		// The list comes from mView, which onCreateView inflates before this runs.
		mMmrlvList = (RefreshListView) findViewById(R.id.linyou_mmrlv_list);
		inflater = getActivity().getLayoutInflater();
		loading = inflater.inflate(R.layout.loading, null);
		// The loading footer is added before setAdapter, which older Android versions require for
		// footers.
		mMmrlvList.addFooterView(loading);
		
		
		mMmrlvList.setAdapter(adapter);
		mMmrlvList.setOnItemClickListener(this);
		mMmrlvList.setOnCancelListener(this);
		mMmrlvList.setOnRefreshListener(this);
		// 给listView添加滑动监听事件
		try {
			// Reaching the last position loads the next page. The loading footer counts in
			// getCount, so scrolling onto the footer and stopping is what triggers it.
			mMmrlvList.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				// 滑动状态改变时
				public void onScrollStateChanged(AbsListView view, int scrollState) {
						// 如果滑到了最底部并停止滑动，则加载更多
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& view.getLastVisiblePosition() == view.getCount() - 1) {
							System.out.println("要执行getMoreData()加载更多的方法");
							if ("1".equals(FLAG)) {
								FLAG = "2";
								loading.setVisibility(View.VISIBLE);
								getMoreData();
							}
						}
					
				}

				// 滑动过程中
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Index of the last visible row; for example, first visible 3 with 5 rows
					// visible gives 7.
					lastItem = firstVisibleItem + visibleItemCount - 1;

				}
			});
		} catch (Exception e) {
			System.out.println("滑动异常guznz"+e);
		}

	}

	/**
	 * Runs on the thread that created the fragment and receives replies posted from
	 * doInBackground. Because the message is queued before the task's result, the list is filled
	 * before onPostExecute reads it.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Load-more page: appended to the existing notes.
			case 1:
				SoapObject object = (SoapObject) msg.obj;
				parseShuoshuoInfo(object);

				break;
			// Refresh page: the old notes are dropped first so the first page replaces them.
			case 2:
				// 先清空集合
				linjieNotes.clear();
				SoapObject objects = (SoapObject) msg.obj;

				parseShuoshuoInfo(objects);

				break;
			
			// Posted by parseShuoshuoInfo when the reply holds no notes; keeping FLAG at "2" stops
			// further load-more attempts.
			case 3:
				Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
				FLAG = "2";
				loading.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	

	
	public void loadData() {
		try {
			
			// After five seconds, builds a new adapter over linjieNotes and reopens paging by
			// resetting FLAG.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
				adapter = new MakerCircleAdapter(getActivity(),
						linjieNotes, id);
				adapter.notifyDataSetChanged();
				FLAG = "1";
				loading.setVisibility(View.GONE);
				
				}
			}, 5000);
			
			// Pages hold 10 notes, so a total that is not a multiple of 10 means the last page was
			// short; for example, 23 notes leaves 3 and ends paging.
			if (linjieNotes.size() % 10 == 0) {

			} else {
				loading.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "没有更多数据",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			System.out.println("更新主页数据异常"+e);
		}
	}

	

	/**
	 * Refills linjieNotes, which may still hold the notes of an earlier view, rather than a new
	 * list, and returns that same list. The cursor is read from the first row through getCount()
	 * rows.
	 */
	private List<LinjieNote> getFujinLinjieNote(Cursor cursor) {
		System.out.println("查询同城随笔数据库");
		linjieNotes.clear();
		cursor.moveToFirst(); 
		for (int i = 0; i < cursor.getCount(); i++) {
			LinjieNote linjieNote = new LinjieNote();
			linjieNote.setId(cursor.getString(cursor.getColumnIndex("noteid")));
			linjieNote.setLinjieno(cursor.getString(cursor.getColumnIndex("friendlinjieid")));
			linjieNote.setName(cursor.getString(cursor.getColumnIndex("name")));
			
			linjieNote.setHeadimageurl(cursor.getString(cursor.getColumnIndex("headimageurl")));
			linjieNote.setContent(cursor.getString(cursor.getColumnIndex("content")));
			linjieNote.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
			linjieNote.setPlno(cursor.getString(cursor.getColumnIndex("plno")));
			linjieNote.setDzno(cursor.getString(cursor.getColumnIndex("dzno")));
			linjieNote.setDzstate(cursor.getString(cursor.getColumnIndex("dzstate")));
			linjieNote.setPlstate(cursor.getString(cursor.getColumnIndex("plstate")));  
			linjieNote.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			linjieNote.setCity(cursor.getString(cursor.getColumnIndex("city")));
			//寻找随笔的图片
			Cursor countCursor = mDbWrapper.selectTheSameCityImage(linjieNote.getId());
			if (countCursor != null && countCursor.getCount() != 0) {
				getFujinNoteImage(countCursor,linjieNote);
			}
			
			linjieNotes.add(linjieNote);
			cursor.moveToNext();
		}
		
		
		return linjieNotes;
	}

	/**
	 * Copies the imageUrl column of every row, in cursor order, into a new list set on the note.
	 */
	private void getFujinNoteImage(Cursor countCursor, LinjieNote linjieNote) {
		countCursor.moveToFirst();
		List<String> images = new ArrayList<String>();
		for (int i = 0; i < countCursor.getCount(); i++) {
			
			images.add(countCursor.getString(countCursor.getColumnIndex("imageUrl")));
			countCursor.moveToNext();
		}
		linjieNote.setImageurls(images);
		for (int j = 0; j < linjieNote.getImageurls().size(); j++) {
		}
	}
	private void getMoreData() {

		// With no notes listed yet (the first page is loading or failed) there is nothing to page on.
		if (linjieNotes.isEmpty()) {
			FLAG = "1";
			return;
		}
		// Paging is keyed on the id of the last loaded note, which is sent as BottomLinjieQ.
		bottomLinjieQ = linjieNotes.get(linjieNotes.size() - 1).getId();

		// Marks this reply as a further page, so parseShuoshuoInfo appends it and leaves the
		// database cache alone.
		FlagRefreshed = 0;

		AsyncTask<Void, Void, Boolean> getMoreData = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {

				super.onPreExecute();

			}

			SoapObject objects;
			

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					mdimension1 = BaseApplication.mLatitude;
					mlongitude1 = BaseApplication.mLongitude;
					
					
					// A stored location is used only when both coordinates are non-zero and not
					// Double.MIN_VALUE; otherwise the fixed fallback coordinates are sent.
					if (mdimension1 != 0 && mlongitude1 != 0
							&& mlongitude1 != Double.MIN_VALUE
							&& mdimension1 != Double.MIN_VALUE) {
						mdimension = mdimension1;
						mlongitude = mlongitude1;
						
					} else {
						// 没有定位信息时使用默认坐标
						mdimension = 34.0;
						mlongitude = 108.0;
					}
					
					map.put("UserID", MainActivity.userLinjieId);
					map.put("dimension", "" + mdimension); // 纬度
					map.put("longitude", "" + mlongitude); // 经度
					// Page size: the server is asked for 10 notes after BottomLinjieQ.
					map.put("LinjieNum", 10);
					map.put("BottomLinjieQ", bottomLinjieQ);
					map.put("Sex", sex);

					objects = WebService.callWebService(
							method_MoreCityLinjieQfour, map,
							soapAction_MoreCityLinjieQfour);
					if (objects != null) {
						Message msg = new Message();

						msg.what = 1;
						msg.obj = objects;

						// The parse happens on the handler's thread as message 1, which appends
						// the notes to linjieNotes.
						handler.sendMessage(msg);

						return true;
					} else {

						return false;
					}

				} catch (Exception e) {
					System.out.println("同城加载更多异常："+e);
				}
				// Reached only after an exception; onPostExecute treats null like false and shows
				// the network toast.
				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				super.onPostExecute(result);
				// Null is checked first because doInBackground can return null, and unboxing it
				// would throw.
				if (result != null && result) {
					try {
						adapter = new MakerCircleAdapter(getActivity(),
								linjieNotes, id);
						mMmrlvList.setAdapter(adapter);
						FLAG = "1";
						loading.setVisibility(View.GONE);
						
					} catch (Exception e) {
						System.out.println("加载更多同城随笔信息"+e);
					}
					// Ends the list's refresh indicator only after a successful page.
					mMmrlvList.onRefreshComplete();

				} else {
					Toast toast = Toast.makeText(context, "请检查网络",
							Toast.LENGTH_SHORT);
					toast.show();
				}

			}
		};
		putAsyncTask(getMoreData);

	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void init() {

	}

	@Override
	public void onCancel() {
		// Drops the queued tasks and stops the refresh indicator so the list does not stay in its
		// refreshing state.
		clearAsyncTask();
		mMmrlvList.onRefreshComplete();
	}

	public void onManualRefresh(){
		mMmrlvList.onManualRefresh();
	}
	
	
	@Override
	public void onRefresh() {

		System.out.println("更新同城随笔信息");
		// Marks the coming reply as a first page, so parseShuoshuoInfo clears and rewrites the
		// cached notes and images.
		FlagRefreshed = 1;
		AsyncTask<Void, Void, Boolean> refreshTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			SoapObject objects;

			@Override
			protected Boolean doInBackground(Void... params) {
				Map<String, Object> map = new HashMap<String, Object>();
				try {

					mdimension1 = BaseApplication.mLatitude;
					mlongitude1 = BaseApplication.mLongitude;
					System.out.println("刷新同城时，显示的经度"+mlongitude1+"和纬度："+mdimension1);
					if (mdimension1 != 0 && mlongitude1 != 0
							&& mlongitude1 != Double.MIN_VALUE
							&& mdimension1 != Double.MIN_VALUE) {
						mdimension = mdimension1;
						mlongitude = mlongitude1;
					} else {
						// 没有定位信息时使用默认坐标
						mdimension = 34.0;
						mlongitude = 108.0;
					}
					
					// Without a signed-in user the request is still sent, with UserID "0".
					if (MainActivity.userLinjieId != null) {
						
						map.put("UserID", MainActivity.userLinjieId);
					} else {
						map.put("UserID", "0");
						
					}
					map.put("dimension", "" + mdimension); // 纬度
					map.put("longitude", "" + mlongitude); // 经度
					map.put("LinjieNum", 10);
					map.put("Sex", sex);
					// A refresh always starts from this fixed value rather than from the last
					// loaded note, so it fetches the first page again.
					map.put("BottomLinjieQ", "100000000");

					SoapObject object = WebService.callWebService(
							method_MoreCityLinjieQfour, map,
							soapAction_MoreCityLinjieQfour);
					if (object != null) {
						Message msg = new Message();
						// Message 2 makes the handler clear linjieNotes before parsing, so the new
						// page replaces the old one.
						msg.what = 2;
						msg.obj = object;
						handler.sendMessage(msg);
						return true;
					} else {
						return false;
					}

				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("获取同城随笔时异常："+e);
				}

				// Returning false rather than null here keeps the unboxing in onPostExecute from
				// failing after an exception.
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

				if (result) {
					// 数据填充
					try {
						adapter = new MakerCircleAdapter(getActivity(),
								linjieNotes, id);
						mMmrlvList.setAdapter(adapter);
							
					} catch (Exception e) {

						System.out.println("更新同城随笔信息"+e);
					}
					
				} else {
					Toast toast = Toast.makeText(context, "请检查网络",
							Toast.LENGTH_SHORT);
					toast.show();

				}

				// Called on both success and failure, so the pull-to-refresh header always closes.
				mMmrlvList.onRefreshComplete();

			}

		};
		putAsyncTask(refreshTask);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks on position 0 are ignored.
		if (position > 0) {
			LinjieNote linjieNote = (LinjieNote) parent.getAdapter().getItem(
					position);
			// The loading and no-more-data footers hold no note.
			if (linjieNote == null) {
				return;
			}
			// The details screen receives the note id, its URL and its praise and comment states.
			Intent intent = new Intent(getActivity(), EssayDetails.class);
			intent.putExtra("id", linjieNote.getId());
			intent.putExtra("url", linjieNote.getUrl());
			intent.putExtra("praiseState", linjieNote.getDzstate());
			intent.putExtra("commentState", linjieNote.getPlstate());

			startActivity(intent);
		}
	}
	
	public void parseShuoshuoInfo(SoapObject object) {
		try {

			System.out.println("解析同城数据");
			// On a refresh, this user's cached notes and the entire image table are deleted before
			// the new page is parsed, so the cache holds only the latest first page.
			if (FlagRefreshed == 1) {
				//删除同城随笔数据库的所有信息
				mDbWrapper.deleteLinjieNote("thesamecitynote", MainActivity.userLinjieId);
				mDbWrapper.deleteTable("thesamecityimage");
				
				
			}
			// Expected reply shape: MoreCityLinjieQfourResult, then its property 1, then that
			// element's property 0, whose children are the notes.
			SoapObject object3 = (SoapObject) object
					.getProperty("MoreCityLinjieQfourResult");

			SoapObject object4 = (SoapObject) object3.getProperty(1);
			// "anyType{}" is the text ksoap2 gives an empty element; here it means the reply has
			// no notes, which leads to message 3.
			if (!"anyType{}".equals(object4.toString())) {

				SoapObject object5 = (SoapObject) object4.getProperty(0);

				for (int i = 0; i < object5.getPropertyCount(); i++) {

					SoapObject pii = (SoapObject) object5.getProperty(i);
					LinjieNote linjieNote = new LinjieNote();
						
					
					List<String> imageurls = new ArrayList<String>();
					
					linjieNote.setMylinjieno(MainActivity.userLinjieId);
					linjieNote.setId("" + pii.getProperty("ID"));
					linjieNote.setLinjieno("" + pii.getProperty("LinJieNo"));
					linjieNote.setName("" + pii.getProperty("Name"));
					linjieNote
							.setHeadimageurl(""
									+ pii.getProperty("HeadImgUrl"));
					linjieNote.setContent("" + pii.getProperty("Content"));
					linjieNote.setUrl("" + pii.getProperty("Website"));
					linjieNote.setCity("" + pii.getProperty("City"));
					// 随笔内容为空时置为空字符串
					if ("anyType{}".equals(linjieNote.getContent())) {
						linjieNote.setContent("");
					}
					linjieNote.setCreatetime(""
							+ pii.getProperty("CreateTime"));
					linjieNote.setPlno("" + pii.getProperty("PLCounts"));
					linjieNote.setDzno("" + pii.getProperty("DZCounts"));

					// Img1 to Img6 give up to six image URLs; empty slots are skipped, so the list
					// keeps only filled ones, in slot order.
					if (!("anyType{}".equals(pii.getProperty("Img1")
							.toString()))) {
						imageurls.add("" + pii.getProperty("Img1"));
					}

					if (!("anyType{}".equals(pii.getProperty("Img2")
							.toString()))) {
						imageurls.add("" + pii.getProperty("Img2"));
					}

					if (!("anyType{}".equals(pii.getProperty("Img3")
							.toString()))) {
						imageurls.add("" + pii.getProperty("Img3"));
					}

					if (!("anyType{}".equals(pii.getProperty("Img4")
							.toString()))) {
						imageurls.add("" + pii.getProperty("Img4"));
					}

					if (!("anyType{}".equals(pii.getProperty("Img5")
							.toString()))) {
						imageurls.add("" + pii.getProperty("Img5"));
					}

					if (!("anyType{}".equals(pii.getProperty("Img6")
							.toString()))) {
						imageurls.add("" + pii.getProperty("Img6"));
					}
					linjieNote.setImageurls(imageurls);

					// ZID, DID and CID fill the forward, praise and comment states shown by the
					// adapter and passed on when a note is opened.
					linjieNote.setZfstate("" + pii.getProperty("ZID"));
					linjieNote.setDzstate("" + pii.getProperty("DID"));
					linjieNote.setPlstate("" + pii.getProperty("CID"));
					
					linjieNotes.add(linjieNote);
					
					
					// Notes are cached only for a refresh; load-more pages live in memory only.
					if (FlagRefreshed == 1) {
						mDbWrapper.insertLinjieNote("thesamecitynote", linjieNote, MainActivity.userLinjieId);
						
					}
				}
				
				// 刷新时把新的随笔图片地址存入数据库
				if (FlagRefreshed == 1) {
					// Image rows are written after all notes, for every note in the list; on a
					// refresh the list was cleared just before, so it holds only this page.
					for (int i = 0; i < linjieNotes.size(); i++) {
						//保存一个随笔的图片地址集合
						for (int j = 0; j < linjieNotes.get(i).getImageurls().size(); j++) {
							mDbWrapper.insertTheSameCityImage(linjieNotes.get(i).getId(), linjieNotes.get(i).getImageurls().get(j));
						}
						
					}
				}
				// 随笔条数不够10条时
				if (linjieNotes.size() < 10) {
					no_more_data = inflater.inflate(
							R.layout.nearbyfeeds_no_more_data, null);
					if (Flag == 0) {
						mMmrlvList.addFooterView(no_more_data);
						Flag = 1;
					}
					loading.setVisibility(View.GONE);
				}
			} else {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			System.out.println("异常" + e);
		}

	}
	public void onPrepare() {
		AsyncTask<Void, Void, Boolean> onPrepareTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {

					Map<String, Object> map = new HashMap<String, Object>();
					mdimension = BaseApplication.mLatitude;
					mlongitude = BaseApplication.mLongitude;
					System.out.println("准备同城时，显示的经度"+String.valueOf(mlongitude)+"和纬度："+String.valueOf(mdimension));
					// The user id is parsed to an int here; a missing or non-numeric id throws,
					// which is caught below, so no request is sent.
					map.put("UserID", Integer.parseInt(MainActivity.userLinjieId));
					map.put("dimension", "" + mdimension); // 纬度
					map.put("longitude", "" + mlongitude); // 经度
					map.put("LinjieNum", 10);

					map.put("Sex", sex);
					map.put("BottomLinjieQ", "100000000");

					// The reply is not kept or parsed, and the task's result is always null.
					WebService.callWebService(
							method_MoreCityLinjieQfour, map,
							soapAction_MoreCityLinjieQfour);

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				
				
			}

		};

		putAsyncTask(onPrepareTask);

	}
}
