/*
 * Popup offering three cost filters as text rows: all, free and charged. initViews binds them to
 * public fields so the owner can attach click handlers; the popup wires no events itself.
 */
package net.landaro.weplat.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import net.landaro.weplat.BasePopupWindow;
import net.landaro.weplat.R;

/**
 * @description 活动-选择费用类型的弹出框

 */
public class ActMainCostPopupwindow extends BasePopupWindow{

	public ActMainCostPopupwindow(Context context) {
		// The popup fills its parent in both directions and animates with Popup_Animation_DownUp.
		super(LayoutInflater.from(context).inflate(R.layout.actmain_cost_popupwindow_main,null), ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
		setAnimationStyle(R.style.Popup_Animation_DownUp); //设置 显示与隐藏的动画
	}

	public TextView AllText;
	public TextView FreeText;
	public TextView ChargeText;
	

	
	@Override
	public void initViews() 
	{
		AllText = (TextView) findViewById(R.id.AllText);
		FreeText = (TextView) findViewById(R.id.FreeText);
		ChargeText = (TextView) findViewById(R.id.ChargeText);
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
