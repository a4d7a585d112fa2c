/*
 * A ViewPager subclass that adds nothing beyond the constructor used when inflating from layout
 * XML.
 */
package net.landaro.weplat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 新闻页左右滑动切换栏目的ViewPager
 */
public class ScrollViewPager extends ViewPager {
	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
