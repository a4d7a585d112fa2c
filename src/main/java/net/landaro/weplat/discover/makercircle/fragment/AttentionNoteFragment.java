/*
 * Shows the followed notes of the user in MainActivity.userLinjieId in a pull-to-refresh list. The
 * list is filled either from a local cache in the follownote and followimage tables or from the
 * MoreLinjieQfour SOAP call. onRefresh fetches the first ten notes and replaces the cache, while
 * scrolling to the bottom calls getMoreData, which asks for the ten after the last loaded id. Both
 * requests run in background tasks that hand the SOAP reply to the handler, which parses it into
 * the shared linjieNotes list; each task's onPostExecute then binds a fresh adapter over that
 * list. The flags FLAG, Flag and FlagRefreshed control paging, the end-of-list footer and whether
 * parsing writes to the cache.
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

public class AttentionNoteFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener,
		RefreshListView.OnCancelListener {
	protected String LiejieNo;
	private MakerCircleAdapter adapter;
	private RefreshListView mMmrlvList;
	/**
	 * Set to 1 once the no-more-data footer is attached, so that footer is added at most once per
	 * fragment instance.
	 */
	private int Flag = 0;
	/**
	 * 1 after onRefresh and 0 after getMoreData; parseShuoshuoInfo rewrites the database cache
	 * only while it is 1, so only the first page is cached.
	 */
	private int FlagRefreshed = 0;
	LayoutInflater inflater;
	View loading;
	private View no_more_data;
	Context context = null;
	private DBWrapper mDbWrapper;
	/**
	 * "1" lets a scroll to the bottom start a page load; "2" blocks it while a load runs or after
	 * the server reported an empty list.
	 */
	private String FLAG = "1";
	private String method_MoreLinjieQfour = "MoreLinjieQfour";
	private String soapAction_MoreLinjieQfour = "http://tempuri.org/"
			+ method_MoreLinjieQfour;
	private List<LinjieNote> linjieNotes = new ArrayList<LinjieNote>();
	String id = "2";// 随笔id
	public static String sex;
	/**
	 * Paging cursor: replaced by the last note's id before each bottom load.
	 */
	String bottomLinjieQ = "100000000";
	int lastItem;

	public AttentionNoteFragment() {
		super();
	}

	public AttentionNoteFragment(BaseApplication application,
			Activity activity, Context context) {
		super(application, activity, context);
		// onRefresh needs the database before onCreateView runs.
		mDbWrapper = DBWrapper.getInstance(context);
		this.onRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	// 发送handler更新
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 comes from getMoreData, code 2 from onRefresh and code 3 from
			// parseShuoshuoInfo when the reply holds no notes.
			switch (msg.what) {
			// 底部刷新时，更新listview的操作
			case 1:
				// 如果更新时网络获取原消息物有数据，则更新随笔消息
				SoapObject object = (SoapObject) msg.obj;
				// 底部增加获取数据
				parseShuoshuoInfo(object);
				break;
			// The list is emptied first so the first page replaces the shown notes instead of
			// extending them.
			case 2:
				// 顶部刷新更新随笔数据
				linjieNotes.clear();
				object = (SoapObject) msg.obj;
				parseShuoshuoInfo(object);
				break;
			// Setting FLAG to "2" stops the scroll listener from asking for another page.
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

	// 解析网络上下拉得到随笔信息
	public void parseShuoshuoInfo(SoapObject object) {
		try {
			System.out.println("解析关注数据");
			// 顶部刷新时清空数据库中的关注随笔
			if (FlagRefreshed == 1) {
				mDbWrapper.deleteLinjieNote("follownote",
						MainActivity.userLinjieId);
				mDbWrapper.deleteTable("followimage");
			}
			// Reply layout: the MoreLinjieQfourResult element, its child at index 1 wrapping the
			// list, and that wrapper's child 0 holding one element per note.
			SoapObject ob = (SoapObject) object
					.getProperty("MoreLinjieQfourResult");
			SoapObject linjieList = (SoapObject) ob.getProperty(1);
			// The text anyType{} marks an empty element, so an empty list ends in message code 3.
			if (!"anyType{}".equals(linjieList.toString())) {
				SoapObject objects = (SoapObject) linjieList.getProperty(0);
				for (int i = 0; i < objects.getPropertyCount(); i++) {
					ob = (SoapObject) objects.getProperty(i);
					LinjieNote linjieNote = new LinjieNote();
					List<String> imageurls = new ArrayList<String>();

					// ID
					linjieNote.setMylinjieno(MainActivity.userLinjieId);
					// Every field is stored as text; only Content has the empty marker replaced by
					// "", so other empty fields keep the literal anyType{} text.
					linjieNote.setId("" + ob.getProperty("ID"));
					linjieNote.setLinjieno("" + ob.getProperty("LinJieNo"));
					linjieNote.setName("" + ob.getProperty("Name"));
					linjieNote
							.setHeadimageurl("" + ob.getProperty("HeadImgUrl"));
					linjieNote.setContent("" + ob.getProperty("Content"));
					linjieNote.setUrl("" + ob.getProperty("Website"));
					linjieNote.setCity("" + ob.getProperty("City"));
					if ("anyType{}".equals(linjieNote.getContent())) {
						linjieNote.setContent("");
					}
					linjieNote
							.setCreatetime("" + ob.getProperty("CreateTime"));
					linjieNote.setPlno("" + ob.getProperty("PLCounts"));
					linjieNote.setDzno("" + ob.getProperty("DZCounts"));
					// 随笔图片不为空
					if (!"anyType{}".equals(ob.getProperty("Img1").toString())) {
						imageurls.add("" + ob.getProperty("Img1"));
					}
					if (!"anyType{}".equals(ob.getProperty("Img2").toString())) {
						imageurls.add("" + ob.getProperty("Img2"));
					}
					if (!"anyType{}".equals(ob.getProperty("Img3").toString())) {
						imageurls.add("" + ob.getProperty("Img3"));
					}
					if (!"anyType{}".equals(ob.getProperty("Img4").toString())) {
						imageurls.add("" + ob.getProperty("Img4"));
					}
					if (!"anyType{}".equals(ob.getProperty("Img5").toString())) {
						imageurls.add("" + ob.getProperty("Img5"));
					}
					if (!"anyType{}".equals(ob.getProperty("Img6").toString())) {
						imageurls.add("" + ob.getProperty("Img6"));
					}
					// Img1 to Img6 are checked in order and empty ones skipped, so a note with
					// Img1 and Img3 filled gets the list [Img1, Img3].
					linjieNote.setImageurls(imageurls);
					// ZID, DID and CID become the forward, praise and comment states.
					linjieNote.setZfstate("" + ob.getProperty("ZID"));
					linjieNote.setDzstate("" + ob.getProperty("DID"));
					linjieNote.setPlstate("" + ob.getProperty("CID"));
					linjieNotes.add(linjieNote);

					// 刷新
					if (FlagRefreshed == 1) {
						// Notes from later pages stay in memory only; the cache holds the
						// refreshed page.
						mDbWrapper.insertLinjieNote("follownote", linjieNote,
								MainActivity.userLinjieId);
					}
				}
				// 刷新并更新数据库手机客里面图片信息
				if (FlagRefreshed == 1) {
					// Image rows are keyed by note id; the list holds only this reply's notes
					// because message code 2 cleared it before parsing.
					for (int i = 0; i < linjieNotes.size(); i++) {
						for (int j = 0; j < linjieNotes.get(i).getImageurls()
								.size(); j++) {
							mDbWrapper.insertFollowImage(linjieNotes.get(i)
									.getId(), linjieNotes.get(i).getImageurls()
									.get(j));
						}
					}
				}
				// 随笔数据不够
				if (linjieNotes.size() < 10) {
					// The size counts every listed note: a refresh returning 7 notes shows the
					// footer, but a page adding 3 notes to 10 gives 13 and shows none.
					no_more_data = inflater.inflate(
							R.layout.nearbyfeeds_no_follow_essay, null);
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
			// Any parse failure ends parsing; notes added before it stay in the list.
			System.out.println("异常" + e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_linyou, container, false);
		mDbWrapper = DBWrapper.getInstance(getActivity());
		// Without a user id the cache is skipped and onRefresh sends UserID "0".
		if (MainActivity.userLinjieId != null) {
			// 打开时从本地数据库中查询
			Cursor cursor = mDbWrapper.selectLinjieNote("follownote",
					MainActivity.userLinjieId);
			adapter = new MakerCircleAdapter(getActivity(), linjieNotes, id);
			// 不为0表示数据库中有数据，则提取数据库中的内容
			if (cursor.getCount() != 0) {
				// Cached rows exist, so the list is built from the database without a network
				// call.
				System.out.println("要从关注数据库中获取随笔");
				// getFujinLinjieNote refills the same list that the adapter was built on. mMmrlvList
				// is not this view's list yet, because initViews runs later.
				linjieNotes = getFujinLinjieNote(cursor);
				try {
					mMmrlvList.setAdapter(adapter);
				} catch (Exception e) {
				}
			} else {
				// An empty cache for this user falls back to a server fetch.
				System.out.println("要从服务器刷新获取关注随笔。");
				this.onRefresh();
			}

		} else {
			this.onRefresh();
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {
		mMmrlvList = (net.landaro.weplat.view.RefreshListView) findViewById(R.id.linyou_mmrlv_list);
		inflater = getActivity().getLayoutInflater();
		// The loading footer is added before the adapter is set and counts as the last row for the
		// scroll check.
		loading = inflater.inflate(R.layout.loading, null);
		mMmrlvList.addFooterView(loading);
		mMmrlvList.setAdapter(adapter);
		mMmrlvList.setOnItemClickListener(this);
		mMmrlvList.setOnCancelListener(this);
		mMmrlvList.setOnRefreshListener(this);
		// 滑到底部状态进行判断
		try {
			mMmrlvList
					.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
							// More data is requested only when scrolling stops with the final
							// row visible; the loading footer counts as a row.
							if (scrollState == SCROLL_STATE_IDLE) {
								if (view.getLastVisiblePosition() == (view
										.getCount() - 1)) {
									// FLAG goes to "2" before the request so repeated idle events
									// at the bottom cannot start a second page load.
									if ("1".equals(FLAG)) {
										FLAG = "2";
										loading.setVisibility(View.VISIBLE);
										getMoreData();
									}
								}
							}
						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							lastItem = firstVisibleItem + visibleItemCount - 1;
						}

					});
		} catch (Exception e) {
			System.out.println("滑动异常guznz" + e);
		}
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void init() {

	}

	// 数据条数不是10的倍数时提示没有更多数据
	public void loadData() {
		try {

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 3000);
			if (linjieNotes.size() % 10 != 0) {
				loading.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			System.out.println("更新主页数据异常" + e);
		}
	}

	// 获取存储数据中的随笔
	private List<LinjieNote> getFujinLinjieNote(Cursor cursor) {
		System.out.println("查询附近说说数据库");
		// The list may still hold the notes of an earlier view.
		linjieNotes.clear();
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			LinjieNote linjieNote = new LinjieNote();
			linjieNote.setId(cursor.getString(cursor.getColumnIndex("noteid")));
			linjieNote.setLinjieno(cursor.getString(cursor
					.getColumnIndex("friendlinjieid")));
			linjieNote
					.setName(cursor.getString(cursor.getColumnIndex("name")));
			linjieNote.setHeadimageurl(cursor.getString(cursor
					.getColumnIndex("headimageurl")));
			linjieNote.setContent(cursor.getString(cursor
					.getColumnIndex("content")));
			linjieNote.setCreatetime(cursor.getString(cursor
					.getColumnIndex("createtime")));
			linjieNote
					.setPlno(cursor.getString(cursor.getColumnIndex("plno")));
			linjieNote
					.setDzno(cursor.getString(cursor.getColumnIndex("dzno")));
			linjieNote.setDzstate(cursor.getString(cursor
					.getColumnIndex("dzstate")));
			linjieNote.setPlstate(cursor.getString(cursor
					.getColumnIndex("plstate")));
			linjieNote.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			linjieNote.setCity(cursor.getString(cursor.getColumnIndex("city")));
			// 数据库中图片有图片信息
			Cursor cursor1 = mDbWrapper.selectFollowImage(linjieNote.getId());
			// A note with no image rows keeps whatever image list LinjieNote starts with.
			if (cursor1 != null) {
				if (cursor1.getCount() != 0) {
					getFujinNoteImage(cursor1, linjieNote);
				}
			}
			linjieNotes.add(linjieNote);
			cursor.moveToNext();
		}
		return linjieNotes;
	}

	// 查询图片数据库
	private void getFujinNoteImage(Cursor cursor, LinjieNote linjieNote) {
		// Collects the imageUrl column of each row in cursor order and replaces the note's image
		// list with it.
		cursor.moveToFirst();
		List<String> imageurls = new ArrayList<String>();
		for (int i = 0; i < cursor.getCount(); i++) {
			imageurls
					.add(cursor.getString(cursor.getColumnIndex("imageUrl")));
			cursor.moveToNext();
		}
		linjieNote.setImageurls(imageurls);
		for (int i = 0; i < linjieNote.getImageurls().size(); i++) {
		}

	}

	// 底部刷新直接获取更多的随笔信息
	private void getMoreData() {
		// With no notes listed yet (the first page is loading or failed) there is nothing to page on.
		if (linjieNotes.isEmpty()) {
			FLAG = "1";
			return;
		}
		// The id of the last loaded note becomes the paging cursor sent as BottomLinjieQ.
		bottomLinjieQ = linjieNotes.get(linjieNotes.size() - 1).getId();
		// With FlagRefreshed at 0 the parsed page is appended to the list and the cache is left
		// alone.
		FlagRefreshed = 0;
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean bool;
				// Same parameters as onRefresh except BottomLinjieQ, which carries the last loaded
				// id so the server returns the next ten.
				Map<String, Object> properties = new HashMap<String, Object>();
				properties.put("UserID", MainActivity.userLinjieId);
				properties.put("LinjieNum", 10);
				properties.put("LinjieQType", 2);
				properties.put("Sex", sex);
				properties.put("BottomLinjieQ", bottomLinjieQ);
				try {
					// Returns true when the reply went to the handler, false on a null reply after
					// showing a toast, and null on an exception; onPostExecute rebinds the adapter
					// whatever the result.
					SoapObject result = WebService.callWebService(
							method_MoreLinjieQfour, properties,
							soapAction_MoreLinjieQfour);
					if (result != null) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						handler.sendMessage(msg);
						bool = true;
					} else {
						showCustomToast("网络异常，请稍后重试！！");
						bool = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					bool = null;
				}

				return bool;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				try {
					// A new adapter over the grown list is attached, so the appended rows show.
					adapter = new MakerCircleAdapter(getActivity(),
							linjieNotes, id);
					mMmrlvList.setAdapter(adapter);
					// Re-enables scroll paging; the list is rebuilt and the spinner hidden.
					FLAG = "1";
					loading.setVisibility(View.GONE);
				} catch (Exception e) {
					System.out.println("加载更多关注随笔信息" + e);
				}
				mMmrlvList.onRefreshComplete();
			};
		});
	}

	@Override
	public void onCancel() {
		// Drops the tasks registered through putAsyncTask and stops the pull-to-refresh indicator.
		clearAsyncTask();
		mMmrlvList.onRefreshComplete();
	}

	public void onManualRefresh() {
		// Starts a refresh from code by delegating to the list, which reports back through
		// onRefresh.
		mMmrlvList.onManualRefresh();
	}

	@Override
	public void onRefresh() {
		System.out.println("更新关注随笔信息");
		// 更新直接删除原有的关注随笔数据库

		mDbWrapper.deleteLinjieNote("follownote", MainActivity.userLinjieId);
		// Tells parseShuoshuoInfo to clear the cached notes and images and store this page.
		FlagRefreshed = 1;

		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			// 获取网络数据

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					Map<String, Object> properties = new HashMap<String, Object>();
					// Without a user id the request is sent for UserID "0".
					if (MainActivity.userLinjieId != null) {
						properties.put("UserID", MainActivity.userLinjieId);
					} else {
						properties.put("UserID", "0");
					}
					properties.put("LinjieNum", 10);
					properties.put("LinjieQType", 2);
					properties.put("Sex", sex);
					// Always sends the same value the paging field starts with, so a refresh
					// fetches the first page whatever was loaded before.
					properties.put("BottomLinjieQ", "100000000");
					SoapObject result = WebService.callWebService(
							method_MoreLinjieQfour, properties,
							soapAction_MoreLinjieQfour);
					if (result != null) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = result;
						handler.sendMessage(msg);
						return true;
					}

				} catch (Exception e) {
					e.printStackTrace();
					// null on exception counts as a failure in onPostExecute.
					return null;
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// 更新
				if (Boolean.TRUE.equals(result)) {
					try {
						adapter = new MakerCircleAdapter(getActivity(),
								linjieNotes, id);
						mMmrlvList.setAdapter(adapter);

					} catch (Exception e) {
						System.out.println("更新关注随笔信息" + e);
					}

				}
				mMmrlvList.onRefreshComplete();
			};
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Position 0 never opens a note.
		if (position > 0) {
			LinjieNote linjieNote = (LinjieNote) adapterView.getAdapter()
					.getItem(position);
			// The loading and no-more-data footers hold no note.
			if (linjieNote == null) {
				return;
			}
			Intent intent = new Intent(getActivity(), EssayDetails.class);
			// The note's id, url, praise state and comment state go to EssayDetails under the keys
			// id, url, praiseState and commentState.
			intent.putExtra("id", linjieNote.getId());
			intent.putExtra("url", linjieNote.getUrl());
			intent.putExtra("praiseState", linjieNote.getDzstate());
			intent.putExtra("commentState", linjieNote.getPlstate());
			startActivity(intent);
		}
	}

}
