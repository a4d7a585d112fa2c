/*
 * Lists the subscription accounts the user follows in a pull-to-refresh list, with a top row that
 * leads to login or settings. On every resume initEvents checks login with WebService.IFLogin;
 * when logged in it requests 20 rows, otherwise the top row becomes a login prompt and nothing
 * loads. callSubscribeList puts the SOAP parameters in a map in onPreExecute and parses rows on a
 * worker thread. Back on the UI thread it swaps in a new adapter, drops the loading footer and
 * closes the refresh header. Pull-to-refresh requests 10 rows, and tapping a row opens
 * SubscriptionNumInfor with that row's fields.
 */
package net.landaro.weplat.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.landaro.weplat.BaseFragment;
import net.landaro.weplat.MainActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.activity.LoginActivity;
import net.landaro.weplat.activity.SettingActivity;
import net.landaro.weplat.activity.SubscriptionNumInfor;
import net.landaro.weplat.adapter.SubscriptionItemAdapter;
import net.landaro.weplat.entity.UsersInformation;
import net.landaro.weplat.util.WebService;
import net.landaro.weplat.view.RefreshListView;

import org.ksoap2.serialization.SoapObject;

/**
 * Class:SubscriptionNumFragment 
 * <br>function: 我关注的订阅号的fragment
 */
public class SubscriptionNumFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener ,RefreshListView.OnCancelListener{
	private RelativeLayout subsctiption_num_more_rl;
	private ImageView subsctiption_num_more_iv;
	private TextView subsctiption_num_more_tv;
	private RefreshListView refreshListView;
	Context context;
	LayoutInflater inflater;
	View loading;
	private List<UsersInformation> list = new ArrayList<UsersInformation>();
	private String FLAG = "1";
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		// The layout is inflated into the inherited mView; the view actually returned comes from
		// BaseFragment.onCreateView.
		mView = inflater.inflate(R.layout.subscription_num_fragment, container,false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() 
	{
		subsctiption_num_more_rl = (RelativeLayout)findViewById(R.id.subsctiption_num_more_rl);
		subsctiption_num_more_iv = (ImageView) findViewById(R.id.subsctiption_num_more_iv);
		subsctiption_num_more_tv = (TextView) findViewById(R.id.subsctiption_num_more_tv);
		refreshListView = (RefreshListView) findViewById(R.id.refreshListview);
		
		inflater = getActivity().getLayoutInflater();
		// The loading row sits at the foot of the list until a successful load removes it in
		// onPostExecute; a failed load leaves it showing.
		loading = inflater.inflate(R.layout.loading, null);
		refreshListView.addFooterView(loading);
	}

	@Override
	protected void initEvents()
	{
		
		// Login state picks both the top row's text and whether the list is fetched at all.
		boolean flag =  WebService.IFLogin();
		subsctiption_num_more_rl.setOnClickListener(this);
		refreshListView.setOnItemClickListener(this);
		refreshListView.setOnCancelListener(this);
		refreshListView.setOnRefreshListener(this);
		if(flag)
		{
			subsctiption_num_more_iv.setVisibility(View.VISIBLE);
			subsctiption_num_more_tv.setText("关注更多订阅号");
			int Num = 20;
			// userLinjieId must hold a decimal int here; Integer.parseInt throws
			// NumberFormatException otherwise.
			int LinjieNo = Integer.parseInt(MainActivity.userLinjieId);
			callSubscribeList(Num, LinjieNo);
		 }else
		 {
				subsctiption_num_more_iv.setVisibility(View.GONE);
				subsctiption_num_more_tv.setText("点击登录");
		}
		
	    //给refresh_listview加设监听器事件
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Position is passed to the adapter as given, so header rows of the list count
				// toward it. The header and the loading footer hold no subscription.
				UsersInformation usersInformation = (UsersInformation)parent.getAdapter().getItem(position);
				if (usersInformation == null) {
					return;
				}
				// Copies the four fields of the tapped row into extras under these keys for the
				// detail screen.
				Intent intent = new Intent(context, SubscriptionNumInfor.class);
				intent.putExtra("HeadImage", usersInformation.getHeadImage());
				intent.putExtra("ID", usersInformation.getID());
				intent.putExtra("Introduction", usersInformation.getIntroduction());
				intent.putExtra("Name", usersInformation.getName());
				startActivity(intent);
			}
			
		});
		
	}

	@Override
	protected void init() 
	{
	}
	
	/**
	 * Function:callSubscribeList 
	 * @param num: 获取的数量
	 * @param linjieNo : 用户ID
	 */
	private void callSubscribeList(final int num,final int linjieNo)
	{
		// Each call builds a fresh map and task; the map is filled on the UI thread in
		// onPreExecute, which runs before doInBackground reads it.
		final Map<String, Object> map = new HashMap<String, Object>();
		//--1、实例化线程类：相当于实例化一个产品
		AsyncTask<Void, Void, Boolean> task =   new AsyncTask<Void, Void, Boolean>()
		{
			// The rows read, handed to list on the UI thread in onPostExecute.
			private List<UsersInformation> rows = new ArrayList<UsersInformation>();
			//--2、在调用webService之前需要把网络访问时的所需要的资料，全部装配到工厂里面
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// 需要调用Web Service的c#方法所带的参数名称
				map.put("Num", num);
				map.put("LinjieNo", linjieNo);
			}
			
			 ///--3、干活，后台的网络访问操作
			@Override
			protected Boolean doInBackground(Void... params)
			{
				boolean flag = false;
				// A null reply means the call failed, and the task then returns false.
				SoapObject object  = WebService.callMakerWebService("SubscribeList", map,"http://tempuri.org/SubscribeList");
				if (object !=null)
				{
					UsersInformation usersInformation;
					// The rows sit at SubscribeListResult, then its child 1, then that child's
					// child 0, with one SoapObject per row; for example two subscriptions give a
					// property count of 2 and two loop passes.
					object = (SoapObject) object.getProperty("SubscribeListResult");
					object = (SoapObject) object.getProperty(1);
					if (!object.toString().equals("anyType{}"))
					{
						object = (SoapObject) object.getProperty(0);
						for (int i = 0; i < object.getPropertyCount(); i++)
						{
							SoapObject CitySoap = (SoapObject) object.getProperty(i);
							usersInformation = new UsersInformation();
							usersInformation.setID(CitySoap.getProperty("ID").toString());
							usersInformation.setName(CitySoap.getProperty("Name").toString());
							usersInformation.setHeadImage(CitySoap.getProperty("HeadImage").toString());
							usersInformation.setIntroduction(CitySoap.getProperty("Introduction").toString());
							rows.add(usersInformation);
						}
					}
					// An empty result is a success with no subscriptions.
					flag = true;
				} 
				// False for a failed call, which only closes the refresh header.
				return flag;
			}
			
			//--4.网络访问结束后
			@Override
			protected void onPostExecute(Boolean result)
			{
				super.onPostExecute(result);
				if (result)
				{
					refreshListView.removeHeaderView(loading);
					refreshListView.removeFooterView(loading);
					// The whole list and adapter are replaced, so a refresh shows only the latest
					// rows rather than appending to the old ones.
					list = rows;
					SubscriptionItemAdapter adapter = new SubscriptionItemAdapter(context, list);
					refreshListView.setAdapter(adapter);
					FLAG = "1";
					refreshListView.onRefreshComplete();
				} else {
					refreshListView.onRefreshComplete();
				}
			}
		};


		//--5.把实例化的AsyncTask交给putAsyncTask
		putAsyncTask(task);
	
	}
	

	@Override
	public void onCancel() 
	{
		
	}
	

	@Override
	public void onRefresh() 
	{
		// A refresh needs a user id; without one it only closes the refresh header so the header
		// does not stay open.
		if (MainActivity.userLinjieId != null)
		{
			// A refresh asks for 10 rows, while the first load in initEvents asks for 20.
			int Num = 10;
			int LinjieNo = Integer.parseInt(MainActivity.userLinjieId);
			callSubscribeList(Num, LinjieNo);
		}else
		{
			refreshListView.onRefreshComplete();
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.subsctiption_num_more_rl:
			// The target depends on userLinjieId being set, not on the IFLogin check used in
			// initEvents.
			if (MainActivity.userLinjieId != null)
			{
				Intent intent = new Intent(context, SettingActivity.class);
				startActivity(intent);
			}else
			{
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			
			break;
		}
	}
	
	@Override
	public void onResume() 
	{
		// Running initEvents on every resume refetches the list and resets the top row, so
		// returning from LoginActivity or SettingActivity shows current data.
		initEvents();
		super.onResume();
	}
}
