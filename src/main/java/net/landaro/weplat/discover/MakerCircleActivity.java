/*
 * Shows three swipeable fragments in a ViewPager under three tab labels, and lets the user start a
 * new note. onCreate builds the pager first, then finds the tab labels and paints their colours,
 * then wires the click handlers, then makes sure the photo directory exists. A tab tap only moves
 * the pager. The page listener then recolours the tabs, so the highlight follows the pager whether
 * the user swiped or tapped. A tap on the create button opens a text note screen, and a long press
 * opens a photo chooser instead. Each screen is started for a result with its own request code.
 */
package net.landaro.weplat.discover;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.BaseApplication;
import net.landaro.weplat.R;
import net.landaro.weplat.activity.ChoosePhotoactivity;
import net.landaro.weplat.activity.SendtextActivity;
import net.landaro.weplat.adapter.MyFragmentPagerAdapter;
import net.landaro.weplat.discover.makercircle.fragment.AttentionNoteFragment;
import net.landaro.weplat.discover.makercircle.fragment.GlobalNoteFragment;
import net.landaro.weplat.discover.makercircle.fragment.TheSameCityNoteFragment;

public class MakerCircleActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvGlobal,tvCity,tvGuanzhu;
	private static final String TAG = "MainActivity";
	private ImageView ivMoreUnclicked, ivMoreClicked;
	private TextView faXian_linJieSuiBi_global,faXian_linJieSuiBi_theSameCity,faXian_linJieSuiBi_guanZhu;
	private ImageView back, create_note;
	private ViewPager mPager;// ViewPage
	private ArrayList<Fragment> fragmentsList;// Fragment集合
	private int currIndex = 0;// 当前页卡编号
	private ImageView ivBottomLine;// 图片滚动条
	private int offset = 1;// 动画图片偏移量
	private int position_one, position_two, position_three;// 移动一页的偏移量
	private ImageView mIvBack, mIvGlobal, mIvCity, mIvGuanzhu;
	private Resources resources;
	private String linjieString = "one";
	/**
	 * Request code for the text note screen; the photo screen below uses 1, so a returned result
	 * can be told apart from this one.
	 */
	public final static int sendEssay = 0;
	public final static int sendPhotoEssay = 1;

	/**
	 * Shared by every instance and replaced with a new empty list each time initData runs, so any
	 * paths held there before are dropped.
	 */
	public static ArrayList<String> mPicList;
	/**
	 * Evaluated once when the class loads; for example, a storage root of /storage/emulated/0
	 * gives /storage/emulated/0/testPhoto.
	 */
	public static String CAMERA_PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/testPhoto";
	public static String userNameStr = "";
	BaseApplication application;
	public Context applicationContext;
	private double mlongitude, mdimension;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makercircle_main);
		resources = getResources();
		linjieString = "one";
		// The pager is built before initViews finds the tab labels. This order works only because
		// the page listener runs on later page changes, not during setup, and by then the labels
		// are set.
		InitViewPager();
		initViews();
		initEvents();
		initData();

	}

	@Override
	protected void initViews() {
		ivMoreUnclicked = (ImageView) findViewById(R.id.nearbyfeeds_more_unclicked);
		ivMoreClicked = (ImageView) findViewById(R.id.nearbyfeeds_more_clicked);
		tvCity = (TextView) findViewById(R.id.nearbyfeeds_theSameCity);
		tvGlobal = (TextView) findViewById(R.id.nearbyfeeds_global);
		tvGuanzhu = (TextView) findViewById(R.id.nearbyfeeds_guanzhu);
		//默认选中第一个全球
		tvGlobal.setBackgroundColor(resources.getColor(R.color.text_bgcolor_blue));
		tvGlobal.setTextColor(resources.getColor(R.color.white));
		tvCity.setBackgroundColor(resources.getColor(R.color.white));
		tvCity.setTextColor(resources.getColor(R.color.black));
		tvGuanzhu.setBackgroundColor(resources.getColor(R.color.white));
		tvGuanzhu.setTextColor(resources.getColor(R.color.black));
		create_note = (ImageView) findViewById(R.id.create_note);
		// The indexes 0, 1 and 2 must match the order in which InitViewPager adds the fragments,
		// or a tab would open the wrong page.
		tvGlobal.setOnClickListener(new MyOnClickListener(0));
		tvCity.setOnClickListener(new MyOnClickListener(1));
		tvGuanzhu.setOnClickListener(new MyOnClickListener(2));
		back = (ImageView) findViewById(R.id.back);

	}

	@Override
	protected void initEvents() {
		ivMoreUnclicked.setOnClickListener(this);
		ivMoreClicked.setOnClickListener(this);
		back.setOnClickListener(this);
		create_note.setOnClickListener(this);
		// A long press opens the photo chooser, while a normal tap on the same view opens the text
		// editor.
		create_note.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				Intent intent = new Intent(MakerCircleActivity.this,
						ChoosePhotoactivity.class);
				startActivityForResult(intent,sendPhotoEssay);
				
				// The long press is consumed, so releasing the finger delivers no normal click.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Swaps visibility so that only the unclicked icon shows again.
		case R.id.nearbyfeeds_more_clicked:
			ivMoreUnclicked.setVisibility(View.VISIBLE);
			ivMoreClicked.setVisibility(View.GONE);
			break;
		// Started for a result with sendEssay (0), which tells this result apart from the photo
		// chooser's.
		case R.id.create_note:
			Intent intent = new Intent(MakerCircleActivity.this,
					SendtextActivity.class);
			startActivityForResult(intent,sendEssay);
			
			break;
		case R.id.back:
			finish();
			break;
		default:
		}

	}

	// 初始化数据
	private void initData() {
		mPicList = new ArrayList<String>();
		File dir_camera = new File(CAMERA_PATH);
		// A directory is created only when nothing exists at that path. mkdir makes a single
		// level, so it returns false if the storage root is missing or not writable; the result is
		// only logged.
		if (!dir_camera.exists() && !dir_camera.isDirectory()) {
			boolean mkdir = dir_camera.mkdir();
			Log.e("cxm", "mkdir=" + mkdir);
		}
	}


	/**
	 * 初始化ViewPage
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();// Fragment集合

		GlobalNoteFragment global = new GlobalNoteFragment();
		TheSameCityNoteFragment city = new TheSameCityNoteFragment();
		AttentionNoteFragment attention = new AttentionNoteFragment();
		fragmentsList.add(global);
		fragmentsList.add(city);
		fragmentsList.add(attention);
		mPager.setAdapter(new MyFragmentPagerAdapter(
				this.getSupportFragmentManager(), fragmentsList));
		// Page 0 is selected here before the listener is attached, so onPageSelected does not run
		// for it; initViews paints the first tab as selected instead.
		mPager.setCurrentItem(0);

		// 设置要viewpager要预加载的页面数量，预加载的太多占用太多内存
		mPager.setOffscreenPageLimit(2);
		
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Keeps the tab labels' colours in step with the pager after every page change, whether it
	 * came from a swipe or from a tab tap through setCurrentItem.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Each case paints the chosen tab with the blue background and white text, and resets
			// the other two to a white background with black text. For example, swiping to page 1
			// highlights tvCity and clears tvGlobal and tvGuanzhu.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one + offset,
							offset, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two + offset,
							offset, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three + offset,
							offset, 0, 0);
				}
				tvGlobal.setBackgroundColor(resources.getColor(R.color.text_bgcolor_blue));
				tvGlobal.setTextColor(resources.getColor(R.color.white));
				tvCity.setBackgroundColor(resources.getColor(R.color.white));
				tvCity.setTextColor(resources.getColor(R.color.black));
				tvGuanzhu.setBackgroundColor(resources.getColor(R.color.white));
				tvGuanzhu.setTextColor(resources.getColor(R.color.black));

				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, position_one
							+ offset, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two + offset,
							position_one + offset, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three + offset,
							position_one + offset, 0, 0);
				}
				tvCity.setBackgroundColor(resources.getColor(R.color.text_bgcolor_blue));
				tvCity.setTextColor(resources.getColor(R.color.white));
				tvGlobal.setBackgroundColor(resources.getColor(R.color.white));
				tvGlobal.setTextColor(resources.getColor(R.color.black));
				tvGuanzhu.setBackgroundColor(resources.getColor(R.color.white));
				tvGuanzhu.setTextColor(resources.getColor(R.color.black));

				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, position_two
							+ offset, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one + offset,
							position_two + offset, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three + offset,
							position_two + offset, 0, 0);
				}
				tvGuanzhu.setBackgroundColor(resources.getColor(R.color.text_bgcolor_blue));
				tvGuanzhu.setTextColor(resources.getColor(R.color.white));
				tvGlobal.setBackgroundColor(resources.getColor(R.color.white));
				tvGlobal.setTextColor(resources.getColor(R.color.black));
				tvCity.setBackgroundColor(resources.getColor(R.color.white));
				tvCity.setTextColor(resources.getColor(R.color.black));

				break;

			}
		}

	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The pager page this tab selects, fixed when the listener is built in initViews.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// ViewPager calls onPageSelected only when index differs from the current page, so
			// tapping the tab that is already shown changes nothing.
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * Only defers to BaseActivity and adds no behaviour of its own.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}



}
