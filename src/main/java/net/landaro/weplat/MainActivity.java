/*
 * Start screen with a bottom tab row and links in the Discover area. It restores the logged-in
 * user from the "userInfo" preferences into the static userLinjieId and userLinjieName, which
 * other screens read and LoginActivity writes. The Home and Me tabs open separate screens instead
 * of switching content, and onResume re-checks the Discover tab so it shows as selected on return.
 * The maker circle and nearby activity texts each open their own screen.
 */
package net.landaro.weplat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.landaro.weplat.discover.MakerCircleActivity;
import net.landaro.weplat.discover.NearActActivity;
import net.landaro.weplat.me.Me;
import net.landaro.weplat.news.NewsActivity;

/**
 * 主界面：底部的首页、发现、我三个标签，发现页显示创客圈和附近活动
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/** 当前登录用户的邻街号和昵称，未登录时为null */
	public static String userLinjieId;
	public static String userLinjieName;

	private RadioGroup mRadioGroup;
	private RadioButton mRadioHome, mRadioSquare, mRadioSelfInfo;
	private TextView mMakerCircleText, mNearActText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 恢复上次登录的用户
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		// An empty default marks "no saved user"; in that case the statics keep whatever values
		// they already have.
		String userId = sharedPreferences.getString("userId", "");
		// Example: a saved userId of "12345" is copied into userLinjieId; with no saved value the
		// field stays null on a fresh start.
		if (!"".equals(userId)) {
			userLinjieId = userId;
			userLinjieName = sharedPreferences.getString("userName", null);
		}
		// These must run after setContentView, since initViews looks up views in that layout.
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		mRadioHome = (RadioButton) findViewById(R.id.mainTabs_radio_home);
		mRadioSquare = (RadioButton) findViewById(R.id.mainTabs_radio_square);
		mRadioSelfInfo = (RadioButton) findViewById(R.id.mainTabs_radio_selfInfo);
		mMakerCircleText = (TextView) findViewById(R.id.makerCircleText);
		mNearActText = (TextView) findViewById(R.id.nearActText);
	}

	@Override
	protected void initEvents() {
		mRadioHome.setOnClickListener(this);
		mRadioSquare.setOnClickListener(this);
		mRadioSelfInfo.setOnClickListener(this);
		mMakerCircleText.setOnClickListener(this);
		mNearActText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 首页和我打开各自的界面，回到这里时显示发现
		mRadioGroup.check(R.id.mainTabs_radio_square);
	}

	@Override
	public void onClick(View v) {
		// The Discover tab has no case; tapping it only keeps it checked.
		switch (v.getId()) {
		case R.id.mainTabs_radio_home:
			startActivity(NewsActivity.class);
			break;
		case R.id.mainTabs_radio_selfInfo:
			startActivity(Me.class);
			break;
		case R.id.makerCircleText:
			startActivity(MakerCircleActivity.class);
			break;
		case R.id.nearActText:
			startActivity(NearActActivity.class);
			break;
		}
	}
}
