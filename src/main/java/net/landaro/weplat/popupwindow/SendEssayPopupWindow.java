/*
 * Bottom popup with three actions (text post, photo post and post activity) plus a cancel row.
 * Each action tap first dismisses the popup, then calls its listener field if one was set; cancel
 * only dismisses. initViews must run before initEvents, since the handlers attach to the views it
 * finds.
 */
package net.landaro.weplat.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.landaro.weplat.BasePopupWindow;
import net.landaro.weplat.R;

/**
 * @description 发送文章按钮界面的弹出框

 */
public class SendEssayPopupWindow extends BasePopupWindow{

	public SendEssayPopupWindow(Context context) {
		// Full width but only as tall as its content, animating with Popup_Animation_UpDown.
		super(LayoutInflater.from(context).inflate(R.layout.send_essay_popupwindow, null),
                ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.Popup_Animation_UpDown); //设置 显示与隐藏的动画
	}

	private ImageView sendtext_essay ,sendphoto_essay;
	private ImageView postActivity;
	private LinearLayout cancel_Lin;
	
	@Override
	public void initViews() 
	{
		sendtext_essay = (ImageView) findViewById(R.id.sendtext_essay_imageview);
		sendphoto_essay = (ImageView) findViewById(R.id.sendphoto_essay_imageview);
		postActivity = (ImageView) findViewById(R.id.post_activity_imageview);
		
		cancel_Lin = (LinearLayout) findViewById(R.id.cancel_Lin);
	}

	@Override
	public void initEvents() 
	{
		cancel_Lin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				dismiss();
			}
		});
		
		sendtext_essay.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
				// With no listener set, a tap just closes the popup.
				if (mOnSendTextEssayClickListener != null)
				{
					mOnSendTextEssayClickListener.onClick();

				}
			}
		});
		sendphoto_essay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
				if (mOnSendPhotoEssayClickListener != null)
				{
					mOnSendPhotoEssayClickListener.onClick();
				}
			}
		});
		
		postActivity.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				dismiss();
				if (mOnPostActivityClickListener != null)
				{
					// This listener's method is OnClick, capitalised, unlike the other two.
					mOnPostActivityClickListener.OnClick();
				}
				
			}

		});
	}
	
	@Override
	public void init() 
	{
	}
}
