/*
 * Adds a pull-to-refresh header as the list's first row and moves it through four states from
 * touch events. A drag that begins while row 0 is visible pulls the header down by half the finger
 * travel. Releasing past the header height calls onManualRefresh, which pins the header open and
 * notifies OnRefreshListener. The owner calls onRefreshComplete after loading to stamp the time
 * and collapse the header; the cancel icon, shown only while refreshing, collapses it and notifies
 * OnCancelListener.
 */
package net.landaro.weplat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.landaro.weplat.R;

/**
 * 下拉刷新的ListView：第0行是刷新头，下拉超过头部高度后松开即刷新
 */
public class RefreshListView extends ListView implements View.OnClickListener {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnCancelListener {
		void onCancel();
	}

	/**
	 * mState holds one of these; setState applies each state's header padding, label and
	 * cancel-icon visibility.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private View mHeader;
	private TextView mHtvTitle;
	private TextView mHtvTime;
	private ImageView mIvCancel;
	private int mHeaderHeight;
	private int mState = DONE;
	/**
	 * -1 means the current gesture did not start with row 0 visible, so its moves are ignored.
	 */
	private float mStartY = -1;
	private OnRefreshListener mOnRefreshListener;
	private OnCancelListener mOnCancelListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = LayoutInflater.from(context).inflate(R.layout.include_pull_to_refreshing_header, this, false);
		mHtvTitle = (TextView) mHeader.findViewById(R.id.refreshing_header_htv_title);
		mHtvTime = (TextView) mHeader.findViewById(R.id.refreshing_header_htv_time);
		mIvCancel = (ImageView) mHeader.findViewById(R.id.refreshing_header_iv_cancel);
		mIvCancel.setOnClickListener(this);
		// The header height is 60 dp in pixels, for example 120 px at density 2.
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// The header is added as non-selectable, and because it is added here it sits at list
		// position 0.
		addHeaderView(mHeader, null, false);
		setState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	public void setOnCancelListener(OnCancelListener onCancelListener) {
		mOnCancelListener = onCancelListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mState != REFRESHING && mStartY >= 0) {
				// The distance is half the finger travel: a down at y 10 and a move to 400 give
				// 195, which with a 120 px header means RELEASE_TO_REFRESH and a top padding of
				// 75.
				int distance = (int) (ev.getY() - mStartY) / 2;
				if (distance > 0) {
					setState(distance >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					mHeader.setPadding(0, distance - mHeaderHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the threshold refreshes; a release short of it snaps the header back
			// out of sight.
			if (mState == RELEASE_TO_REFRESH) {
				onManualRefresh();
			} else if (mState == PULL_TO_REFRESH) {
				setState(DONE);
			}
			mStartY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 显示刷新头并开始刷新 */
	public void onManualRefresh() {
		setState(REFRESHING);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/** 刷新完成，收起刷新头 */
	public void onRefreshComplete() {
		mHtvTime.setText("最后更新：" + new SimpleDateFormat("HH:mm").format(new Date()));
		setState(DONE);
	}

	@Override
	public void onClick(View v) {
		setState(DONE);
		if (mOnCancelListener != null) {
			mOnCancelListener.onCancel();
		}
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case DONE:
			// Negative padding equal to the header's height hides it above the list.
			mHeader.setPadding(0, -mHeaderHeight, 0, 0);
			break;
		case PULL_TO_REFRESH:
			mHtvTitle.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			mHtvTitle.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			mHeader.setPadding(0, 0, 0, 0);
			mHtvTitle.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		}
		mIvCancel.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
	}
}
