/*
 * Shows activity city names in a popup list loaded from the web service. initViews finds the
 * ListView and starts a worker thread that calls SelectActivityCityList. The thread adds each
 * row's CityName to list and, if any were found, posts message 0 to handle. The handler runs on
 * the thread that built the popup and attaches a MyAdapter, which reads list directly.
 * getLocalData fills the same list from a cursor's cityname column.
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
 * @description 活动-选择城市界面的弹出框,listView

 */

public class ActMainCityPopupwindow extends BasePopupWindow{



	/**
	 * Public; the popup itself sets no item listener on it.
	 */
	public ListView actCityListview ;
	/**
	 * Shared by the worker thread, which appends to it, and MyAdapter, which reads it after
	 * message 0; nothing here clears it, so each fetch adds to what is already there.
	 */
	private List<String> list = new ArrayList<String>();
	private DBWrapper dbWrapper;
	
	private String table = "activitycity";
	
	private static final String SOAP_ACTION_SelectActivityCityList = "http://Activity.org/SelectActivityCityList";
	private static final String METHOD_NAME_SelectActivityCityList = "SelectActivityCityList";
	
	public ActMainCityPopupwindow(Context context) 
	{
		super(LayoutInflater.from(context).inflate(R.layout.actmain_type_popupwindow_main,null), ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
		setAnimationStyle(R.style.Popup_Animation_DownUp); //设置 显示与隐藏的动画
		this.context = context;
	}

	private MyAdapter adapter;
	private Context context;
	
	/**
	 * Handler() binds to the Looper of the constructing thread, so the popup must be built on the
	 * UI thread for setAdapter to run there.
	 */
	Handler handle = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 0:
				adapter  = new MyAdapter();
				actCityListview.setAdapter(adapter);				
				break;

			}
		};
	};
 
	@Override
	public void initViews() 
	{
		actCityListview = (ListView) findViewById(R.id.listview);
		
		callSelectActivityCityList(); //活动-城市调取接口
		
	}

	//调取接口：取得活动-城市列表
		private void callSelectActivityCityList()
		{
			new Thread()
			{
				public void run()
				{
					
					// 调用Web Service的c#方法
					SoapObject object = WebService.callWebActivity(METHOD_NAME_SelectActivityCityList,SOAP_ACTION_SelectActivityCityList);
					
					System.out.println("获取到的object："+object);

					if (object != null)
					{
						SoapObject Activityobject = (SoapObject) object.getProperty("SelectActivityCityListResult");
						
						// The rows are expected at property 1, then 0; an empty result ("anyType{}")
						// has no rows.
						Activityobject = (SoapObject) Activityobject.getProperty(1);
						Activityobject = "anyType{}".equals(Activityobject.toString()) ? Activityobject
								: (SoapObject) Activityobject.getProperty(0);
						for (int i = 0; i < Activityobject.getPropertyCount(); i++)
						{
							
							SoapObject userSoap = (SoapObject) Activityobject.getProperty(i);
							
							String id = userSoap.getProperty("ID").toString();
							String CityName = userSoap.getProperty("CityName").toString();
							list.add(CityName);
						}
						// Only a non-empty result posts the message, so an empty or failed fetch
						// leaves the list without an adapter.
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
		// Appends to the shared list and returns it; on an empty cursor moveToFirst fails and
		// getCount is 0, so nothing is added.
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) 
		{
			String name = cursor.getString(cursor.getColumnIndex("cityname"));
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
			// Rows are recycled: a new row caches its TextView in the tag, and a reused row reads
			// it back instead of searching again.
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
