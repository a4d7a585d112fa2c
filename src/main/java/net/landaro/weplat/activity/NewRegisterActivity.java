/*
 * Runs a phone-number sign-up screen: the user requests an SMS code, enters the code and a
 * password twice, agrees to the terms, and submits. Both server calls are SOAP requests made
 * through WebService on background tasks. Each task posts the raw SoapObject to the handler, which
 * copies the reply text into object_validateCode or RegisterResult on the main thread. The task's
 * onPostExecute then reads that field to decide what to show, so it depends on the handler message
 * being processed first. A 30-second ThisTimer blocks repeat code requests, and a successful
 * registration passes the parsed user ID on to LoginActivity.
 */
package net.landaro.weplat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.BaseDialog;
import net.landaro.weplat.R;
import net.landaro.weplat.util.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * The handler below is an anonymous inner class that holds a reference to the activity; this
 * annotation silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class NewRegisterActivity extends BaseActivity implements View.OnClickListener {
   private ImageView back;// 关闭
   private EditText registerphone_et_phone_number;// 输入手机号
   private EditText verification_code_et;// 输入验证码
   private EditText reg_setpwd_et_inputpwd;// 输入密码
   private EditText reg_setpwd_et_reinputpwd;// 重复输入密码
   private Button get_verification_code;// 获取验证码按钮
   private CheckBox checkBox;// 是否同意用户协议按钮
   private TextView agreement_text;// 用户协议文字
   private Button reg_btn_finsh;// 完成按钮
   private BaseDialog mBackDialog;
   /**
    * Trimmed code typed by the user. It is reset to null on each validation and sent to the server
    * as Code, and the server does the checking.
    */
   private String mValidateCode;// 用户输入的验证码
   /**
    * Account ID taken from the text after the full-width colon in a successful registration reply.
    */
   private String UserId;
   private String phoneNum;
   private String password;
   /**
    * Reply text of AddUserInT, written by the handler (what 2) and read in the registration task's
    * onPostExecute. It starts empty so the equals calls never see null before the first reply.
    */
   private String RegisterResult = "";// 服务器返回的结果
   /**
    * Reply text of SendPhone, written by the handler (what 1). It is compared with the
    * phone-already-exists message so that existing users are sent to login.
    */
   private String object_validateCode = "";// 获取验证码的结果
   private ThisTimer timer;
   private SharedPreferences sharedPreferences;
   private String method_SendPhone = "SendPhone";
   /**
    * Each SOAP action is the service namespace followed by the method name, so the method string
    * and its action must change together.
    */
   private String soapAction_SendPhone = "http://tempuri.org/" + method_SendPhone;
   private String method_AddUserInT = "AddUserInT";
   private String soapAction_AddUserInT = "http://tempuri.org/" + method_AddUserInT;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.register);
      sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
      // Views must be looked up before initEvents attaches listeners to them, or those calls would
      // hit null fields; the back dialog must also exist before the first back tap.
      initViews();
      initEvents();
      initBackDialog();
      // A 30 s countdown that ticks every second; it is created once here and started on each code
      // request.
      timer = new ThisTimer(30000, 1000);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   protected void initViews() {
      back = (ImageView) findViewById(R.id.back);
      registerphone_et_phone_number = (EditText) findViewById(R.id.registerphone_et_phone_number);
      verification_code_et = (EditText) findViewById(R.id.verification_code_et);
      reg_setpwd_et_inputpwd = (EditText) findViewById(R.id.reg_setpwd_et_inputpwd);
      reg_setpwd_et_reinputpwd = (EditText) findViewById(R.id.reg_setpwd_et_reinputpwd);
      get_verification_code = (Button) findViewById(R.id.get_verification_code);
      checkBox = (CheckBox) findViewById(R.id.checkBox);
      agreement_text = (TextView) findViewById(R.id.agreement_text);
      reg_btn_finsh = (Button) findViewById(R.id.reg_btn_finsh);
   }

   @Override
   protected void initEvents() {
      // The activity itself handles every click, dispatched by view ID in onClick.
      back.setOnClickListener(this);
      get_verification_code.setOnClickListener(this);
      agreement_text.setOnClickListener(this);
      checkBox.setOnClickListener(this);
      reg_btn_finsh.setOnClickListener(this);
   }

   @Override
   public void onClick(View v) {
      // All five clickable views share this listener. The checkbox has no case, so tapping it only
      // toggles its own checked state.
      switch (v.getId()) {
         case R.id.back:
            mBackDialog.show();
            break;

         case R.id.get_verification_code:
            // The countdown starts even when getValidateCode rejects the number. onTick then keeps
            // the button disabled for the full 30 s, and onFinish re-enables it.
            getValidateCode();
            timer.start();
            break;
         case R.id.agreement_text:
            // Accepting the terms ticks the checkbox and rejecting clears it, so submit's check
            // reflects the user's last choice, whether made here or by tapping the box directly.
            showAlertDialog("用户服务条款", message, "接受", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  checkBox.setChecked(true);
               }
            }, "拒绝", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  checkBox.setChecked(false);
               }
            });
            break;

         case R.id.reg_btn_finsh:
            // The finish button is disabled before submit. Every failing check in submit
            // re-enables it, and the registration task re-enables it once the server call returns.
            reg_btn_finsh.setClickable(false);
            submit();
            break;
      }
   }

   /**
    * Validates the number, then sends SendPhone with it on a background task. It returns true when
    * the request was handed off and false when the number was rejected, without waiting for the
    * server.
    */
   public boolean getValidateCode() {
      if (validatePhoneNum()) {
         putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
            final Map<String, Object> map = new HashMap<String, Object>();

            @Override
            protected void onPreExecute() {
               super.onPreExecute();
               // The map is filled in onPreExecute on the main thread from phoneNum, which
               // validatePhoneNum has just set.
               map.put("Phone", phoneNum);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
               // A null SoapObject is treated as a failed call: no message is posted, and
               // onPostExecute shows nothing.
               SoapObject soapObject = WebService.callWebService(method_SendPhone, map, soapAction_SendPhone);
               if (soapObject != null) {
                  Message msg = new Message();
                  msg.what = 1;
                  msg.obj = soapObject;
                  // The reply goes through the handler so the field is written on the main thread.
                  // The message is queued on the main looper before this task returns, so it is
                  // handled before onPostExecute reads object_validateCode.
                  handler.sendMessage(msg);
                  return true;
               }
               return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
               super.onPostExecute(result);
               if (result) {
                  // The server answers with a phone-number-already-exists message for registered
                  // numbers. Any other reply text is taken to mean the code has been sent.
                  if (object_validateCode.equals("手机号码已存在")) {
                     Toast.makeText(NewRegisterActivity.this,
                              new StringBuilder(String.valueOf(object_validateCode)).append("，请直接登录").toString(),
                              Toast.LENGTH_LONG).show();
                     new Timer();
                     // An already registered number ends this screen and opens login instead.
                     startActivity(LoginActivity.class);
                     finish();
                  } else {
                     Toast.makeText(NewRegisterActivity.this, "验证码已下发到您的手机，请注意查收", Toast.LENGTH_SHORT).show();
                  }
               }
            }
         });
         return true;
      }
      return false;
   }

   private void initBackDialog() {
      // Built once in onCreate and reused on every back tap. Confirming closes the activity;
      // cancelling only dismisses the dialog.
      mBackDialog = BaseDialog.getDialog(this, "提示", "确认要放弃注册么?", "确认", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            NewRegisterActivity.this.finish();
         }
      }, "取消", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
         }
      });
      mBackDialog.setButton1Background(R.drawable.btn_default_popsubmit);
   }

   private boolean validatePhoneNum() {
      // Stores the trimmed number in phoneNum as a side effect, which getValidateCode's task later
      // sends.
      phoneNum = registerphone_et_phone_number.getText().toString().trim();
      // The 11-character rule counts the raw field text, not the trimmed copy. E.g. 13800000000
      // passes, a 10-digit entry gets the wrong-number toast, and an empty or blank field gets the
      // empty-number toast.
      if (null == phoneNum || registerphone_et_phone_number.getText().length() != 11) {
         if (isNull(registerphone_et_phone_number)) {
            Toast.makeText(NewRegisterActivity.this, "手机号码不能为空，请输入手机号码", Toast.LENGTH_SHORT).show();
            get_verification_code.setClickable(true);
            return false;
         } else {
            Toast.makeText(NewRegisterActivity.this, "您输入的手机号码有误，请重新输入", Toast.LENGTH_SHORT).show();
            get_verification_code.setClickable(true);
            return false;
         }
      } else {
         // A valid number disables the code button until the countdown finishes.
         get_verification_code.setClickable(false);
         return true;
      }
   }

   private boolean validateValidateCode() {
      // Cleared first so a failed check leaves no stale code from an earlier attempt.
      mValidateCode = null;
      if (isNull(verification_code_et)) {
         showCustomToast("请输入验证码");
         verification_code_et.requestFocus();
         return false;
      } else {
         mValidateCode = verification_code_et.getText().toString().trim();
         return true;
      }
   }

   /**
    * Checks in order that the first password is present and at least 6 characters after trimming,
    * then that the repeat is present and equal. The first failure shows a message, focuses the
    * offending field and returns false. E.g. abc12 fails on length, and abc123 with abc124 fails
    * on mismatch.
    */
   private boolean validatePwd() {
      if (isNull(reg_setpwd_et_inputpwd)) {
         showCustomToast("请输入密码");
         reg_setpwd_et_inputpwd.requestFocus();
         return false;
      } else {
         String pwd = reg_setpwd_et_inputpwd.getText().toString().trim();
         if (pwd.length() < 6) {
            showCustomToast("密码不能小于6位");
            reg_setpwd_et_inputpwd.requestFocus();
            return false;
         }
      }

      if (isNull(reg_setpwd_et_reinputpwd)) {
         showCustomToast("请重复输入一次密码");
         reg_setpwd_et_reinputpwd.requestFocus();
         return false;
      } else {
         String pwd = reg_setpwd_et_inputpwd.getText().toString().trim();
         String rePwd = reg_setpwd_et_reinputpwd.getText().toString().trim();
         if (!pwd.equals(rePwd)) {
            showCustomToast("两次输入的密码不一致");
            reg_setpwd_et_reinputpwd.requestFocus();
            return false;
         } else {
            // Stored only once both entries match, so password holds a trimmed value of 6 or more
            // characters whenever submitRegisterData runs.
            password = reg_setpwd_et_reinputpwd.getText().toString().trim();
            return true;
         }
      }
   }

   /**
    * Whitespace-only text counts as empty because the text is trimmed before the length test.
    */
   private boolean isNull(EditText editText) {
      String str = editText.getText().toString().trim();
      return (null == str || str.length() <= 0);
   }

   /**
    * Runs the checks in order: terms accepted, SendPhone reply field present, code entered,
    * passwords valid. Only when all pass does it start the registration request; otherwise it
    * re-enables the finish button so the user can retry.
    */
   private void submit() {
      if (checkBox.isChecked()) {
         if (object_validateCode != null) {
            // 验证码由服务器核对
            if (validateValidateCode()) {
               if (validatePwd()) {
                  Toast.makeText(this, "请稍后,正在提交...", Toast.LENGTH_SHORT).show();
                  submitRegisterData();
               } else {
                  reg_btn_finsh.setClickable(true);
               }
            } else {
               reg_btn_finsh.setClickable(true);
            }
         } else {
            Toast.makeText(this, "提交失败，请核对您填写的信息", Toast.LENGTH_SHORT).show();
            reg_btn_finsh.setClickable(true);
            return;
         }
      } else {
         Toast.makeText(this, "您还有未勾选项目", Toast.LENGTH_SHORT).show();
         reg_btn_finsh.setClickable(true);
         return;
      }
   }

   /**
    * Uses two tasks. The outer one builds the request map in the background and hands a second
    * task to putAsyncTask, which performs AddUserInT and handles the reply; the outer task's false
    * result is not used.
    */
   private void submitRegisterData() {
      putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
         @Override
         protected Boolean doInBackground(Void... params) {
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("Phone", phoneNum);
            map.put("Password", password);
            // The registration request carries the phone, the password, a fixed Android platform
            // tag and the user's code, which the server verifies.
            map.put("PhoneType", "Android");
            map.put("Code", mValidateCode);
            putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
               @Override
               protected Boolean doInBackground(Void... params) {
                  SoapObject soapObject = WebService.callWebService(method_AddUserInT, map, soapAction_AddUserInT);
                  if (soapObject != null) {
                     Message msg = new Message();
                     msg.what = 2;
                     msg.obj = soapObject;
                     // As with SendPhone, the handler writes RegisterResult on the main thread
                     // before this task's onPostExecute reads it.
                     handler.sendMessage(msg);
                     return true;
                  }
                  return false;
               }

               @Override
               protected void onPostExecute(Boolean result) {
                  super.onPostExecute(result);
                  // Re-enabled whether the call succeeded or not, so a failed network call still
                  // lets the user submit again.
                  reg_btn_finsh.setClickable(true);
                  if (result) {
                     // These two server messages (number already registered, wrong code) are error
                     // replies and are shown as they are; any other reply is treated as success.
                     if (RegisterResult.equals("手机号码已存在") || RegisterResult.equals("验证码填写错误")) {
                        Toast.makeText(NewRegisterActivity.this, RegisterResult, Toast.LENGTH_SHORT).show();
                     } else {
                        Toast.makeText(NewRegisterActivity.this, new StringBuilder(String.valueOf(RegisterResult))
                                 .append("，请您登录").toString(), Toast.LENGTH_SHORT).show();
                        // A success reply is expected to hold the user ID after at least one
                        // full-width colon. E.g. a reply of the form text：10086 yields UserId
                        // 10086.
                        String sResult[] = RegisterResult.split("：");
                        UserId = sResult[1];
                        Intent intent = new Intent(NewRegisterActivity.this, LoginActivity.class);
                        intent.putExtra("loginMode", "1");// 以什么方式登录
                        intent.putExtra("linjieno", UserId);
                        startActivity(intent);
                        finish();
                     }
                  }
               }
            });
            return false;
         }
      });
   }

   // 消息处理类
   Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         // What 1 carries a SendPhone reply and what 2 an AddUserInT reply. Each case reads the
         // result property named after its method and stores its text for the waiting task.
         switch (msg.what) {
            case 1:
               SoapObject object_forget = (SoapObject) msg.obj;
               object_validateCode = object_forget.getProperty("SendPhoneResult").toString();
               break;
            case 2:
               SoapObject object_register = (SoapObject) msg.obj;
               RegisterResult = object_register.getProperty("AddUserInTResult").toString();
               break;
         }
      }
   };

   // 定时器
   class ThisTimer extends CountDownTimer {
      public ThisTimer(long millisInFuture, long countDownInterval) {
         super(millisInFuture, countDownInterval);
      }

      /**
       * Restores the button with a re-request label once the 30 s have elapsed.
       */
      @Override
      public void onFinish() {
         get_verification_code.setText("重新获取验证码");
         get_verification_code.setClickable(true);
      }

      @Override
      public void onTick(long millisUntilFinished) {
         // The button is disabled on every tick, which overrides validatePhoneNum re-enabling it
         // after a rejected number.
         get_verification_code.setClickable(false);
         // Shows whole seconds remaining by integer division; e.g. 29400 ms shows 29.
         get_verification_code.setText(millisUntilFinished / 1000 + "秒后重新发送");
      }
   }

   /**
    * Terms text shown by the agreement dialog; the code only displays it and reads nothing from
    * it.
    */
   private String message = "特别提示\n"
            + "示例科技集团（以下简称“示例科技”）在此特别提醒您（用户）在注册成为用户之前，请认真阅读本《用户协议》（以下简称“协议”），确保您充分理解本协议中各条款。请您审慎阅读并选择接受或不接受本协议。除非您接受本协议所有条款，否则您无权注册、登录或使用本协议所涉服务。您的注册、登录、使用等行为将视为对本协议的接受，并同意接受本协议各项条款的约束。\n"
            + "本协议约定示例科技与用户之间关于“邻街”软件服务（以下简称“服务”）的权利义务。“用户”是指注册、登录、使用本服务的个人。本协议可由示例科技随时更新，更新后的协议条款一旦公布即代替原来的协议条款，恕不再另行通知，用户可在本网站查阅最新版协议条款。在示例科技修改协议条款后，如果用户不接受修改后的条款，请立即停止使用示例科技提供的服务，用户继续使用示例科技提供的服务将被视为接受修改后的协议。\n"
            + "一、账号注册\n"
            + "1、用户在使用本服务前需要注册一个“邻街”账号。“邻街”账号应当使用手机号码绑定注册，请用户使用尚未与“邻街”账号绑定的手机号码，以及未被示例科技根据本协议封禁的手机号码注册“邻街”账号。示例科技可以根据用户需求或产品需要对账号注册和绑定的方式进行变更，而无须事先通知用户。\n"
            + "2、“邻街”系基于地理位置的移动社交产品，用户注册时应当授权示例科技公开及使用其地理位置信息方可成功注册“邻街”账号。故用户完成注册即表明用户同意示例科技提取、公开及使用用户的地理位置信息。如用户需要终止向其他用户公开其地理位置信息，可自行设置为隐身状态。\n"
            + "3、鉴于“邻街”账号的绑定注册方式，您同意示例科技在注册时将使用您提供的手机号码及/或自动提取您的手机号码及自动提取您的手机设备识别码等信息用于注册。\n"
            + "4、在用户注册及使用本服务时，示例科技需要搜集能识别用户身份的个人信息以便示例科技可以在必要时联系用户，或为用户提供更好的使用体验。示例科技搜集的信息包括但不限于用户的姓名、性别、年龄、出生日期、身份证号、地址、学校情况、公司情况、所属行业、兴趣爱好、常出没的地方、个人说明；示例科技同意对这些信息的使用将受限于第三条用户个人隐私信息保护的约束。\n"
            // 二、服务内容
            + "二、服务内容\n"
            + "1、本服务的具体内容由示例科技根据实际情况提供，包括但不限于授权用户通过其账号进行即时通讯、添加好友、加入群组、关注他人、发布留言。示例科技可以对其提供的服务予以变更，且示例科技提供的服务内容可能随时变更；用户将会收到示例科技关于服务变更的通知。\n"
            + "2、示例科技提供的服务包含免费服务与收费服务。用户可以通过付费方式购买收费服务，具体方式为：用户通过网上银行、支付宝或其他“邻街”平台提供的付费途径支付一定数额的人民币购买“邻街”平台的虚拟货币——邻街币，然后根据示例科技公布的资费标准以邻街币购买用户欲使用的收费服务，从而获得收费服务使用权限。对于收费服务，示例科技会在用户使用之前给予用户明确的提示，只有用户根据提示确认其同意按照前述支付方式支付费用并完成了支付行为，用户才能使用该等收费服务。支付行为的完成以银行或第三方支付平台生成“支付已完成”的确认通知为准。\n"// 三、用户个人隐私信息保护
            + "三、用户个人隐私信息保护\n"
            + "1、用户在注册账号或使用本服务的过程中，可能需要填写或提交一些必要的信息，如法律法规、规章规范性文件（以下称“法律法规”）规定的需要填写的身份信息。如用户提交的信息不完整或不符合法律法规的规定，则用户可能无法使用本服务或在使用本服务的过程中受到限制。\n"
            + "2、个人隐私信息是指涉及用户个人身份或个人隐私的信息，比如，用户真实姓名、身份证号、手机号码、手机设备识别码、IP地址、用户聊天记录。非个人隐私信息是指用户对本服务的操作状态以及使用习惯等明确且客观反映在示例科技服务器端的基本记录信息、个人隐私信息范围外的其它普通信息，以及用户同意公开的上述隐私信息。\n"
            + "3、尊重用户个人隐私信息的私有性是示例科技的一贯制度，示例科技将采取技术措施和其他必要措施，确保用户个人隐私信息安全，防止在本服务中收集的用户个人隐私信息泄露、毁损或丢失。在发生前述情形或者示例科技发现存在发生前述情形的可能时，将及时采取补救措施。\n"
            + "4、示例科技未经用户同意不向任何第三方公开、 透露用户个人隐私信息。但以下特定情形除外：\n"
            + "(1) 示例科技根据法律法规规定或有权机关的指示提供用户的个人隐私信息；\n"
            + "(2) 由于用户将其用户密码告知他人或与他人共享注册帐户与密码，由此导致的任何个人信息的泄漏，或其他非因示例科技原因导致的个人隐私信息的泄露；\n"
            + "(3) 用户自行向第三方公开其个人隐私信息；\n"
            + "(4) 用户与示例科技及合作单位之间就用户个人隐私信息的使用公开达成约定，示例科技因此向合作单位公开用户个人隐私信息；\n"
            + "(5) 任何由于黑客攻击、电脑病毒侵入及其他不可抗力事件导致用户个人隐私信息的泄露。\n"
            + "5、用户同意示例科技可在以下事项中使用用户的个人隐私信息：\n"
            + "(1) 示例科技向用户及时发送重要通知，如软件更新、本协议条款的变更；\n"
            + "(2) 示例科技内部进行审计、数据分析和研究等，以改进示例科技的产品、服务和与用户之间的沟通；\n"
            + "(3) 依本协议约定，示例科技管理、审查用户信息及进行处理措施；\n"
            + "(4) 适用法律法规规定的其他事项。\n"
            + "除上述事项外，如未取得用户事先同意，示例科技不会将用户个人隐私信息使用于任何其他用途。\n"
            + "6、示例科技重视对未成年人个人隐私信息的保护。示例科技将依赖用户提供的个人信息判断用户是否为未成年人。任何18岁以下的未成年人注册账号或使用本服务应事先取得家长或其法定监护人（以下简称\"监护人\"）的书面同意。除根据法律法规的规定及有权机关的指示披露外，示例科技不会使用或向任何第三方透露未成年人的聊天记录及其他个人隐私信息。除本协议约定的例外情形外，未经监护人事先同意，示例科技不会使用或向任何第三方透露未成年人的个人隐私信息。任何18岁以下的用户不得下载和使用示例科技通过邻街软件提供的网络游戏。\n"
            + "7、用户确认，其地理位置信息为非个人隐私信息，用户成功注册“邻街”账号视为确认授权示例科技提取、公开及使用用户的地理位置信息。用户地理位置信息将作为用户公开资料之一，由示例科技向其他用户公开。如用户需要终止向其他用户公开其地理位置信息，可随时自行设置为隐身状态。\n"
            + "8、为了改善示例科技的技术和服务，向用户提供更好的服务体验，示例科技或可会自行收集使用或向第三方提供用户的非个人隐私信息。\n"// 四、内容规范
            + "四、内容规范\n"
            + "1、本条所述内容是指用户使用本服务过程中所制作、上载、复制、发布、传播的任何内容，包括但不限于账号头像、名称、用户说明等注册信息及认证资料，或文字、语音、图片、视频、图文等发送、回复或自动回复消息和相关链接页面，以及其他使用账号或本服务所产生的内容。\n"
            + "2、用户不得利用“邻街”账号或本服务制作、上载、复制、发布、传播如下法律、法规和政策禁止的内容：\n"
            + "(1) 反对宪法所确定的基本原则的；\n"
            + "(2) 危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n"
            + "(3) 损害国家荣誉和利益的；\n"
            + "(4) 煽动民族仇恨、民族歧视，破坏民族团结的；\n"
            + "(5) 破坏国家宗教政策，宣扬邪教和封建迷信的；\n"
            + "(6) 散布谣言，扰乱社会秩序，破坏社会稳定的；\n"
            + "(7) 散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n"
            + "(8) 侮辱或者诽谤他人，侵害他人合法权益的；\n"
            + "(9) 不遵守法律法规底线、社会主义制度底线、国家利益底线、公民合法权益底线、社会公共秩序底线、道德风尚底线和信息真实性底线的“七条底线”要求的；\n"
            + "(10) 含有法律、行政法规禁止的其他内容的信息。\n"
            + "3、用户不得利用“邻街”账号或本服务制作、上载、复制、发布、传播如下干扰“邻街”正常运营，以及侵犯其他用户或第三方合法权益的内容：\n"
            + "(1) 含有任何性或性暗示的；\n"
            + "(2) 含有辱骂、恐吓、威胁内容的；\n"
            + "(3) 含有骚扰、垃圾广告、恶意信息、诱骗信息的；\n"
            + "(4) 涉及他人隐私、个人信息或资料的；\n"
            + "(5) 侵害他人名誉权、肖像权、知识产权、商业秘密等合法权利的；\n"
            + "(6) 含有其他干扰本服务正常运营和侵犯其他用户或第三方合法权益内容的信息。\n"// 五、使用规则
            + "五、使用规则\n"
            + "1、用户在本服务中或通过本服务所传送、发布的任何内容并不反映或代表，也不得被视为反映或代表示例科技的观点、立场或政策，示例科技对此不承担任何责任。\n"
            + "2、用户不得利用“邻街”账号或本服务进行如下行为：\n"
            + "(1) 提交、发布虚假信息，或盗用他人头像或资料，冒充、利用他人名义的；\n"
            + "(2) 强制、诱导其他用户关注、点击链接页面或分享信息的；\n"
            + "(3) 虚构事实、隐瞒真相以误导、欺骗他人的；\n"
            + "(4) 利用技术手段批量建立虚假账号的；\n"
            + "(5) 利用“邻街”账号或本服务从事任何违法犯罪活动的；\n"
            + "(6) 制作、发布与以上行为相关的方法、工具，或对此类方法、工具进行运营或传播，无论这些行为是否为商业目的；\n"
            + "(7) 其他违反法律法规规定、侵犯其他用户合法权益、干扰“邻街”正常运营或示例科技未明示授权的行为。\n"
            + "3、用户须对利用“邻街”账号或本服务传送信息的真实性、合法性、无害性、准确性、有效性等全权负责，与用户所传播的信息相关的任何法律责任由用户自行承担，与示例科技无关。如因此给示例科技或第三方造成损害的，用户应当依法予以赔偿。\n"
            + "4、示例科技提供的服务中可能包括广告，用户同意在使用过程中显示示例科技和第三方供应商、合作伙伴提供的广告。除法律法规明确规定外，用户应自行对依该广告信息进行的交易负责，对用户因依该广告信息进行的交易或前述广告商提供的内容而遭受的损失或损害，示例科技不承担任何责任。\n"// 六、虚拟货币
            + "六、虚拟货币\n"
            + "1、示例科技将在“邻街”平台发行虚拟货币，即邻街币。邻街币可用于购买“邻街”平台的增值服务，包括但不限于表情服务及会员服务，除此外，不得用于其他任何用途。该等增值服务的价格均以邻街币为单位，具体价格信息将由示例科技自行决定并在相关服务页面上显示。\n"
            + "2、邻街币和人民币的兑换比例是10:1，兑换比例将由示例科技根据运营情况随时变更，并将在用户购买邻街币的相关服务页面上显示。\n"
            + "3、用户默认已开通邻街币账户，可进行邻街币购买和消费。用户可在设置页面查询到邻街币余额、购买记录和消费记录。邻街币相关信息将不作为公开信息。\n"
            + "4、用户可以通过网上银行、支付宝或其他“邻街”平台提供的充值途径为邻街币账户进行充值。用户使用邻街币购买相关收费服务后，可将相关收费服务赠与其他用户。\n"
            + "5、用户确认，邻街币一经充值成功，除法律法规明确规定外，在任何情况下不能兑换为法定货币，不能转让他人。除法律法规明确规定外，邻街币账户充值完成后，示例科技不予退款。\n"
            + "6、用户确认，邻街币只能用于购买“邻街”平台上的各类增值服务，任何情况下不得与示例科技以外的第三方进行邻街币交易，亦不得在除“邻街”平台以外的第三方平台（如淘宝）上进行交易；如违反前述约定，造成用户或第三方任何损失，示例科技不负任何责任，且如示例科技有理由怀疑用户的邻街币帐户或使用情况有作弊或异常状况，示例科技将拒绝该用户使用邻街币进行支付，直至按本协议约定采取相关封禁措施。\n"
            + "7、用户确认，除法律法规明确规定或本协议另有约定外，用户已购买的任何收费服务不能以任何理由退购（即退换成邻街币或法定货币）或调换成其他服务。\n"// 七、帐户管理
            + "七、帐户管理\n"
            + "1、 “邻街”账号的所有权归示例科技所有，用户完成申请注册手续后，获得“邻街”账号的使用权，该使用权仅属于初始申请注册人，禁止赠与、借用、租用、转让或售卖。示例科技因经营需要，有权回收用户的“邻街”账号。\n"
            + "2、用户可以更改、删除“邻街”帐户上的个人资料、注册信息及传送内容等，但需注意，删除有关信息的同时也会删除用户储存在系统中的文字和图片。用户需承担该风险。\n"
            + "3、用户有责任妥善保管注册账号信息及账号密码的安全，因用户保管不善可能导致遭受盗号或密码失窃，责任由用户自行承担。用户需要对注册账号以及密码下的行为承担法律责任。用户同意在任何情况下不使用其他用户的账号或密码。在用户怀疑他人使用其账号或密码时，用户同意立即通知示例科技。\n"
            + "4、用户应遵守本协议的各项条款，正确、适当地使用本服务，如因用户违反本协议中的任何条款，示例科技在通知用户后有权依据协议中断或终止对违约用户“邻街”账号提供服务。同时，示例科技保留在任何时候收回“邻街”账号、用户名的权利。\n"
            + "5、如用户注册“邻街”账号后一年不登录，通知用户后，示例科技可以收回该账号，以免造成资源浪费，由此造成的不利后果由用户自行承担。\n" // 八、数据储存
            + "八、数据储存\n"
            + "1、示例科技不对用户在本服务中相关数据的删除或储存失败负责。\n"
            + "2、示例科技可以根据实际情况自行决定用户在本服务中数据的最长储存期限，并在服务器上为其分配数据最大存储空间等。用户可根据自己的需要自行备份本服务中的相关数据。\n"
            + "3、如用户停止使用本服务或本服务终止，示例科技可以从服务器上永久地删除用户的数据。本服务停止、终止后，示例科技没有义务向用户返还任何数据。\n"// 九、风险承担
            + "九、风险承担\n"
            + "1、用户理解并同意，“邻街”仅为用户提供信息分享、传送及获取的平台，用户必须为自己注册账号下的一切行为负责，包括用户所传送的任何内容以及由此产生的任何后果。用户应对“邻街”及本服务中的内容自行加以判断，并承担因使用内容而引起的所有风险，包括因对内容的正确性、完整性或实用性的依赖而产生的风险。示例科技无法且不会对因用户行为而导致的任何损失或损害承担责任。\n"
            + "如果用户发现任何人违反本协议约定或以其他不当的方式使用本服务，请立即向示例科技举报或投诉，示例科技将依本协议约定进行处理。\n"
            + "2、用户理解并同意，因业务发展需要，示例科技保留单方面对本服务的全部或部分服务内容变更、暂停、终止或撤销的权利，用户需承担此风险。\n"// 十、知识产权声明
            + "十、知识产权声明\n"
            + "1、除本服务中涉及广告的知识产权由相应广告商享有外，示例科技在本服务中提供的内容（包括但不限于网页、文字、图片、音频、视频、图表等）的知识产权均归示例科技所有，但用户在使用本服务前对自己发布的内容已合法取得知识产权的除外。\n"
            + "2、除另有特别声明外，示例科技提供本服务时所依托软件的著作权、专利权及其他知识产权均归示例科技所有。\n"
            + "3、示例科技在本服务中所涉及的图形、文字或其组成，以及其他示例科技标志及产品、服务名称（以下统称“示例科技标识”），其著作权或商标权归示例科技所有。未经示例科技事先书面同意，用户不得将示例科技标识以任何方式展示或使用或作其他处理，也不得向他人表明用户有权展示、使用、或其他有权处理示例科技标识的行为。\n"
            + "4、上述及其他任何示例科技或相关广告商依法拥有的知识产权均受到法律保护，未经示例科技或相关广告商书面许可，用户不得以任何形式进行使用或创造相关衍生作品。\n"// 十一、法律责任
            + "十一、法律责任\n"
            + "1、如果示例科技发现或收到他人举报或投诉用户违反本协议约定的，示例科技有权不经通知随时对相关内容，包括但不限于用户资料、聊天记录进行审查、删除，并视情节轻重对违规账号处以包括但不限于警告、账号封禁 、设备封禁 、功能封禁 的处罚，且通知用户处理结果。\n"
            + "2、因违反用户协议被封禁的用户，可以自行到http://www.app-portal.example 查询封禁期限，并在封禁期限届满后自助解封。其中，被实施功能封禁的用户会在封禁期届满后自动恢复被封禁功能。被封禁用户可向示例科技网站相关页面提交申诉，示例科技将对申诉进行审查，并自行合理判断决定是否变更处罚措施。\n"
            + "3、用户理解并同意，示例科技有权依合理判断对违反有关法律法规或本协议规定的行为进行处罚，对违法违规的任何用户采取适当的法律行动，并依据法律法规保存有关信息向有关部门报告等，用户应承担由此而产生的一切法律责任。\n"
            + "4、用户理解并同意，因用户违反本协议约定，导致或产生的任何第三方主张的任何索赔、要求或损失，包括合理的律师费，用户应当赔偿示例科技与合作公司、关联公司，并使之免受损害。\n"// 十二、不可抗力及其他免责事由
            + "十二、不可抗力及其他免责事由\n"
            + "1、用户理解并确认，在使用本服务的过程中，可能会遇到不可抗力等风险因素，使本服务发生中断。不可抗力是指不能预见、不能克服并不能避免且对一方或双方造成重大影响的客观事件，包括但不限于自然灾害如洪水、地震、瘟疫流行和风暴等以及社会事件如战争、动乱、政府行为等。出现上述情况时，示例科技将努力在第一时间与相关单位配合，及时进行修复，但是由此给用户或第三方造成的损失，示例科技及合作单位在法律允许的范围内免责。\n"
            + "2、本服务同大多数互联网服务一样，受包括但不限于用户原因、网络服务质量、社会环境等因素的差异影响，可能受到各种安全问题的侵扰，如他人利用用户的资料，造成现实生活中的骚扰；用户下载安装的其它软件或访问的其他网站中含有“特洛伊木马”等病毒，威胁到用户的计算机信息和数据的安全，继而影响本服务的正常使用等等。用户应加强信息安全及使用者资料的保护意识，要注意加强密码保护，以免遭致损失和骚扰。\n"
            + "3、用户理解并确认，本服务存在因不可抗力、计算机病毒或黑客攻击、系统不稳定、用户所在位置、用户关机以及其他任何技术、互联网络、通信线路原因等造成的服务中断或不能满足用户要求的风险，因此导致的用户或第三方任何损失，示例科技不承担任何责任。\n"
            + "4、用户理解并确认，在使用本服务过程中存在来自任何他人的包括误导性的、欺骗性的、威胁性的、诽谤性的、令人反感的或非法的信息，或侵犯他人权利的匿名或冒名的信息，以及伴随该等信息的行为，因此导致的用户或第三方的任何损失，示例科技不承担任何责任。\n"
            + "5、用户理解并确认，示例科技需要定期或不定期地对“邻街”平台或相关的设备进行检修或者维护，如因此类情况而造成服务在合理时间内的中断，示例科技无需为此承担任何责任，但示例科技应事先进行通告。\n"
            + "6、示例科技依据法律法规、本协议约定获得处理违法违规或违约内容的权利，该权利不构成示例科技的义务或承诺，示例科技不能保证及时发现违法违规或违约行为或进行相应处理。\n"
            + "7、用户理解并确认，对于示例科技向用户提供的下列产品或者服务的质量缺陷及其引发的任何损失，示例科技无需承担任何责任：\n"
            + "(1) 示例科技向用户免费提供的服务；\n"
            + "(2) 示例科技向用户赠送的任何产品或者服务。\n"
            + "8、在任何情况下，示例科技均不对任何间接性、后果性、惩罚性、偶然性、特殊性或刑罚性的损害，包括因用户使用“邻街”或本服务而遭受的利润损失，承担责任（即使示例科技已被告知该等损失的可能性亦然）。尽管本协议中可能含有相悖的规定，示例科技对用户承担的全部责任，无论因何原因或何种行为方式，始终不超过用户因使用示例科技提供的服务而支付给示例科技的费用(如有)。\n"// 十三、服务的变更、中断、终止
            + "十三、服务的变更、中断、终止\n"
            + "1、鉴于网络服务的特殊性，用户同意示例科技有权随时变更、中断或终止部分或全部的服务（包括收费服务）。示例科技变更、中断或终止的服务，示例科技应当在变更、中断或终止之前通知用户，并应向受影响的用户提供等值的替代性的服务；如用户不愿意接受替代性的服务，如果该用户已经向示例科技支付的邻街币，示例科技应当按照该用户实际使用服务的情况扣除相应邻街币之后将剩余的邻街币退还用户的邻街币账户中。\n"
            + "2、如发生下列任何一种情形，示例科技有权变更、中断或终止向用户提供的免费服务或收费服务，而无需对用户或任何第三方承担任何责任：\n"
            + "(1) 根据法律规定用户应提交真实信息，而用户提供的个人资料不真实、或与注册时信息不一致又未能提供合理证明；\n"
            + "(2) 用户违反相关法律法规或本协议的约定；\n"
            + "(3) 按照法律规定或有权机关的要求；\n"
            + "(4) 出于安全的原因或其他必要的情形。\n"// 十四、“附近活动”服务说明与免责条款
            + "十四、“附近活动”服务说明与免责条款\n"
            + "1、邻街“附近活动”功能板块，是以地理位置为基础、发布用户周边文化活动信息的活动信息共享平台（下称“本平台”）。\n"
            + "2、本平台发布之全部文化活动信息,包括但不限于活动地理位置信息，均直接或者间接来自于文化活动主办方。\n"
            + "3、本平台发布文化活动信息，意在宣传文化活动、丰富用户文化生活。本平台用户于本平台“附近活动”功能板块发布的留言、评论等信息，均系用户自行发布。本平台不对上述信息的真实性、准确性，或及时性、完整性负责。\n"
            + "4、如果相关文化活动主办方及/或相关权利主体，认为该等文化活动信息之发布，侵害其合法权益，可致电400-000-0000，本平台在核实其提供的证明材料后，将依法履行网络平台发布者的义务，维护其合法权益。\n"// 十五、其他
            + "十五、其他\n"
            + "1、示例科技郑重提醒用户注意本协议中免除示例科技责任和限制用户权利的条款，请用户仔细阅读，自主考虑风险。未成年人应在法定监护人的陪同下阅读本协议。\n"
            + "2、本协议的效力、解释及纠纷的解决，适用于中华人民共和国法律。若用户和示例科技之间发生任何纠纷或争议，首先应友好协商解决，协商不成的，用户同意将纠纷或争议提交示例科技住所地有管辖权的人民法院管辖。\n"
            + "3、本协议的任何条款无论因何种原因无效或不具可执行性，其余条款仍有效，对双方具有约束力。";
}
