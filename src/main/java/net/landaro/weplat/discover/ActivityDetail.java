/*
 * Shows one event's details. onCreate reads the id from the "activityId" extra before initEvents
 * starts a background SOAP query for it. The background step takes the first row out of the
 * returned data set. onPostExecute then fills the theme, time range, place, cost and description
 * from that row, or shows a network toast when the call or the table came back empty.
 */
package net.landaro.weplat.discover;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.util.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * 活动详情（extra "activityId"）
 */
public class ActivityDetail extends BaseActivity implements View.OnClickListener {
	private ImageView mIvBack;
	private TextView mTvTheme, mTvTime, mTvLocation, mTvCost, mTvContent;
	private String mActivityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupactivity_detail);
		mActivityId = getIntent().getStringExtra("activityId");
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.activity_groupactivity_detail_iv_back);
		mTvTheme = (TextView) findViewById(R.id.activity_theme_tv);
		mTvTime = (TextView) findViewById(R.id.duration_time_tv);
		mTvLocation = (TextView) findViewById(R.id.location_tv);
		mTvCost = (TextView) findViewById(R.id.cost_tv);
		mTvContent = (TextView) findViewById(R.id.group_activity_detail_content_tv);
	}

	@Override
	protected void initEvents() {
		mIvBack.setOnClickListener(this);
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			// Set only in the background step and read on the main thread after that step returned
			// true.
			private SoapObject mActivity;

			@Override
			protected Boolean doInBackground(Void... params) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ID", mActivityId);
				SoapObject result = WebService.callWebActivity("SelectActivityByID", map, "http://Activity.org/SelectActivityByID");
				if (result == null) {
					return false;
				}
				// Property 1 of the result holds the data set; an empty set prints as anyType{}
				// and is handled like a failed call.
				SoapObject table = (SoapObject) ((SoapObject) result.getProperty("SelectActivityByIDResult")).getProperty(1);
				if ("anyType{}".equals(table.toString())) {
					return false;
				}
				// First table, first row: only one event is expected for an id.
				mActivity = (SoapObject) ((SoapObject) table.getProperty(0)).getProperty(0);
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (!result) {
					showCustomToast("请检查网络");
					return;
				}
				mTvTheme.setText(mActivity.getProperty("ActivityTheme").toString());
				// Times arrive with a T between the date and the time; swapping it for a space and
				// joining start and end with 至 gives one readable range.
				mTvTime.setText(mActivity.getProperty("StartTime").toString().replace('T', ' ') + " 至 "
						+ mActivity.getProperty("EndTime").toString().replace('T', ' '));
				mTvLocation.setText(mActivity.getProperty("ActivitySite").toString());
				mTvCost.setText(mActivity.getProperty("Cost").toString());
				mTvContent.setText(mActivity.getProperty("ActivityContent").toString());
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The back image is the only view given this listener, so any click closes the screen.
		finish();
	}
}
