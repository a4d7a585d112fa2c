/*
 * Base popup that wraps a given content view in a focusable window with a transparent background,
 * so a tap outside closes it. Subclass setup (initViews, initEvents, init) runs once, on the first
 * showAsDropDown or showAtLocation. Three listener fields let subclasses report which item was
 * chosen.
 */
package net.landaro.weplat;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
	protected View mContentView;
	protected OnSendTextEssayClickListener mOnSendTextEssayClickListener;
	protected OnSendPhotoEssayClickListener mOnSendPhotoEssayClickListener;
	protected OnPostActivityClickListener mOnPostActivityClickListener;
	private boolean mInited;

	public BasePopupWindow(View contentView, int width, int height) {
		// The last argument makes the popup focusable, so it takes key and touch input while
		// shown.
		super(contentView, width, height, true);
		mContentView = contentView;
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		// With a background set and outside touch enabled, a tap outside the popup dismisses it.
		setOutsideTouchable(true);
	}

	/** 子类的字段在构造方法返回后才赋值，所以第一次显示时才初始化 */
	private void setup() {
		// The flag is set before the init calls, so later shows skip setup even if an init method
		// throws partway.
		if (!mInited) {
			mInited = true;
			initViews();
			initEvents();
			init();
		}
	}

	@Override
	public void showAsDropDown(View anchor) {
		setup();
		super.showAsDropDown(anchor);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		setup();
		super.showAtLocation(parent, gravity, x, y);
	}

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void init();

	/**
	 * Searches only the popup's content view, not the activity that shows it.
	 */
	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}

	public interface OnSendTextEssayClickListener {
		void onClick();
	}

	public interface OnSendPhotoEssayClickListener {
		void onClick();
	}

	public interface OnPostActivityClickListener {
		void OnClick();
	}
}
