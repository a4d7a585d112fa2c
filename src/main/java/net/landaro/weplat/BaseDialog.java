/*
 * A dialog with a fixed layout holding a title, a message and two buttons. getDialog builds one,
 * fills the texts and stores two listeners. onClick sends a tap on button 1 to the first listener
 * as BUTTON_POSITIVE and a tap on button 2 to the second as BUTTON_NEGATIVE. No code here
 * dismisses the dialog after a click, so a listener has to do it.
 */
package net.landaro.weplat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** 通用对话框：标题、内容和两个按钮（布局 common_dialog_generic） */
public class BaseDialog extends Dialog implements View.OnClickListener {
	private TextView mHtvTitle;
	private TextView mHtvMessage;
	private Button mBtnButton1;
	private Button mBtnButton2;
	private DialogInterface.OnClickListener mOnClickListener1;
	private DialogInterface.OnClickListener mOnClickListener2;

	/**
	 * Views are looked up once here. The layout must contain all four ids, otherwise findViewById
	 * returns null and setOnClickListener throws.
	 */
	public BaseDialog(Context context) {
		super(context, R.style.BaseDialog);
		setContentView(R.layout.common_dialog_generic);
		mHtvTitle = (TextView) findViewById(R.id.dialog_generic_htv_title);
		mHtvMessage = (TextView) findViewById(R.id.dialog_generic_htv_message);
		mBtnButton1 = (Button) findViewById(R.id.dialog_generic_btn_button1);
		mBtnButton2 = (Button) findViewById(R.id.dialog_generic_btn_button2);
		mBtnButton1.setOnClickListener(this);
		mBtnButton2.setOnClickListener(this);
	}

	/**
	 * The static factory can write the private fields because it is in the same class. Passing a
	 * null listener makes that button do nothing when tapped.
	 */
	public static BaseDialog getDialog(Context context, CharSequence title, CharSequence message,
			CharSequence button1, DialogInterface.OnClickListener listener1,
			CharSequence button2, DialogInterface.OnClickListener listener2) {
		BaseDialog dialog = new BaseDialog(context);
		dialog.mHtvTitle.setText(title);
		dialog.mHtvMessage.setText(message);
		dialog.mBtnButton1.setText(button1);
		dialog.mBtnButton2.setText(button2);
		dialog.mOnClickListener1 = listener1;
		dialog.mOnClickListener2 = listener2;
		return dialog;
	}

	/**
	 * The id is a drawable resource id applied to the first button only.
	 */
	public void setButton1Background(int id) {
		mBtnButton1.setBackgroundResource(id);
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons registered in the constructor call this listener; any other id
		// matches no case and is ignored.
		switch (v.getId()) {
		case R.id.dialog_generic_btn_button1:
			if (mOnClickListener1 != null) {
				mOnClickListener1.onClick(this, DialogInterface.BUTTON_POSITIVE);
			}
			break;
		case R.id.dialog_generic_btn_button2:
			if (mOnClickListener2 != null) {
				mOnClickListener2.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
			break;
		}
	}
}
