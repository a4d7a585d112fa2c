/*
 * Popup offering four time-range filters as text rows: no limit, today, this week and this month.
 * initViews binds them to public fields for the owner to handle clicks; the popup wires no events
 * itself.
 */
package net.landaro.weplat.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import net.landaro.weplat.BasePopupWindow;
import net.landaro.weplat.R;

/**
 * @description 活动-选择时间范围的弹出框

 */
public class ActMainTimePopupwindow extends BasePopupWindow{

	public ActMainTimePopupwindow(Context context) {
		// Fills its parent in both directions and animates with Popup_Animation_DownUp, like the
		// other activity filter popups.
		super(LayoutInflater.from(context).inflate(R.layout.actmain_time_popupwindow_main,null), ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
		setAnimationStyle(R.style.Popup_Animation_DownUp); //设置 显示与隐藏的动画
	}
	public TextView NoLimitText;
	public TextView TodayText;
	public TextView WeekText;
	public TextView MonthText;

	@Override
	public void initViews() 
	{
		NoLimitText = (TextView) findViewById(R.id.NoLimitText);
		TodayText = (TextView) findViewById(R.id.TodayText);
		WeekText = (TextView) findViewById(R.id.WeekText);
		MonthText = (TextView) findViewById(R.id.MonthText);
	}

	@Override
	public void initEvents() 
	{
		
	}
	
	@Override
	public void init() 
	{
	}
}
