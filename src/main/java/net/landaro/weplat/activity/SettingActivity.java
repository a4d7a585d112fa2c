/*
 * Settings screen that routes taps to password reset, version info or login, or opens a logout
 * confirmation. When logout is confirmed, it clears the static login fields in MainActivity,
 * stores an empty user id and a not-logged-in name under "userInfo", and sends the "finish"
 * broadcast so that listening screens can close.
 */
package net.landaro.weplat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.MainActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.util.Preference;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mChangeLinjieNum, mExit, mVersion,mResetPwd;
	private ImageView mIvBack;
	private SharedPreferences sharedPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);	
		// The same "userInfo" file is rewritten on logout, so the stored user id and name are
		// reset there.
		sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		initViews();
		initEvents();
	}
	
	@Override
	protected void initViews() {
		mExit = (LinearLayout)findViewById(R.id.exit);
		mVersion = (LinearLayout)findViewById(R.id.version);
		mResetPwd = (LinearLayout)findViewById(R.id.reset_pwd);
		mChangeLinjieNum = (LinearLayout)findViewById(R.id.change_linjieNum);
		mIvBack = (ImageView)findViewById(R.id.activity_user_setting_iv_back);
	}

	@Override
	protected void initEvents() {
		mExit.setOnClickListener(this);
		mVersion.setOnClickListener(this);
		mResetPwd.setOnClickListener(this);
		mChangeLinjieNum.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_user_setting_iv_back:
			finish();
			break;
		case R.id.reset_pwd:
			startActivity(ResetPwdPhoneActivity.class);
			break;
		case R.id.version:
			startActivity(VersionActivity.class);
			break;
		case R.id.exit:
			// Nothing is cleared until the positive button is pressed; the negative button only
			// dismisses the dialog.
			new AlertDialog.Builder(SettingActivity.this).setTitle("确认退出吗？")  
		    .setIcon(android.R.drawable.ic_dialog_info)
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) { 	
		        	// close() broadcasts "finish" and calls finish(), but finish() does not stop
		        	// this method, so the clearing steps below still run.
		        	close();  
		        	Preference p = new Preference(SettingActivity.this);
		    		p.save(false);
		    		// These static fields live on MainActivity, so clearing them here affects any
		    		// code that reads them later.
		    		MainActivity.userLinjieId = null;
		    		MainActivity.userLinjieName = null;
		    		SharedPreferences.Editor editor = sharedPreferences.edit();
					// commit() writes the values synchronously before the second "finish"
					// broadcast goes out.
					editor.putString("userId", "");
					editor.putString("userName", "未登录");
					editor.commit();
					Intent intent = new Intent("finish");
					// Sent through the application context; the same action was already broadcast
					// by close().
					getApplicationContext().sendBroadcast(intent);
		            dialog.dismiss();
		        }  
		    })  
		    .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {  
		            dialog.dismiss();  
		        }  
		    }).show(); 
			break;
		case R.id.change_linjieNum:
			startActivity(LoginActivity.class);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void close() {
		Intent intent = new Intent();
		intent.setAction("finish");
		sendBroadcast(intent);
		finish();
	}
	
}
