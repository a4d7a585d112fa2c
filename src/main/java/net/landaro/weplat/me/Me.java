/*
 * Shows the signed-in user's profile screen. onCreate binds the layout's rows and text views, then
 * initEvent wires clicks according to WebService.IFLogin() and calls getInfo. getInfo queues an
 * AsyncTask through putAsyncTask, and that task calls the "UsersInfo" SOAP method with
 * MainActivity.userLinjieId. The task posts the returned SoapObject to handler, which fills in the
 * name, the account number and the avatar on the main thread. initEvent runs from onCreate and
 * again from every onResume, so both the click setup and the fetch repeat, including on first
 * start.
 */
package net.landaro.weplat.me;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.MainActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.activity.LoginActivity;
import net.landaro.weplat.activity.SettingActivity;
import net.landaro.weplat.util.LoadImage;
import net.landaro.weplat.util.WebService;
import net.landaro.weplat.view.CircleImageView;

import org.ksoap2.serialization.SoapObject;

public class Me extends BaseActivity implements View.OnClickListener {
	private CircleImageView imageheader;
	private LinearLayout not_login_click_to_login_ll, me_account_information_ll,
			me_my_attention_ll, me_my_collection_ll, me_suggestion_ll, me_setting_ll;
	private TextView system_message_bigger_tv, system_message_smaller_tv; // 后面对应userLinjieName，ID
	private String userName = "未登录";
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_main);
		initView();
		initEvent();
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {
		
	}

	private void initView() {
		imageheader = (CircleImageView) findViewById(R.id.not_login_icon_iv);
		not_login_click_to_login_ll = (LinearLayout) findViewById(R.id.not_login_click_to_login_ll);
		me_account_information_ll = (LinearLayout) findViewById(R.id.me_account_information_ll);
		me_my_attention_ll = (LinearLayout) findViewById(R.id.me_my_attention_ll);
		me_my_collection_ll = (LinearLayout) findViewById(R.id.me_my_collection_ll);
		me_suggestion_ll = (LinearLayout) findViewById(R.id.me_suggestion_ll);
		me_setting_ll = (LinearLayout) findViewById(R.id.me_setting_ll);
		system_message_bigger_tv = (TextView) findViewById(R.id.system_message_bigger_tv);
		system_message_smaller_tv = (TextView) findViewById(R.id.system_message_smaller_tv);

	}

	private void initEvent() {
		boolean flag = WebService.IFLogin();
		// Logged in, only the settings and account rows get this listener. The other rows are made
		// non-clickable, which also blocks a listener left from an earlier logged-out pass, since
		// initEvent reruns on resume.
		if (flag) {
			system_message_bigger_tv.setText(MainActivity.userLinjieName);
			me_setting_ll.setOnClickListener(this);
			not_login_click_to_login_ll.setClickable(false);
			me_my_attention_ll.setClickable(false);
			me_my_collection_ll.setClickable(false);
			me_account_information_ll.setOnClickListener(this);
			me_suggestion_ll.setClickable(false);
		} else {
			not_login_click_to_login_ll.setOnClickListener(this);
			me_account_information_ll.setOnClickListener(this);
			me_my_attention_ll.setOnClickListener(this);
			me_my_collection_ll.setOnClickListener(this);
			me_suggestion_ll.setOnClickListener(this);
			me_setting_ll.setOnClickListener(this);
		}
			// getInfo is called whatever IFLogin returned.
			getInfo();
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.not_login_click_to_login_ll:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.me_account_information_ll:
			// With a known id, the account row opens ModifyInfoActivity and passes the id under
			// the key "linjieID". With a null id it falls back to the login screen.
			if (MainActivity.userLinjieId != null) {
				Intent intentSet = new Intent(this, ModifyInfoActivity.class);
				intentSet.putExtra("linjieID", MainActivity.userLinjieId);
				startActivity(intentSet);
			} else {
				Intent intentLogin = new Intent(this, LoginActivity.class);
				startActivity(intentLogin);
			}
			break;
		// The attention, collection and suggestion rows all lead to LoginActivity.
		case R.id.me_my_attention_ll:
			Intent intentAttention = new Intent(this, LoginActivity.class);
			startActivity(intentAttention);
			break;
		case R.id.me_my_collection_ll:
			Intent intentCollection = new Intent(this, LoginActivity.class);
			startActivity(intentCollection);
			break;
		case R.id.me_suggestion_ll:
			Intent intentSuggestion = new Intent(this, LoginActivity.class);
			startActivity(intentSuggestion);
			break;
		case R.id.me_setting_ll:
			Intent intentSetting = new Intent(this, SettingActivity.class);
			startActivity(intentSetting);
			break;
		default:
			break;
		}
	}

	public void getInfo() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			// The request parameters live in a field of the task, so each call to getInfo builds
			// its own map.
			final Map<String, Object> map = new HashMap<String, Object>();
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// 设置WebService请求参数
					map.put("LinjieNo",	MainActivity.userLinjieId);
					// 请求WebService获取数据
					SoapObject resultObject = WebService.callWebService("UsersInfo", map, "http://tempuri.org/UsersInfo");
					// The result is handed to handler instead of being used here, because the
					// views may only be touched from the main thread. A null result or an
					// exception makes the task return false, and no message is sent.
					if (resultObject != null) {
						System.out.println("得到的resultObject是：" + resultObject);
						
						Message msg = new Message();			
						msg.obj = resultObject;
						handler.sendMessage(msg);
						return true;
					}
				} catch (Exception e) {
					showCustomToast("出错了！");
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// This runs after both outcomes, because onPostExecute fires whether
				// doInBackground returned true or false.
				dismissLoadingDialog();
			}
		});
	}
	/**
	 * The handler is created during field initialisation on the main thread, so handleMessage runs
	 * there.
	 */
	Handler handler = new Handler(){
	      public void handleMessage(android.os.Message msg) {
		        SoapObject result = (SoapObject) msg.obj;
				System.out.println("UserInfoResult得到的result是："+result);
				// 判断解析是否成功 - result 不为空
				if (result != null) {
					SoapObject object = (SoapObject) result.getProperty("UsersInfoResult");
					// Sex, LinjieQNum, GuanzhuNum and FansNum are read but their values are
					// discarded; only HeadImgUrl, LinJieNo and Name reach the screen.
					object.getProperty("Sex").toString();
					String icon = object.getProperty("HeadImgUrl").toString(); 
					String linjieId = object.getProperty("LinJieNo").toString();
					String name = object.getProperty("Name").toString(); 
					object.getProperty("LinjieQNum").toString(); 
					object.getProperty("GuanzhuNum").toString();  
					object.getProperty("FansNum").toString();
					// The placeholder drawable is set as the background first. The bitmap URL is
					// the fixed upload path with HeadImgUrl appended, so an icon of "a.png" loads
					// ".../UploadImg/a.png".
					imageheader.setBackgroundResource(R.drawable.notlogin_icon);
					imageheader.setImageBitmap(new LoadImage(Me.this, imageheader).getBitmap("http://api.example/UploadImg/"
							+ icon));
					system_message_bigger_tv.setText(name);
					system_message_smaller_tv.setText("创客账号："+linjieId);
				}
	      }
	};
	@Override
	protected void onResume() {
		// initEvent runs before super.onResume, so a login made in LoginActivity shows up when the
		// user comes back here.
		initEvent();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
