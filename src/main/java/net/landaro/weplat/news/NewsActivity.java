/*
 * Shows seven news category pages in a swipeable pager under a horizontal strip of tab labels,
 * with a search icon that opens SearchNews. onCreate looks up the views, attaches click listeners,
 * builds the pager and then makes sure the photo folder exists, in that order because the later
 * steps read fields set by initViews. A tab click only moves the pager, and the pager's
 * page-selected callback then slides the indicator, scrolls the strip and recolors the labels, so
 * swipes and clicks share one path. mCurrentCheckedRadioLeft carries the indicator's last offset
 * between these calls.
 */
package net.landaro.weplat.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.adapter.MyFragmentPagerAdapter;
import net.landaro.weplat.news.fragment.HardwareFragment;
import net.landaro.weplat.news.fragment.HomeFragment;
import net.landaro.weplat.news.fragment.ITreadeFragment;
import net.landaro.weplat.news.fragment.NearActFragment;
import net.landaro.weplat.news.fragment.O2OFragment;
import net.landaro.weplat.news.fragment.OperationFragment;
import net.landaro.weplat.news.fragment.SubscriptionNumFragment;
import net.landaro.weplat.view.ScrollViewPager;

public class NewsActivity extends BaseActivity implements View.OnClickListener
{
		private TextView homeText, ITreadeText, nearActText, operationText,O2OText,hardwareText,subscriptionNumText;
    private HorizontalScrollView mHorizontalScrollView;
    private ImageView search,mImageView;
    private ScrollViewPager scrollViewPager;    
    private ArrayList<Fragment> fragmentsList;
    
    /**
     * Built once when the class loads, from the external storage root plus a fixed folder name;
     * initData creates this folder.
     */
    public static String CAMERA_PATH = Environment.getExternalStorageDirectory().getPath() + "/testPhoto";
 	
    /**
     * Offset in pixels where the indicator was last left, used as the start of its next slide; the
     * first slide starts from 20.
     */
    private float mCurrentCheckedRadioLeft = 20;// init radio line on left position
   
    /**
     * 当前页面
     */
    private int currIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maker_main);

        initViews();// init TextView
        initEvents();
        initViewPager();
        initData();
    }

    /**
     * Looks up the pager, the indicator image, the strip, its seven labels and the search icon;
     * initEvents and initViewPager read these fields, so this runs before them.
     */
    @Override
    protected void initViews()
    {
    	scrollViewPager = (ScrollViewPager) this.findViewById(R.id.newsViewPage);
    	mImageView= (ImageView) this
          .findViewById(R.id.img1);
    	  
	    mHorizontalScrollView = (HorizontalScrollView) this
	          .findViewById(R.id.horizontalScrollView);
	    
	    homeText = (TextView) this.findViewById(R.id.homeText);
	    ITreadeText = (TextView) this.findViewById(R.id.ITreadeText);
	    nearActText = (TextView) this.findViewById(R.id.nearActText);
	    operationText = (TextView) this.findViewById(R.id.operationText);
	    O2OText = (TextView) this.findViewById(R.id.O2OText);
	    hardwareText = (TextView) this.findViewById(R.id.hardwareText);
	    subscriptionNumText = (TextView) this.findViewById(R.id.subscriptionNumText);

	    search= (ImageView) this.findViewById(R.id.search);
    }

    /**
     * The activity handles clicks for all seven labels and the search icon; onClick maps each id
     * to its page.
     */
    @Override
    protected void initEvents()
    {
        homeText.setOnClickListener(this);
        ITreadeText.setOnClickListener(this);
        nearActText.setOnClickListener(this);
        operationText.setOnClickListener(this);
        O2OText.setOnClickListener(this);
        hardwareText.setOnClickListener(this);
        subscriptionNumText.setOnClickListener(this);
    
        search.setOnClickListener(this);
    }

    private void initMImageView()
    {
      AnimationSet animationSet = new AnimationSet(true);
      TranslateAnimation translateAnimation = new TranslateAnimation(
          mCurrentCheckedRadioLeft, 20, 0, 0);
      System.out.println("距离左边的距离："+homeText.getLeft()+"  "+homeText.getRight());
      animationSet.addAnimation(translateAnimation);
      animationSet.setFillBefore(true);
      animationSet.setFillAfter(true);
      animationSet.setDuration(300);
      mImageView.startAnimation(animationSet);
      mImageView.setLayoutParams(new LinearLayout.LayoutParams(96, 2));
    }

		/**
		 * Creates only the last folder of CAMERA_PATH, and only when nothing exists at that path;
		 * the mkdir result is just logged, so a failure does not stop the activity.
		 */
		private void initData()
    {
    	File dir_camera = new File(CAMERA_PATH);
		if (!dir_camera.exists() && !dir_camera.isDirectory()) {
			boolean mkdir = dir_camera.mkdir();
			Log.e("cxm", "mkdir=" + mkdir);// 客户端文件夹创建日志
		}
    }

    /**
     * The order of adds fixes each page's index, 0 for the home page up to 6 for the subscription
     * page, which onClick and onPageSelected both rely on.
     */
    private void initViewPager()
    {
    	fragmentsList = new ArrayList<Fragment>();
    	
    	Fragment mHomeFragment = new HomeFragment();
    	Fragment mITreadeFragment = new ITreadeFragment();
    	Fragment mNearActFragment = new NearActFragment();
    	Fragment mOperationFragment = new OperationFragment();
    	Fragment mO2OFragment = new O2OFragment();
    	Fragment mHardwareFragment = new HardwareFragment();
    	Fragment mSubscriptionNumFragment = new SubscriptionNumFragment();
    	fragmentsList.add(mHomeFragment);
    	fragmentsList.add(mITreadeFragment);
    	fragmentsList.add(mNearActFragment);
    	fragmentsList.add(mOperationFragment);
    	fragmentsList.add(mO2OFragment);
    	fragmentsList.add(mHardwareFragment);
    	fragmentsList.add(mSubscriptionNumFragment);
    	scrollViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), 
    			fragmentsList));
    	scrollViewPager.setCurrentItem(0);
    	// With seven pages (indexes 0 to 6), a limit of 6 puts every page within reach of any
    	// current page, so all fragments are kept loaded whichever page is showing.
    	scrollViewPager.setOffscreenPageLimit(6);
    	// Page changes, whether from a swipe or from setCurrentItem in onClick, reach TextOnClick
    	// through this listener.
    	scrollViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 移动指示条并设置顶部文字颜色
     * 
     * @param textid
     * @param current
     */
    private void TextOnClick(TextView textid, int current)
    {
      // A TranslateAnimation with fill-after only shifts where the indicator is drawn, not its
      // layout position, so the slide runs from the stored offset to the tab's left edge. Example:
      // indicator last left at 20 and the chosen tab's left at 300 gives a 300 ms slide from 20 to
      // 300.
      AnimationSet animationSet = new AnimationSet(true);
      TranslateAnimation translateAnimation = new TranslateAnimation(
          mCurrentCheckedRadioLeft, textid.getLeft(), 0, 0);
      System.out.println("距离左边的距离："+textid.getLeft()+"  "+textid.getRight());
      
      animationSet.addAnimation(translateAnimation);
      animationSet.setFillBefore(true);
      animationSet.setFillAfter(true);
      animationSet.setDuration(300);

      mImageView.startAnimation(animationSet);

      // Storing the new left edge makes the next slide start where this one ends; the strip is
      // then scrolled so the tab sits rdo2 pixels in from the strip's left edge.
      mCurrentCheckedRadioLeft = (textid.getLeft());
      mHorizontalScrollView.smoothScrollTo(((int) mCurrentCheckedRadioLeft)
          - (int) getResources().getDimension(R.dimen.rdo2), 0);
      // The indicator takes the tab's full width and a height of 2 pixels, so it underlines the
      // whole label.
      mImageView.setLayoutParams(new LinearLayout.LayoutParams((textid.getRight() - textid
          .getLeft()), 2));

      // An index outside 0 to 6 leaves the label colors unchanged.
      if(current==0){
    	  ChangeFontColor(homeText);
      }else if(current==1){
    	  ChangeFontColor(ITreadeText);
      }else if(current==2){
    	  ChangeFontColor(nearActText);
      }else if(current==3){
    	  ChangeFontColor(operationText);
      }else if(current==4){
    	  ChangeFontColor(O2OText);
      }else if(current==5){
    	  ChangeFontColor(hardwareText);
      }else if(current==6){
    	  ChangeFontColor(subscriptionNumText);
      }
    }
    
    /**设置字体颜色
     * @param text
     */
    private void ChangeFontColor(TextView text)
    {
      // All seven labels go back to black before the chosen one is made blue, so only that label
      // stays highlighted.
      homeText.setTextColor(getResources().getColor(R.color.text_black));
      ITreadeText.setTextColor(getResources().getColor(R.color.text_black));
      nearActText.setTextColor(getResources().getColor(R.color.text_black));
      operationText.setTextColor(getResources().getColor(R.color.text_black));
      O2OText.setTextColor(getResources().getColor(R.color.text_black));
      hardwareText.setTextColor(getResources().getColor(R.color.text_black));
      subscriptionNumText.setTextColor(getResources().getColor(R.color.text_black));
      text.setTextColor(getResources().getColor(R.color.text_blue));
    }

    /**
     * Drives the tab strip from the pager's selected page; the scroll state and scroll offset
     * callbacks are left empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	    @Override
	    public void onPageScrollStateChanged(int arg0) {
	
	    }
	
	    @Override
	    public void onPageScrolled(int arg0, float arg1, int arg2) {
	
	    }
	
	    /**
	     * Maps each page index to its label, the reverse of onClick; any other index is ignored.
	     */
	    @Override
	    public void onPageSelected(int currentid) {
			switch (currentid) {
			case 0:
				TextOnClick(homeText, currentid);
				break;
			case 1:
				TextOnClick(ITreadeText, currentid);
				break;
			case 2:
				TextOnClick(nearActText, currentid);
				break;
			case 3:
				TextOnClick(operationText, currentid);
				break;
			case 4:
				TextOnClick(O2OText, currentid);
				break;
			case 5:
				TextOnClick(hardwareText, currentid);
			    break;
			case 6:
				TextOnClick(subscriptionNumText, currentid);
				break;
			default:
				break;
			}
	    }
	}
   
    @Override
    public void onClick(View v)
    {

      // Tab ids map to the page indexes used when the pager was filled; the strip is updated
      // afterwards through onPageSelected, not here.
      switch (v.getId())
      {
      case R.id.nearActText:
          scrollViewPager.setCurrentItem(2);
          break;
          
      case R.id.search:
          startActivity(new Intent(this, SearchNews.class));
          break;

      case R.id.homeText:
          scrollViewPager.setCurrentItem(0);
          break;

      case R.id.ITreadeText:
          scrollViewPager.setCurrentItem(1);
          break;

      case R.id.operationText:
          scrollViewPager.setCurrentItem(3);
          break;

      case R.id.O2OText:
          scrollViewPager.setCurrentItem(4);
          break;

      case R.id.hardwareText:
          scrollViewPager.setCurrentItem(5);
          break;

      case R.id.subscriptionNumText:
          scrollViewPager.setCurrentItem(6);
          break;
      default:
        break;
      }

    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	/**
	 * Returns false for every key without passing it to the superclass, so this method reports no
	 * key press as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		return false;
	}
}
