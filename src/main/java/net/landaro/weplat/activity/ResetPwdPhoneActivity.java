/*
 * Resets an account password by phone through two SOAP calls: one requests a verification code for
 * the entered number, the other sends the phone, new password and that code. Each call runs on a
 * new thread and posts its SoapObject reply to the handler, which updates fields on the main
 * thread: what 1 stores the code-request result and what 2 either finishes or clears the code
 * field. Submission goes ahead only once a code-request reply has been stored. TimeCount runs for
 * 60 seconds on every tap of the code button, whether or not the number passed validation.
 */
package net.landaro.weplat.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.util.WebService;

import org.ksoap2.serialization.SoapObject;

public class ResetPwdPhoneActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mIvBack;
	private Button mBtnBack,mBtnSubmit,mBtnValidateCode;
	private EditText mEtPhoneNum = null,mEtValidateCode,mEtNewPwd,mEtReNewPwd;  
	private String method_PostPhoneUpdatePwd = "PostPhoneUpdatePwd";
	/**
	 * The SOAP action is the tempuri namespace followed by the method name, so each action string
	 * tracks its method field.
	 */
	private String soapAction_PostPhoneUpdatePwd = "http://tempuri.org/" + method_PostPhoneUpdatePwd;

	private String method_UpdateLinjiePwdByPhone = "UpdateLinjiePwdByPhone";
	private String soapAction_UpdateLinjiePwdByPhone = "http://tempuri.org/" + method_UpdateLinjiePwdByPhone;
	private String mValidateCode;
	/**
	 * Written both by the validators and by the handler; object_validateCode stays null until a
	 * code-request reply arrives.
	 */
	private String phoneNum =null, object_validateCode=null,object_resetPwd= null,password;
	private TimeCount time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpwdphone);	
		// Runs for 60000 ms and ticks every 1000 ms, so the button label counts down in whole
		// seconds.
		time = new TimeCount(60000, 1000);
		initViews();
		initEvents();
	}
	@Override
	protected void initViews() {
		mIvBack = (ImageView)findViewById(R.id.activity_resetpwd_iv_back);
		mEtPhoneNum = (EditText)findViewById(R.id.resetpwdphone_tv_phoneNum);
		mEtValidateCode = (EditText)findViewById(R.id.resetpwdphone_et_validatecode);
		mEtNewPwd = (EditText)findViewById(R.id.resetpwdphone_et_newpwd);
		mEtReNewPwd = (EditText)findViewById(R.id.resetpwdphone_et_renewpwd);
		mBtnBack = (Button)findViewById(R.id.resetpwdphone_btn_back);
		mBtnSubmit = (Button)findViewById(R.id.resetpwdphone_btn_submit);
		mBtnSubmit.setClickable(false);
		mBtnValidateCode = (Button)findViewById(R.id.resetpwdphone_btn_getValidateCode);
	}

	@Override
	protected void initEvents() {
		mBtnBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mBtnValidateCode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					getValidateCode();
					time.start();
			}
		});
	}
/*****************************************异步处理模块***************************************************/
	Handler handler=new Handler(){					
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1:
				SoapObject result = (SoapObject)msg.obj;
				// Only whether this is non-null matters later: submit checks it to decide whether
				// a code has been requested.
				object_validateCode=result.getProperty("PostPhoneUpdatePwdResult").toString();
				break;
			case 2:
				SoapObject result1 = (SoapObject)msg.obj;
				object_resetPwd=result1.getProperty("UpdateLinjiePwdByPhoneResult").toString();
				// The service returns "1" for success. Any other value is treated as a wrong or
				// expired code, so the stored code and its field are cleared and the user must
				// enter it again.
				if(object_resetPwd.equals("1")){
					showCustomToast("密码修改成功，您的新密码是："+password);
					showCustomToast("请使用新密码重新登录");
					finish();
				}else {
					showCustomToast("验证码输入错误或已经过期,请检查或重新获取验证码");
					mValidateCode = null;
					mEtValidateCode.setText(null);
					mEtValidateCode.requestFocus();
				}
				break;
			}
		}
	};

	/*************************************************
	 * 功能：判断输入框内容是否为空
	 * @param editText
	 *****************************************************/
		private boolean isNull(EditText editText){
			// Trimming makes input of only spaces count as empty.
			String s = editText.getText().toString().trim();
			if( (s == null) || (s.length() <= 0) ){
				return true;
			}
			return false;
	}
	private boolean validatePhoneNum() {
		phoneNum=mEtPhoneNum.getText().toString().trim();
		// The length comes from the untrimmed text, so any 11 characters pass. On success the code
		// button is disabled until TimeCount re-enables it.
		if(phoneNum !=null && mEtPhoneNum.getText().length()==11){
			mBtnValidateCode.setClickable(false);
			return true ;
		}
		if(isNull(mEtPhoneNum)){
		    Toast.makeText(this, "手机号码不能为空，请输入手机号码", Toast.LENGTH_SHORT).show();
		    mBtnValidateCode.setClickable(true);
		    return false ;
		}
		Toast.makeText(this, "您输入的手机号码有误，请重新输入", Toast.LENGTH_SHORT).show();
		mBtnValidateCode.setClickable(true);
		return false ;
	}

	private boolean validateValidateCode() {
		// Cleared first so that a failed check leaves no earlier code behind for sendPwd.
		mValidateCode = null;
		if(isNull(mEtValidateCode)){
			   showCustomToast("请输入验证码");
		       mEtValidateCode.requestFocus();
		       return false ;
		}

		mValidateCode=mEtValidateCode.getText().toString().trim();
		return true;
	}
	private boolean validatePwd() {
		if(isNull(mEtNewPwd)){
			showCustomToast("请输入密码");
	    	mEtNewPwd.requestFocus();
	    	return false;
	    }
		String pwd = mEtNewPwd.getText().toString().trim();
	    // Counted after trimming, so for example "abc12" (5 characters) is rejected.
	    if(pwd.length()<6){
	    	showCustomToast("密码不能小于6位");
	    	mEtNewPwd.requestFocus();
	    	return false ;
	    }
	    if(isNull(mEtReNewPwd)){
	    	showCustomToast("请重复输入一次密码");
	    	mEtReNewPwd.requestFocus();
	    	return false;
	    }
	    String rePwd = mEtReNewPwd.getText().toString().trim();
	    if(pwd.equals(rePwd)){
		    // Kept in a field because sendPwd sends it and the success message in the handler
		    // shows it.
		    password=mEtReNewPwd.getText().toString().trim();
	    	return true; 
	    }else {
	      showCustomToast("两次输入的密码不一致");
	      mEtReNewPwd.requestFocus();
	      return false ; 
	    }	
	}

	private void submit() {
		// If no code-request reply has arrived yet, the fields are not checked and only a failure
		// message is shown.
		if(object_validateCode != null){
			// 验证码随新密码一起提交，由服务器核对
			if(validateValidateCode()){
				if(validatePwd()){
					Toast.makeText(this,"请稍后,正在提交...", Toast.LENGTH_SHORT).show();
					sendPwd();
				}
			}
		}else {
			Toast.makeText(this,"提交失败，请核对您填写的信息", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Validates the passwords again, then builds the request map that the worker thread reads. The
	 * reply is handled in handler case 2.
	 */
	private void sendPwd() {
		if(validatePwd()){
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("Phone", phoneNum);
			map1.put("password", password);
			map1.put("Code", mValidateCode);
			new Thread(){
				@Override
				public void run(){
					SoapObject object1 = WebService.callWebService(method_UpdateLinjiePwdByPhone, map1, 
							soapAction_UpdateLinjiePwdByPhone);
					if(object1 != null){
						Message msg = new Message();
						msg.what = 2;
						msg.obj = object1;
						handler.sendMessage(msg);
					}else {
						// Runs on the worker thread, and no message is posted, so the screen stays
						// as it is.
						showCustomToast("网络异常，请稍后重试！");
					}
				}
			}.start();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_resetpwd_iv_back:
			finish();
		case R.id.resetpwdphone_btn_back:
			finish();
			break;
		case R.id.resetpwdphone_btn_submit:
			submit();
			break;
		}
	}
	/**
	 * Returns true as soon as the request thread starts, before any reply arrives. The reply
	 * reaches the handler later as what 1.
	 */
	public boolean getValidateCode() {	
		if(validatePhoneNum()){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Phone", phoneNum);
			new Thread(){
				@Override
				public void run(){
					SoapObject object = WebService.callWebService(method_PostPhoneUpdatePwd, map, 
							soapAction_PostPhoneUpdatePwd);
					// A null reply posts nothing, so object_validateCode stays null and submit
					// keeps refusing.
					if(object != null){
						Message msg = new Message();
						msg.what = 1;
						msg.obj = object;
						handler.sendMessage(msg);
					}
				}
			}.start();
			Toast.makeText(this, "验证码已下发到您的手机，请注意查收", Toast.LENGTH_SHORT).show();		
			return true ;
		}else {
			showCustomToast("网络异常，请稍后重试！");
		}
		return false;
	}

	/**
	 * Keeps the code button unclickable during the countdown and makes it clickable again when the
	 * countdown ends.
	 */
	class TimeCount extends CountDownTimer{  
	        public TimeCount(long millisInFuture,long countDownInterval) {   
	            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔 
	        }  
	        @Override  
	        public void onFinish() {//计时完毕时触发  
	        	mBtnValidateCode.setText("重新获取验证码");  
	        	mBtnValidateCode.setClickable(true);
	        }  
	        @Override  
	        public void onTick(long millisUntilFinished){//计时过程显示  
	        	mBtnValidateCode.setClickable(false);
	        	// Integer division drops the fraction, for example 45500 ms left shows as 45.
	        	mBtnValidateCode.setText(millisUntilFinished /1000+"秒后重新发送");  
	        }  
	    }


}
