/*
 * Login form taking a user number or phone number and a password. login rejects empty trimmed
 * fields, then runs the SOAP login call in the background behind a loading dialog. When the result
 * is a structured user record, the user's number and name go into MainActivity's statics and the
 * "userInfo" preferences that MainActivity reads on its next start, Preference.save(true) is
 * called, and the screen closes. Any other result is shown as a message, and a failed call shows a
 * network error. Separate links open the registration and password reset screens.
 */
package net.landaro.weplat.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.MainActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.util.Preference;
import net.landaro.weplat.util.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * 登录：邻街号或手机号加密码，注册后带着新的邻街号进入（loginMode = "1"）
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mIvCancel;
	private EditText mEtAccount, mEtPwd;
	private Button mBtnLogin;
	private TextView mTvRegister, mTvResetPassWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mIvCancel = (ImageView) findViewById(R.id.login_cancel_iv);
		mEtAccount = (EditText) findViewById(R.id.login_et_account);
		mEtPwd = (EditText) findViewById(R.id.login_et_pwd);
		mBtnLogin = (Button) findViewById(R.id.login_btn_login);
		mTvRegister = (TextView) findViewById(R.id.login_register_tv);
		mTvResetPassWord = (TextView) findViewById(R.id.forget_resetPassWord_tv);
		// With loginMode "1", the account field is pre-filled from the "linjieno" extra.
		if ("1".equals(getIntent().getStringExtra("loginMode"))) {
			mEtAccount.setText(getIntent().getStringExtra("linjieno"));
		}
	}

	@Override
	protected void initEvents() {
		mIvCancel.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mTvRegister.setOnClickListener(this);
		mTvResetPassWord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_cancel_iv:
			finish();
			break;
		case R.id.login_btn_login:
			login();
			break;
		case R.id.login_register_tv:
			startActivity(NewRegisterActivity.class);
			break;
		case R.id.forget_resetPassWord_tv:
			startActivity(ResetPwdPhoneActivity.class);
			break;
		}
	}

	private void login() {
		// Both fields are trimmed, so input made only of spaces counts as empty and is rejected
		// before any network call.
		final String account = mEtAccount.getText().toString().trim();
		final String password = mEtPwd.getText().toString().trim();
		if (account.length() == 0) {
			showCustomToast("请输入邻街号或手机号");
			return;
		}
		if (password.length() == 0) {
			showCustomToast("请输入密码");
			return;
		}
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			// Set on the background thread and read in onPostExecute; AsyncTask makes that write
			// visible on the main thread.
			private Object mResult;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog("正在登录,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("LinjieNo", account);
				map.put("Password", password);
				// METHOD_NAME_LOGIN is read through a new WebService instance, while
				// SOAP_ACTION_LOGIN is read from the class.
				SoapObject soapObject = WebService.callWebService(new WebService().METHOD_NAME_LOGIN, map,
						WebService.SOAP_ACTION_LOGIN);
				// A null response means the call itself failed and leads to the network error
				// toast.
				if (soapObject == null) {
					return false;
				}
				mResult = soapObject.getProperty("LoginResult");
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// The dialog is hidden before any branch, so it closes on success, on a server
				// message and on failure alike.
				dismissLoadingDialog();
				if (!result) {
					showCustomToast("网络异常，请稍后再试");
				} else if (mResult instanceof SoapObject) {
					SoapObject user = (SoapObject) mResult;
					MainActivity.userLinjieId = user.getProperty("LinJieNo").toString();
					MainActivity.userLinjieName = user.getProperty("Name").toString();
					SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
					editor.putString("userId", MainActivity.userLinjieId);
					editor.putString("userName", MainActivity.userLinjieName);
					// commit writes the preferences synchronously, before the screen closes.
					editor.commit();
					new Preference(LoginActivity.this).save(true);
					showCustomToast("登录成功");
					finish();
				} else {
					// The server's reply is shown as is, for example a reason the login was
					// refused.
					showCustomToast(mResult.toString());
				}
			}
		});
	}
}
