/*
 * Shows one essay, given by the "id" extra, together with its comments and the people who liked
 * it. One background task calls three web methods, replaces this essay's rows in the local comment
 * and praise tables with the results, and hands back the essay row. On the main thread the essay
 * is shown only if all calls succeeded, but comments and likers are always re-read from the
 * database, so after a failure the last cached rows still appear. The like and comment icons come
 * from intent extras, not from the server.
 */
package net.landaro.weplat.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.MainActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.adapter.NoteGridAdapter;
import net.landaro.weplat.db.DBWrapper;
import net.landaro.weplat.entity.CommentInfo;
import net.landaro.weplat.entity.Praise;
import net.landaro.weplat.util.WebService;
import net.landaro.weplat.view.NoScrollGridView;

import org.ksoap2.serialization.SoapObject;

/**
 * 随笔详情：随笔内容、评论和点赞的人（extra "id"、"url"、"praiseState"、"commentState"）。
 * 评论和点赞先存入本地数据库（content、praise表），再从数据库显示，没有网络时显示上次的内容
 */
public class EssayDetails extends BaseActivity implements View.OnClickListener {
	/**
	 * Text form of an empty SOAP value. It marks both an empty result table and a blank field.
	 */
	private static final String NO_DATA = "anyType{}";
	private ImageView mIvBack, mIvZan, mIvComment;
	private TextView mTvZan, mTvComment;
	private ListView mLvComments;
	private View mEssay;
	private DBWrapper mDbWrapper;
	private String mId;
	private List<CommentInfo> mComments = new ArrayList<CommentInfo>();
	private CommentAdapter mCommentAdapter = new CommentAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.essay_details_main);
		mDbWrapper = DBWrapper.getInstance(this);
		mId = getIntent().getStringExtra("id");
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.back);
		mLvComments = (ListView) findViewById(R.id.essay_details_listview);
		mIvZan = (ImageView) findViewById(R.id.activity_linjienote_iv_zan);
		mTvZan = (TextView) findViewById(R.id.activity_linjienote_tv_zan);
		mIvComment = (ImageView) findViewById(R.id.activity_linjienote_iv_comment);
		mTvComment = (TextView) findViewById(R.id.activity_linjienote_tv_comment);
		// Inflated with the list as parent only for its layout parameters. addHeaderView attaches
		// it as a non-selectable header that scrolls with the comments.
		mEssay = getLayoutInflater().inflate(R.layout.item_essay_details_essay, mLvComments, false);
		mLvComments.addHeaderView(mEssay, null, false);
	}

	@Override
	protected void initEvents() {
		mIvBack.setOnClickListener(this);
		// Only "0" selects the not-liked icon; any other value, including a missing extra, shows
		// the liked icon. The comment icon below follows the same rule.
		mIvZan.setImageResource("0".equals(getIntent().getStringExtra("praiseState")) ? R.drawable.zan_weizan : R.drawable.zan_yizan);
		mIvComment.setImageResource("0".equals(getIntent().getStringExtra("commentState")) ? R.drawable.comment : R.drawable.comment_);
		mLvComments.setAdapter(mCommentAdapter);
		getEssay();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	/** 取随笔、评论和点赞，每个方法的结果是一个DataSet，没有数据时返回null */
	private static SoapObject rows(String method, Map<String, Object> map) {
		SoapObject result = WebService.callWebService(method, map, "http://tempuri.org/" + method);
		if (result == null) {
			return null;
		}
		SoapObject table = (SoapObject) ((SoapObject) result.getProperty(method + "Result")).getProperty(1);
		// Example: an essay with no comments returns an empty object for SelectLinjieQComment, so
		// the insert loop runs zero times instead of the task failing.
		return NO_DATA.equals(table.toString()) ? new SoapObject(null, null) : (SoapObject) table.getProperty(0);
	}

	private void getEssay() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			private SoapObject mNote;

			@Override
			protected Boolean doInBackground(Void... params) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The same map is sent to all three calls; UserID is null when nobody is logged
				// in.
				map.put("LinJieQID", mId);
				map.put("UserID", MainActivity.userLinjieId);
				SoapObject notes = rows("SelectLinjieQInfo", map);
				SoapObject comments = rows("SelectLinjieQComment", map);
				SoapObject praises = rows("SelectLinjieQPraise", map);
				// A failed call or a missing essay row returns before the database is touched, so
				// the cached comments and likers stay as they were.
				if (notes == null || comments == null || praises == null || notes.getPropertyCount() == 0) {
					return false;
				}
				mNote = (SoapObject) notes.getProperty(0);
				// Deleting and then inserting replaces the cache for this essay only, and this
				// runs on the background thread.
				mDbWrapper.deleteComment(mId);
				for (int i = 0; i < comments.getPropertyCount(); i++) {
					SoapObject row = (SoapObject) comments.getProperty(i);
					CommentInfo commentInfo = new CommentInfo();
					// "" + value turns a property into text; a null value becomes the text "null".
					commentInfo.setLinjieid("" + row.getProperty("LinJieNo"));
					commentInfo.setNickname("" + row.getProperty("Name"));
					commentInfo.setComment("" + row.getProperty("Content"));
					commentInfo.setShuoshuoid(mId);
					commentInfo.setTime("" + row.getProperty("CreateTime"));
					mDbWrapper.insertComment(commentInfo);
				}
				mDbWrapper.deletePraise(mId);
				for (int i = 0; i < praises.getPropertyCount(); i++) {
					SoapObject row = (SoapObject) praises.getProperty(i);
					Praise praise = new Praise();
					praise.setId("" + row.getProperty("ID"));
					praise.setLinjieQid(mId);
					praise.setPraiseID("" + row.getProperty("LinJieNo"));
					praise.setPraiseName("" + row.getProperty("Name"));
					mDbWrapper.insertPraise(praise);
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					showNote(mNote);
				} else {
					showCustomToast("网络异常，请稍后再试");
				}
				// Runs in both branches, so the list reflects the database whether or not the
				// refresh worked.
				showCommentsAndPraises();
			}
		});
	}

	private void showNote(SoapObject note) {
		// The server gives only the head image's file name, which is appended to the fixed upload
		// folder address.
		ImageLoader.getInstance().displayImage("http://api.maker-host.example/UploadImg/" + note.getProperty("HeadImgUrl"),
				(ImageView) mEssay.findViewById(R.id.activity_linjienote_iv_icon));
		((TextView) mEssay.findViewById(R.id.activity_linjienote_tv_name)).setText("" + note.getProperty("Name"));
		((TextView) mEssay.findViewById(R.id.activity_linjienote_tv_time))
				.setText(WebService.ComputationTime(("" + note.getProperty("CreateTime")).split("\\.")[0]));
		String content = "" + note.getProperty("Content");
		((TextView) mEssay.findViewById(R.id.activity_linjienote_tv_content)).setText(NO_DATA.equals(content) ? "" : content);
		String city = "" + note.getProperty("City");
		((TextView) mEssay.findViewById(R.id.item_city)).setText(NO_DATA.equals(city) ? "" : city);
		List<String> imageUrls = new ArrayList<String>();
		// The essay has six image slots, Img1 to Img6. Empty slots are skipped, so if only Img1
		// and Img3 are set the grid gets those two names in that order.
		for (int n = 1; n <= 6; n++) {
			if (!NO_DATA.equals(note.getProperty("Img" + n).toString())) {
				imageUrls.add(note.getProperty("Img" + n).toString());
			}
		}
		((NoScrollGridView) mEssay.findViewById(R.id.activity_linjienote_iv_gridView))
				.setAdapter(new NoteGridAdapter(imageUrls, this));
		// Like and comment counts come from the server row, not from the cached lists.
		mTvZan.setText("" + note.getProperty("DZCounts"));
		mTvComment.setText("" + note.getProperty("PLCounts"));
	}

	/** 从本地数据库显示评论和点赞的人 */
	private void showCommentsAndPraises() {
		mComments.clear();
		Cursor cursor = mDbWrapper.selectComment(mId);
		for (boolean row = cursor.getCount() > 0; row; row = cursor.moveToNext()) {
			CommentInfo commentInfo = new CommentInfo();
			commentInfo.setNickname(cursor.getString(cursor.getColumnIndex("nick_name")));
			commentInfo.setComment(cursor.getString(cursor.getColumnIndex("content")));
			commentInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
			mComments.add(commentInfo);
		}
		cursor.close();
		StringBuilder names = new StringBuilder();
		cursor = mDbWrapper.selectPraise(mId);
		for (boolean row = cursor.getCount() > 0; row; row = cursor.moveToNext()) {
			// A separator goes only between names; for likers A and B the text is "A、B", and with
			// no likers it is empty.
			names.append(names.length() == 0 ? "" : "、").append(cursor.getString(cursor.getColumnIndex("praisename")));
		}
		cursor.close();
		((TextView) mEssay.findViewById(R.id.essay_details_praise)).setText(names);
		mCommentAdapter.notifyDataSetChanged();
	}

	private class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mComments.size();
		}

		@Override
		public Object getItem(int position) {
			return mComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_essay_details_comment, parent, false);
			}
			CommentInfo commentInfo = mComments.get(position);
			((TextView) convertView.findViewById(R.id.replyNametoName)).setText(commentInfo.getNickname());
			((TextView) convertView.findViewById(R.id.item_activity_linjienote_tv_time))
					.setText(WebService.ComputationTime(commentInfo.getTime().split("\\.")[0]));
			((TextView) convertView.findViewById(R.id.item_activity_linjienote_tv_content)).setText(commentInfo.getComment());
			return convertView;
		}
	}
}
