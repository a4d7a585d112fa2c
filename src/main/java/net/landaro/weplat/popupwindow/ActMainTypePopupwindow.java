/*
 * Shows activity type names in a popup list loaded from the web service. initViews finds the
 * ListView and starts a worker thread that clears list, calls SelectActivityTypeList and adds each
 * row's Name. If any names were found, the thread posts message 0 to handle, which attaches a
 * MyAdapter on the thread that built the popup. MyAdapter reads list directly. getLocalData fills
 * the same list from a cursor's typename column.
 */
package net.landaro.weplat.popupwindow;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.landaro.weplat.BasePopupWindow;
import net.landaro.weplat.R;
import net.landaro.weplat.db.DBWrapper;
import net.landaro.weplat.util.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * @description 活动-选择类型界面的弹出框,listView

 */

public class ActMainTypePopupwindow extends BasePopupWindow{



	public ListView actTypeListview ;
	/**
	 * Written by the worker thread and read by MyAdapter after message 0 arrives.
	 */
	private List<String> list = new ArrayList<String>();
	private DBWrapper dbWrapper;
	
	private String table = "activitytype";
	
	private static final String SOAP_ACTION_SelectActivityTypeList = "http://Activity.org/SelectActivityTypeList";
	private static final String METHOD_NAME_SelectActivityTypeList = "SelectActivityTypeList";
	
	public ActMainTypePopupwindow(Context context) 
	{
		// Uses the same main layout as the city popup; both find their list as R.id.listview.
		super(LayoutInflater.from(context).inflate(R.layout.actmain_type_popupwindow_main,null), ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
		setAnimationStyle(R.style.Popup_Animation_DownUp); //设置 显示与隐藏的动画
		this.context = context;
	}

	private MyAdapter adapter;
	private Context context;
	
	/**
	 * Handler() binds to the constructing thread's Looper, so building the popup on the UI thread
	 * keeps setAdapter there.
	 */
	Handler handle = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 0:
				adapter  = new MyAdapter();
				actTypeListview.setAdapter(adapter);				
				break;

			}
		};
	};
 
	@Override
	public void initViews() 
	{
		actTypeListview = (ListView) findViewById(R.id.listview);
		
		callSelectActivityTypeList(); //创建活动-类型调取接口
	}

	//调取接口：取得活动-类型列表
	private void callSelectActivityTypeList()
	{

		dbWrapper = DBWrapper.getInstance(context);
		new Thread()
		{
			public void run()
			{
				// Clearing first means each fetch replaces the names instead of adding to them.
				list.clear();
				
				// 调用Web Service的c#方法
				SoapObject object = WebService.callWebActivity(METHOD_NAME_SelectActivityTypeList,SOAP_ACTION_SelectActivityTypeList);
				
				System.out.println("获取到的object："+object);

				if (object != null)
				{
					SoapObject Activityobject = (SoapObject) object.getProperty("SelectActivityTypeListResult");
					
					// The rows are expected at property 1, then 0; an empty result ("anyType{}")
					// has no rows.
					Activityobject = (SoapObject) Activityobject.getProperty(1);
					Activityobject = "anyType{}".equals(Activityobject.toString()) ? Activityobject
							: (SoapObject) Activityobject.getProperty(0);
					for (int i = 0; i < Activityobject.getPropertyCount(); i++)
					{
						
						SoapObject userSoap = (SoapObject) Activityobject.getProperty(i);
						
						String id = userSoap.getProperty("ID").toString();
						String Name = userSoap.getProperty("Name").toString();
						list.add(Name);
					}
					// An empty or failed fetch posts nothing, so no adapter is set and the list
					// stays empty.
					if (list.size() != 0 )
					{
						Message m = new Message();
						m.what = 0;
						handle.sendMessage(m);
					}
				}
				else
				{
					System.out.println("object为null，网络异常");
				}
			};
		}.start();
	}
	
	//从本地数据库游标读取数据的方法
		private List<String> getLocalData(Cursor cursor) 
		{
			// Appends the typename column of each cursor row to list and returns it; an empty
			// cursor adds nothing.
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) 
			{
				String name = cursor.getString(cursor.getColumnIndex("typename"));
				list.add(name);
				cursor.moveToNext();
			}
			return list;
		}
	
	@Override
	public void initEvents() 
	{	
	}

	@Override
	public void init() 
	{	
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() 
		{
			return list.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			TextView tx;
			// A new row stores its TextView in the tag; a recycled row reads it back instead of
			// calling findViewById.
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.actmain_popupwindow, parent, false);
				tx = (TextView) convertView.findViewById(R.id.textview);
				convertView.setTag(tx);
			}else 
			{
				tx = (TextView) convertView.getTag();
			}
			String text = list.get(position);
			
			tx.setText(text);
			return convertView;
		}
		
	}
	
}
