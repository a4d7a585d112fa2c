/*
 * Bottom popup with a reply text box and a send button. The caller's listener handles the send tap
 * and reads mEdtReply, which is public for that. The window is focusable and needs the input
 * method so the keyboard can type into the box. A tap that ends above the reply layout dismisses
 * it.
 */
package net.landaro.weplat.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import net.landaro.weplat.R;

public class ReplyCommentPopupWindow extends PopupWindow{

    public EditText mEdtReply;
    private Button mBtnSend;
    private View mMenuView;

    public ReplyCommentPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.item_activity_note_comment_reply, null);

        mEdtReply = (EditText) mMenuView.findViewById(R.id.item_activity_comment_edt_reply);
        mBtnSend = (Button) mMenuView.findViewById(R.id.item_activity_comment_btn_send);

        // 设置按钮监听
        mBtnSend.setOnClickListener(itemsOnClick);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 设置弹出窗体需要输入法
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Both the layout's top and the touch y are in mMenuView's coordinates: with the
                // top at 400, a tap lifted at y=120 dismisses and one at y=500 does not.
                int height = mMenuView.findViewById(R.id.item_activity_note_comment_reply_pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch on the root view is consumed, whichever branch ran.
                return true;
            }
        });

    }
}
