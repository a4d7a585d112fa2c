/*
 * Helpers for a comment box: isNull reports whether the text is blank after trimming, and
 * openKeyboard posts a delayed soft-keyboard toggle on the given Handler.
 */
package net.landaro.weplat.util;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 评论输入：判断是否为空，弹出键盘
 */
public class CommentUtil {
	private Context mContext;

	public CommentUtil(Context context) {
		mContext = context;
	}

	public boolean isNull(EditText editText) {
		return editText.getText().toString().trim().length() == 0;
	}

	/** 延迟delay毫秒后打开键盘 */
	public void openKeyboard(Handler handler, int delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the current state, so a keyboard already showing would be
				// hidden instead.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, delay);
	}
}
