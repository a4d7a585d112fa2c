/*
 * Full-screen pager over the essay image names in the "image_urls" extra. Each page loads
 * WebService.LinjieQImg plus its name. The indicator shows "current/total" and starts at the
 * "image_index" extra.
 */
package net.landaro.weplat.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.util.WebService;

/**
 * 查看随笔的大图，左右滑动切换（extra "image_urls"、"image_index"）
 */
public class ImagePagerActivity extends BaseActivity {
	private ViewPager mPager;
	private TextView mIndicator;
	private ArrayList<String> mUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		// getCount and the indicator read this list's size, so the extra must be present.
		mUrls = getIntent().getStringArrayListExtra("image_urls");
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (TextView) findViewById(R.id.indicator);
	}

	@Override
	protected void initEvents() {
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's view is also the key object returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page is inflated without attaching and then added to the container.
				// destroyItem removes it again, so only pages near the current one stay in memory.
				View page = getLayoutInflater().inflate(R.layout.image_detail_fragment, container, false);
				ImageLoader.getInstance().displayImage(WebService.LinjieQImg + mUrls.get(position),
						(ImageView) page.findViewById(R.id.image));
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions start at 0, so the shown number is position + 1.
				mIndicator.setText((position + 1) + "/" + mUrls.size());
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		// Selecting the item the pager is already on, such as index 0, does not call
		// onPageSelected, which is why the indicator is also set directly below.
		mPager.setCurrentItem(index);
		// Example: index 2 of 5 images shows "3/5".
		mIndicator.setText((index + 1) + "/" + mUrls.size());
	}
}
