/*
 * Shows and edits one user's profile, keyed by the ID passed in the "linjieID" extra. On create,
 * the fields are filled from the local users table when a row exists, and otherwise from the
 * UsersInfo SOAP call, whose reply reaches the main thread as message 2 on the handler. The
 * "modify" extra or the edit button enables the fields for editing. Confirm must run getMap and
 * getNearByProfile before update, because the background call sends the shared map and the
 * handler's message 1 writes profile to the database only when the server answers "true". Coming
 * back to the screen reloads it from the server.
 */
package net.landaro.weplat.me;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.db.DBWrapper;
import net.landaro.weplat.entity.NearByPeopleProfile;
import net.landaro.weplat.util.LoadImage;
import net.landaro.weplat.util.TextUtils;
import net.landaro.weplat.util.WebService;

import org.ksoap2.serialization.SoapObject;

public class ModifyInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView mBirth;
	/**
	 * mLinjieID is disabled in initViews, and enable never turns it back on, so the ID shown here
	 * stays read-only.
	 */
	private EditText mLinjieID, mNickname, mHeight, mSign, mCompany, mSchool,
			mConstellation, mCareer, mRecord, mInterest,
			mHangout, mIntroduction, mSkill, mLookingfor, mState;
	private Button mCancle, mConfirm, mEdit;
	ImageView mIcon;
	LinearLayout mLayoutEdit;
	/**
	 * Built from the form by getNearByProfile on confirm, and written to the local database by the
	 * handler's message 1 after the server accepts the update.
	 */
	private NearByPeopleProfile profile;
	private DBWrapper mDbWrapper;
	/**
	 * Method name and SOAP action pairs passed to WebService.callWebService: one pair reads the
	 * profile in info, the other saves it in update.
	 */
	private String METHOD_NAME_USERINFO = "UsersInfo";
	private String SOAP_ACTION_USERINFO = "http://tempuri.org/UsersInfo";
	private String METHOD_NAME_UPDATEUSERINFO = "UpdateUsersInfo";
	private String SOAP_ACTION_UPDATEUSERINFO = "http://tempuri.org/UpdateUsersInfo";
	/**
	 * Request parameters for the update call, filled by getMap and read later on the background
	 * thread in update; info builds its own local map instead.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * The user ID from the launching intent. It is the key for the local row, both SOAP calls and
	 * the icon screen.
	 */
	String mLinjieNo;
	DatePickerDialog mDatePickerDialog = null;
	private String[] destination, state;

	ArrayAdapter<String> dstAdapter, stateAdapter;
	
	/**
	 * initViews must run before the database query, because it is where mDbWrapper is obtained. A
	 * non-empty cursor means a cached row exists, so the form is filled locally; an empty one
	 * falls back to the server call in info.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyinfo);
		mLinjieNo = getIntent().getStringExtra("linjieID");
		System.out.println(mLinjieNo+"--mLinjieNo");
		initViews();
		initEvents();
		Cursor cursor = mDbWrapper.selectUsers("users",
				mLinjieNo);
		if(cursor.getCount() != 0){
			System.out.println("ModifyInfoActivityModifyInfoActivity");
			initUserInfo();
		}else{
			info();
		}
	}
	
	/**
	 * Binds every view and starts with the ID, birthday and icon disabled. When the "modify" extra
	 * equals "modify", the screen opens in edit mode through the same toggle, enable and
	 * setBackgroud steps that the edit button uses.
	 */
	@Override
	protected void initViews() {
		back = (ImageView) findViewById(R.id.header_iv_logo);
		mIcon = (ImageView) findViewById(R.id.activity_modify_img_icon);
		mLinjieID = (EditText) findViewById(R.id.activity_modify_linjieid);
		mNickname = (EditText) findViewById(R.id.activity_modify_nickname);
		mBirth = (TextView) findViewById(R.id.activity_modify_birth);
		mConstellation = (EditText) findViewById(R.id.activity_modify_constellation);
		mHeight = (EditText) findViewById(R.id.activity_modify_height);
		mSign = (EditText) findViewById(R.id.activity_modify_sign);
		mCompany = (EditText) findViewById(R.id.activity_modify_company);
		mCareer = (EditText) findViewById(R.id.activity_modify_career);
		mSchool = (EditText) findViewById(R.id.activity_modify_school);
		mRecord = (EditText) findViewById(R.id.activity_modify_record);
		mInterest = (EditText) findViewById(R.id.activity_modify_interest);
		mHangout = (EditText) findViewById(R.id.activity_modify_hangout);
		mIntroduction = (EditText) findViewById(R.id.activity_modify_introduction);
		mSkill = (EditText) findViewById(R.id.activity_modify_skill);
		mCancle = (Button) findViewById(R.id.activity_modify_cancle);
		mConfirm = (Button) findViewById(R.id.activity_modify_confirm);
		mEdit = (Button) findViewById(R.id.activity_modify_edit);
		mDbWrapper = DBWrapper.getInstance(this);
		mLinjieID.setClickable(false);
		mLinjieID.setEnabled(false);
		mBirth.setClickable(false);
		mBirth.setEnabled(false);
		destination= new String[]{"兴趣交友", "技能交友", "婚恋交友"};
		dstAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, destination);
		mState = (EditText) findViewById(R.id.activity_modify_state);
		mLookingfor = (EditText) findViewById(R.id.activity_modify_lookingfor);
		mLayoutEdit = (LinearLayout) findViewById(R.id.mofidy_layout_edit);
		mIcon.setClickable(false);
		mIcon.setEnabled(false);
		// On first launch the edit layout's visibility comes from the layout file, so this toggle
		// shows it if it starts hidden and hides it if it starts visible.
		if ("modify".equals(getIntent().getStringExtra("modify"))) {
			if (mLayoutEdit.getVisibility() == View.GONE
					|| mLayoutEdit.getVisibility() == View.INVISIBLE) {
				mLayoutEdit.setVisibility(View.VISIBLE);
			} else {
				mLayoutEdit.setVisibility(View.GONE);
			}
			enable();
			setBackgroud();
		}
		
	}

	/**
	 * Makes the text fields focusable on touch and turns on the birthday view and the icon. The
	 * icon click that opens the icon screen has effect only after this runs.
	 */
	public void enable(){
		mBirth.setEnabled(true);
		mState.setFocusableInTouchMode(true);
		mLookingfor.setFocusableInTouchMode(true);
		mNickname.setFocusableInTouchMode(true);
		mBirth.setFocusableInTouchMode(true);
		mConstellation.setFocusableInTouchMode(true);
		mHeight.setFocusableInTouchMode(true);
		mSign.setFocusableInTouchMode(true);
		mCompany.setFocusableInTouchMode(true);
		mCareer.setFocusableInTouchMode(true);
		mSchool.setFocusableInTouchMode(true);
		mRecord.setFocusableInTouchMode(true);
		mInterest.setFocusableInTouchMode(true);
		mHangout.setFocusableInTouchMode(true);
		mIntroduction.setFocusableInTouchMode(true);
		mSkill.setFocusableInTouchMode(true);
		mIcon.setClickable(true);
		mIcon.setEnabled(true);
	}
	/**
	 * The date dialog is created once here and shown on each birthday click. Its month argument is
	 * zero-based, so 10 opens it on November 10, 2014.
	 */
	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		mNickname.setOnClickListener(this);
		mBirth.setOnClickListener(this);
		mConstellation.setOnClickListener(this);
		mHeight.setOnClickListener(this);
		mSign.setOnClickListener(this);
		mCompany.setOnClickListener(this);
		mCareer.setOnClickListener(this);
		mSchool.setOnClickListener(this);
		mRecord.setOnClickListener(this);
		mInterest.setOnClickListener(this);
		mHangout.setOnClickListener(this);
		mIntroduction.setOnClickListener(this);
		mSkill.setOnClickListener(this);
		mCancle.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mState.setOnClickListener(this);
		mLookingfor.setOnClickListener(this);
		mDatePickerDialog = new DatePickerDialog(this,
				new DatePickerListener(), 2014, 10, 10);
		mEdit.setOnClickListener(this);
		mIcon.setOnClickListener(this);

	}

	/**
	 * Gives the editable fields the edit-box background, as a visual cue that editing is on.
	 */
	public void setBackgroud() {
		mNickname.setBackgroundResource(R.drawable.login_editbox);
		mHeight.setBackgroundResource(R.drawable.login_editbox);
		mSign.setBackgroundResource(R.drawable.login_editbox);
		mCompany.setBackgroundResource(R.drawable.login_editbox);
		mCareer.setBackgroundResource(R.drawable.login_editbox);
		mSchool.setBackgroundResource(R.drawable.login_editbox);
		mRecord.setBackgroundResource(R.drawable.login_editbox);
		mInterest.setBackgroundResource(R.drawable.login_editbox);
		mHangout.setBackgroundResource(R.drawable.login_editbox);
		mIntroduction.setBackgroundResource(R.drawable.login_editbox);
		mSkill.setBackgroundResource(R.drawable.login_editbox);
		mState.setBackgroundResource(R.drawable.login_editbox);
		mLookingfor.setBackgroundResource(R.drawable.login_editbox);
	}

	/**
	 * Clicks on the text fields are registered, but they fall through this switch with no case, so
	 * only the header logo, edit, icon, cancel, confirm and birthday ids act.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_iv_logo:
			finish();
			break;
		// The layout toggles on each press, but the fields are enabled every time. A second press
		// hides the buttons while the fields stay editable.
		case R.id.activity_modify_edit:
			if (mLayoutEdit.getVisibility() == View.GONE
					|| mLayoutEdit.getVisibility() == View.INVISIBLE) {
				mLayoutEdit.setVisibility(View.VISIBLE);
			} else {
				mLayoutEdit.setVisibility(View.GONE);
			}
			enable();
			setBackgroud();
			break;
		case R.id.activity_modify_img_icon:
			Intent intent = new Intent(this, ModifyIconActivity.class);
			intent.putExtra("id", mLinjieNo);
			
			startActivity(intent);
			break;
		case R.id.activity_modify_cancle:

			finish();
			break;
		// Order matters here: getMap fills the parameters that update sends, and getNearByProfile
		// sets the profile that the handler saves once the server succeeds.
		case R.id.activity_modify_confirm:
			// 确认，数据回传，
			getMap();
			getNearByProfile();
			update();
			break;
		case R.id.activity_modify_birth:
			mDatePickerDialog.show();
			break;
		}
	}

	/**
	 * Runs on the main thread and receives results that the background tasks post. Message 1
	 * carries the update reply and message 2 carries the profile reply, so the views are only
	 * touched here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 修改用户信息
				SoapObject soapObject1 = (SoapObject) msg.obj;
				if (soapObject1 != null) {
					// The local row is rewritten only once the server has saved the profile.
					if (!"true".equals(soapObject1.getProperty("UpdateUsersInfoResult").toString())) {
						System.out.println("handler;;;;;;;;;true");
						showCustomToast("修改失败");
					} else {
						mDbWrapper.updateUser(mLinjieNo, profile);
						showCustomToast("修改成功");
					}
				} else {
					showCustomToast("网络异常，请稍后再试");
				}
				break;
			// Each field reads the same SOAP property. The text "anyType{}" is treated as an empty
			// value and shown as an empty string.
			case 2:// 获取用户信息
				SoapObject soapObject = (SoapObject) msg.obj;
				
				if (soapObject != null) {
					SoapObject soapObject2 = (SoapObject) soapObject.getProperty("UsersInfoResult");
					
					String linjieID = soapObject2.getProperty("LinJieNo")
							.toString();
					String name = soapObject2.getProperty("Name")
							.toString();

					String birth = "anyType{}".equals(soapObject2.getProperty("Birthday")
							.toString()) ? "" : soapObject2.getProperty("Birthday").toString();
					String imageurl = ("anyType{}".equals(soapObject2
							.getProperty("HeadImgUrl").toString()) || soapObject2
							.getProperty("HeadImgUrl") == null) ? "" : soapObject2
							.getProperty("HeadImgUrl").toString();
					String constellation = ("anyType{}".equals(soapObject2
							.getProperty("Constellation").toString()) || soapObject2
							.getProperty("Constellation") == null) ? ""
							: soapObject2.getProperty("Constellation").toString();
					String height = ("anyType{}".equals(soapObject2
							.getProperty("Height").toString()) || soapObject2
							.getProperty("Height") == null) ? "" : soapObject2
							.getProperty("Height").toString();
					String sign = ("anyType{}".equals(soapObject2
							.getProperty("Signature").toString()) || soapObject2
							.getProperty("Signature") == null) ? "" : soapObject2
							.getProperty("Signature").toString();
					// A missing or "anyType{}" purpose falls to the first of the three labels. Any
					// of the three labels is kept as is, and any other text is shown raw.
					String lookingfor ;
					if("anyType{}".equals(soapObject2
							.getProperty("Lookingfor").toString())||soapObject2
							.getProperty("Lookingfor") == null||"兴趣交友".equals(soapObject2
									.getProperty("Lookingfor").toString())){
						lookingfor="兴趣交友";
					}else if("技能交友".equals(soapObject2
							.getProperty("Lookingfor").toString())){
						lookingfor="技能交友";
					}else if("婚恋交友".equals(soapObject2
							.getProperty("Lookingfor").toString())){
						lookingfor="婚恋交友";
					}else{
						lookingfor=soapObject2
								.getProperty("Lookingfor").toString();
					}
					// The server stores the relationship state as "1", "2" or "3", which is mapped
					// to the three labels that getMap maps back. Any other value is shown as its
					// raw text.
					String state ;
					if("1".equals(soapObject2
							.getProperty("State").toString())){
						state="单身";
					}else if("2".equals(soapObject2
							.getProperty("State").toString())){
						state="有男女朋友";
					}else if("3".equals(soapObject2
							.getProperty("State").toString())){
						state="已婚";
					}else{
						state=soapObject2.getProperty("State").toString();
					}
					
					
					
					// These use string concatenation before comparing, so a null property becomes
					// "null" rather than throwing at this point.
					String company = "anyType{}".equals(""
							+ soapObject2.getProperty("Company"))
									|| soapObject2.getProperty("Company") == null ? ""
									: soapObject2.getProperty("Company").toString();
					String career = "anyType{}".equals(""
							+ soapObject2.getProperty("Career"))
									|| soapObject2.getProperty("Career") == null ? ""
									: soapObject2.getProperty("Career").toString();
					String school = "anyType{}".equals(""
							+ soapObject2.getProperty("School"))
									|| soapObject2.getProperty("School") == null ? ""
									: soapObject2.getProperty("School").toString();
					String education = "anyType{}".equals(""
							+ soapObject2.getProperty("Education"))
									|| soapObject2.getProperty("Education") == null ? ""
									: "" + soapObject2.getProperty("Education");
					String interest = "anyType{}".equals(""
							+ soapObject2.getProperty("Interest"))
									|| soapObject2.getProperty("Interest") == null ? ""
									: soapObject2.getProperty("Interest").toString();
					String place = "anyType{}".equals(""
							+ soapObject2.getProperty("Place"))
									|| soapObject2.getProperty("Place") == null ? ""
									: soapObject2.getProperty("Place").toString();
					String description = "anyType{}".equals(""
							+ soapObject2.getProperty("Description"))
									|| soapObject2.getProperty("Description") == null ? ""
									: soapObject2.getProperty("Description").toString();
					String skill = "anyType{}".equals(""
							+ soapObject2.getProperty("Skill"))
									|| soapObject2.getProperty("Skill") == null ? ""
									: soapObject2.getProperty("Skill").toString();
					if (mIcon != null) {
						LoadImage loadImage = new LoadImage(
								ModifyInfoActivity.this, mIcon);
						// The image name is appended to the fixed upload folder address, and
						// LoadImage fetches the bitmap for the icon.
						Bitmap bmp = loadImage
								.getBitmap("http://images.example/UploadImg/"
										+ imageurl);
						mIcon.setImageBitmap(bmp);
					} else {
						mIcon.setImageResource(R.drawable.female_icon);
					}
					mLinjieID.setText(linjieID);
					
					mNickname.setText(name);
					mState.setText(state);
					mLookingfor.setText(lookingfor);
					// Keeps only the date part of a date-time value, for example
					// "1990-05-20T00:00:00" becomes "1990-05-20".
					mBirth.setText(birth.split("T")[0]);
					if(constellation != null ){
						mConstellation.setText(constellation);
					}else{
						mConstellation.setText("");
					}
					// An empty birthday has no "-" and so no index 1.
					if (birth.contains("-")) {
						System.out.println(birth.split("T")[0].split("-")[0]+"->>>>>-"+birth.split("T")[0].split("-")[1]);
					}
					mHeight.setText(height);
					mSign.setText(sign);

					mCompany.setText(company);
					mCareer.setText(career);
					mSchool.setText(school);
					mRecord.setText(education);
					mInterest.setText(interest);
					mHangout.setText(place);
					mIntroduction.setText(description);
					mSkill.setText(skill);

				} else {
					showCustomToast("网络异常，请稍后再试");
				}
				break;
			}
		};
	};

	/**
	 * Fetches the profile from the server off the main thread and hands the reply to the handler
	 * as message 2. It runs from onCreate when no local row exists, and from onRestart on every
	 * return to this screen, such as coming back from the icon screen.
	 */
	public void info() {
		// A separate local map, so this read request never mixes with the update parameters held
		// in the field map.
		final Map<String, Object> map = new HashMap<String, Object>();
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			// Runs on the main thread before the background work, so the ID is in the map before
			// the call reads it.
			protected void onPreExecute() {
				super.onPreExecute();
				map.put("LinjieNo", mLinjieNo);
				showLoadingDialog("正在读取信息,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {

				
				try {
					// Waits two seconds before the call, while the loading dialog stays on screen.
					Thread.sleep(2000);
					SoapObject soapObject = WebService.callWebService(
							METHOD_NAME_USERINFO, map, SOAP_ACTION_USERINFO);
					System.out.println(soapObject+"--resultSoapObject");
					// A message is posted only for a non-null reply, and only then does the task
					// return true. The loading dialog is closed in onPostExecute whatever the
					// result.
					if (soapObject != null) {
						System.out.println("resultSoapObject+++++++..>>>>>>>");
						Message msg = new Message();
						msg.what = 2;
						msg.obj = soapObject;
						handler.sendMessage(msg);
						return true;
					}
				} catch (InterruptedException e) {
					showCustomToast("出错了！");
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
			}
		});
	}
	
	/**
	 * Fills the form from the cached users row for this ID. The same "anyType{}" values stored
	 * from the server are shown as empty, and the image falls back to the default icon.
	 */
	public void initUserInfo(){
		Cursor cursor = mDbWrapper.selectUsers("users",
				mLinjieNo);
		// onCreate only calls this after checking that the query has rows, so the first row
		// exists.
		cursor.moveToFirst();
		mLinjieID.setText(cursor.getString(cursor.getColumnIndex("linjieid")));
		String name = cursor.getString(cursor.getColumnIndex("nick_name"));
		if ("anyType{}".equals(name)){
			mNickname.setText("");
		}else{
			mNickname.setText(name);
		}
		String birth =cursor.getString(cursor.getColumnIndex("birthday"));
		// When the birthday is "anyType{}", the text view keeps whatever it already shows.
		if(!"anyType{}".equals(birth)){
			mBirth.setText(birth.split("T")[0]);
		}
		
		
		String constellation=cursor.getString(cursor.getColumnIndex("constellation"));
		if(("anyType{}".equals(constellation))){
			mConstellation.setText("");
		}else{
			mConstellation.setText(constellation);
		}
		String height=cursor.getString(cursor.getColumnIndex("height"));
		if(("anyType{}".equals(height))){
			mHeight.setText("");
		}else{
			mHeight.setText(height);
		}
		String signature = cursor.getString(cursor.getColumnIndex("signature"));
		if(("anyType{}".equals(signature))){
			mSign.setText("");
		}else{
			mSign.setText(signature);
		}
		
		String state=cursor.getString(cursor.getColumnIndex("state"));
		System.out.println(state+"======state");
		// Unlike the server path, an unknown or missing state here shows the first label, "单身",
		// which getMap also sends as 1.
		if("1".equals(state)){
			mState.setText("单身");
		}else if("2".equals(state)){
			mState.setText("有男女朋友");
		}else if("3".equals(state)){
			mState.setText("已婚");
		}else{
			mState.setText("单身");
		}
		String looking_for = cursor.getString(cursor.getColumnIndex("looking_for"));
		if("anyType{}".equals(looking_for)||looking_for == null||"兴趣交友".equals(looking_for)){
			mLookingfor.setText("兴趣交友");
		}else if("技能交友".equals(looking_for)){
			mLookingfor.setText("技能交友");
		}else if("婚恋交友".equals(looking_for)){
			mLookingfor.setText("婚恋交友");
		}else{
			mLookingfor.setText(looking_for);
		}
		String company = cursor.getString(cursor.getColumnIndex("company"));
		if(("anyType{}".equals(company))){
			mCompany.setText("");
		}else{
			mCompany.setText(company);
		}
		String career=cursor.getString(cursor.getColumnIndex("career"));
		if(("anyType{}".equals(career))){
			mCareer.setText("");
		}else{
			mCareer.setText(career);
		}
		
		String school=cursor.getString(cursor.getColumnIndex("school"));
		if(("anyType{}".equals(school))){
			mSchool.setText("");
		}else{
			mSchool.setText(school);
		}
		
		String education=cursor.getString(cursor.getColumnIndex("education"));
		if(("anyType{}".equals(education))){
			mRecord.setText("");
		}else{
			mRecord.setText(education);
		}
		
		
		String interest=cursor.getString(cursor.getColumnIndex("interest"));
		if(("anyType{}".equals(interest))){
			mInterest.setText("");
		}else{
			mInterest.setText(interest);
		}
		
		
		String place = cursor.getString(cursor.getColumnIndex("place"));
		if(("anyType{}".equals(place))){
			mHangout.setText("");
		}else{
			mHangout.setText(place);
		}
		
		String description=cursor.getString(cursor.getColumnIndex("description"));
		
		if(("anyType{}".equals(description))){
			mIntroduction.setText("");
		}else{
			mIntroduction.setText(description);
		}
		String skill=cursor.getString(cursor.getColumnIndex("skill"));
		if(("anyType{}".equals(skill))){
			mSkill.setText("");
		}else{
			mSkill.setText(skill);
		}
		String imageUrl =cursor.getString(cursor.getColumnIndex("headurl"));
		if(("anyType{}".equals(imageUrl))){
			mIcon.setImageResource(R.drawable.female_icon);
		}else{
			LoadImage loadImage = new LoadImage(this, mIcon);
			Bitmap bm=loadImage.getBitmap("http://images.example/UploadImg/"+imageUrl);
			mIcon.setImageBitmap(bm);
			
		}
	}

	/**
	 * Accepts only birth years before 1998 and shows a toast for any later year. Both the birthday
	 * text and the constellation are updated from the chosen date.
	 */
	class DatePickerListener implements DatePickerDialog.OnDateSetListener {
		// 选中日期时 调用该方法
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if (year < 1998) {
				// The picker's month is zero-based. Choosing May 20, 1990 arrives as 1990, 4, 20
				// and is shown as "1990-5-20".
				int birhtmonth = monthOfYear + 1;
				System.out.println(year+"-"+monthOfYear+"-"+dayOfMonth);
				mBirth.setText(year + "-" + birhtmonth + "-" + dayOfMonth);
				// The constellation helper receives the zero-based month, not the displayed one.
				mConstellation.setText(TextUtils.getconstellation(monthOfYear, dayOfMonth));
			}else{
				showCustomToast("您选的年龄不符合要求..");
			}
		}

	};
	public void validate(){
		if(mBirth.getText().toString()==null){
			showCustomToast("请输入出生日期");
		}
	}
	/**
	 * Builds the update request from the form. State labels become the integers 1, 2 and 3
	 * (unknown text becomes 1), and an empty height is sent as the integer 1.
	 */
	public void getMap() {
		System.out.println("{{{{{>>>>>>>>>>>>>>>>>");
		map.put("LinjieNo", mLinjieNo);
		map.put("Name", mNickname.getText().toString());
		map.put("Birthday", mBirth.getText().toString());
		map.put("Signature", mSign.getText().toString());
		map.put("Lookingfor", mLookingfor.getText().toString());
		map.put("Constellation", mConstellation.getText().toString());
		if("单身".equals(mState.getText().toString())){
			System.out.println("State----------------=============1");
			map.put("State", 1);
		}else if("有男女朋友".equals(mState.getText().toString())){
			System.out.println("State----------------===================2");
			map.put("State", 2);
		}else if("已婚".equals(mState.getText().toString())){
			System.out.println("State----------------==============3");
			map.put("State", 3);
		}else{
			map.put("State", 1);
		}
		
		// An empty height box sends the number 1, while a non-empty one sends its text unchanged,
		// for example "175".
		if(!"".equals(mHeight.getText().toString())&& mHeight.getText().toString()!=null){
			map.put("Height", mHeight.getText().toString());
		}else{
			map.put("Height", 1);
		}
		map.put("Company", mCompany.getText().toString());
		map.put("Career", mCareer.getText().toString());
		map.put("School", mSchool.getText().toString());
		map.put("Education", mRecord.getText().toString());
		map.put("Interest", mInterest.getText().toString());
		map.put("Place", mHangout.getText().toString());
		map.put("Description", mIntroduction.getText().toString());
		map.put("Skill", mSkill.getText().toString());
		
	}
	/**
	 * Mirrors getMap for the local copy. State is stored as the strings "1" to "3", while height
	 * stays the raw text, including an empty string.
	 */
	public void getNearByProfile() {

		profile = new NearByPeopleProfile();
		
		profile.setLinjieID(mLinjieNo);
		profile.setName(mNickname.getText().toString());
		profile.setBirthday(mBirth.getText().toString());
		profile.setSignature(mSign.getText().toString());
		profile.setLookingFor(mLookingfor.getText().toString());
		profile.setConstellation(mConstellation.getText().toString());
		if("单身".equals(mState.getText().toString())){
			profile.setState("1");
		}else if("有男女朋友".equals(mState.getText().toString())){
			profile.setState("2");
		}else if("已婚".equals(mState.getText().toString())){
			profile.setState("3");
		}else{
			profile.setState("1");
		}
		profile.setHeight(mHeight.getText().toString());
		profile.setCompany(mCompany.getText().toString());
		profile.setCareer(mCareer.getText().toString());
		profile.setSchool(mSchool.getText().toString());
		profile.setEducation(mRecord.getText().toString());
		profile.setInterest(mInterest.getText().toString());
		profile.setPlace(mHangout.getText().toString());
		profile.setDescription(mIntroduction.getText().toString());
		profile.setSkill(mSkill.getText().toString());
		
	}
	/**
	 * Sends the map filled by getMap to the update method in the background. A non-null reply is
	 * posted to the handler as message 1, which shows the result toast and updates the local row.
	 */
	public void update() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {

			protected void onPreExecute() {
				super.onPreExecute();
				showCustomToast("正在修改,请稍后...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>");
				try {
					System.out.println("<<<<<<<<<<<<<<<<<<");
					SoapObject soapObject1 = WebService.callWebService(
							METHOD_NAME_UPDATEUSERINFO, map,
							SOAP_ACTION_UPDATEUSERINFO);
					System.out.println(soapObject1 +"--resultObject>>>>>>>>>");
					// The message is sent before doInBackground returns, and only for a non-null
					// reply. A null reply leaves the handler unaware, so no result toast appears.
					if (soapObject1 != null) {
						System.out.println("resultObject<<<<<<resultObject");
						Message msg = new Message();
						msg.what = 1;
						msg.obj = soapObject1;
						handler.sendMessage(msg);
						return true;
					}
				} catch (Exception e) {
					showCustomToast("出错了！");
				}
				return false;
			}

			// Closes the dialogs and the screen whatever the result, so a failed update also
			// leaves this screen.
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				System.out.println("onPostExecute>>>>>>");
				dismissLoadingDialog();
				mDatePickerDialog.dismiss();
				finish();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("onStop=========onStop");
	}
	/**
	 * Reloads from the server, so changes made on another screen, such as a new icon, show up when
	 * the user returns.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("onRestart=========onRestart");
		info();
	}
}
