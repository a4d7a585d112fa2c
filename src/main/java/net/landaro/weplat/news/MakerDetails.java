/*
 * Shows one article with its comments. onCreate reads the id from the "articleId" extra, and
 * initEvents starts getMakerInfo. Its background step makes two SOAP calls, one for the article by
 * id and one for the comment list of that article together with the current user id. The step
 * fails if either call returns null or the article set is empty. Comment rows become
 * MakerDetailCommentEntity objects, and on the main thread the title, the author line, the HTML
 * body and the comment adapter are filled.
 */
package net.landaro.weplat.news;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.MainActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.adapter.MakerDetailCommentAdapter;
import net.landaro.weplat.entity.MakerDetailCommentEntity;
import net.landaro.weplat.util.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * 文章详情：文章内容和评论列表（extra "articleId"）
 */
public class MakerDetails extends BaseActivity implements View.OnClickListener {
	private ImageView mIvBack;
	private TextView mTvTitle, mTvAuthor;
	private WebView mWvContent;
	private ListView mLvComment;
	private String mArticleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maker_information_main);
		mArticleId = getIntent().getStringExtra("articleId");
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.back_iv);
		mTvTitle = (TextView) findViewById(R.id.maker_informationText);
		mTvAuthor = (TextView) findViewById(R.id.maker_information_author_name_tv);
		mWvContent = (WebView) findViewById(R.id.maker_information_main_wv);
		mLvComment = (ListView) findViewById(R.id.comment_lv);
	}

	@Override
	protected void initEvents() {
		mIvBack.setOnClickListener(this);
		getMakerInfo();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			finish();
		}
	}

	/** 空值（anyType{}）显示为空字符串 */
	private static String value(SoapObject row, String name) {
		// Every column read in this file goes through here, so a change to the empty check affects
		// the article and all comment fields alike.
		String value = row.getProperty(name).toString();
		return "anyType{}".equals(value) ? "" : value;
	}

	private void getMakerInfo() {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			private SoapObject mArticle;
			// Built in the background and handed to the adapter afterwards; each task starts from
			// its own empty list.
			private List<MakerDetailCommentEntity> mComments = new ArrayList<MakerDetailCommentEntity>();

			@Override
			protected Boolean doInBackground(Void... params) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ID", mArticleId);
				SoapObject article = WebService.callMakerWebService("MakerInfoByID", map, "http://tempuri.org/MakerInfoByID");
				// A fresh map per call keeps the article call's ID key out of the comment request.
				map = new HashMap<String, Object>();
				map.put("MakerID", mArticleId);
				// The current user's id goes along with the article id; SendtextActivity treats a
				// null userLinjieId as not logged in, and this call passes the value on as it is.
				map.put("LinjieNo", MainActivity.userLinjieId);
				SoapObject comments = WebService.callMakerWebService("MakerCommentList", map,
						"http://tempuri.org/MakerCommentList");
				// Both requests run before either is checked, so a failure in one still waits for
				// the other; either null leads to the network toast.
				if (article == null || comments == null) {
					return false;
				}
				SoapObject articleSet = (SoapObject) ((SoapObject) article.getProperty("MakerInfoByIDResult")).getProperty(1);
				if ("anyType{}".equals(articleSet.toString())) {
					return false;
				}
				mArticle = (SoapObject) ((SoapObject) articleSet.getProperty(0)).getProperty(0);
				SoapObject commentSet = (SoapObject) ((SoapObject) comments.getProperty("MakerCommentListResult")).getProperty(1);
				// An empty comment set is not an error: the article still shows, with an empty
				// list.
				if (!"anyType{}".equals(commentSet.toString())) {
					SoapObject rows = (SoapObject) commentSet.getProperty(0);
					for (int i = 0; i < rows.getPropertyCount(); i++) {
						SoapObject row = (SoapObject) rows.getProperty(i);
						MakerDetailCommentEntity comment = new MakerDetailCommentEntity();
						comment.setID(value(row, "ID"));
						comment.setCommentID(value(row, "CommentID"));
						comment.setCommentName(value(row, "CommentName"));
						comment.setCommentTime(value(row, "CommentTime"));
						comment.setMakerID(value(row, "MakerID"));
						comment.setContent(value(row, "Content"));
						comment.setHeadImg(value(row, "HeadImg"));
						comment.setCommentNum(value(row, "CommentNum"));
						comment.setCommentPraiseNum(value(row, "CommentPraiseNum"));
						comment.setReplyCommentID(value(row, "ReplyCommentID"));
						comment.setIsPraise(value(row, "IsPraise"));
						comment.setMainID(value(row, "MainID"));
						comment.setBeReplyName(value(row, "BeReplyName"));
						mComments.add(comment);
					}
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (!result) {
					showCustomToast("网络异常，请稍后再试");
					return;
				}
				mTvTitle.setText(value(mArticle, "Title"));
				mTvAuthor.setText(value(mArticle, "Author") + "  "
						+ WebService.MakerComputationTime(value(mArticle, "CreateTime")));
				// The body is HTML text loaded with no base address, so relative links or images
				// inside it have nothing to resolve against.
				mWvContent.loadDataWithBaseURL(null, value(mArticle, "Content"), "text/html", "utf-8", null);
				mLvComment.setAdapter(new MakerDetailCommentAdapter(MakerDetails.this, mComments));
			}
		});
	}
}
