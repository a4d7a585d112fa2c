/*
 * Searches articles by keyword. The search image sends the trimmed text to search, which rejects
 * an empty keyword and otherwise asks the service for up to 20 matches in a background task. Each
 * returned row becomes a NewsNote with its image names. onPostExecute swaps the result into list
 * together with a new NewsAdapter, and a click on a row opens MakerDetails with that row's article
 * id.
 */
package net.landaro.weplat.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.adapter.NewsAdapter;
import net.landaro.weplat.entity.NewsNote;
import net.landaro.weplat.util.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * 按关键字搜索文章
 */
public class SearchNews extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView mIvSearch;
	private EditText mEtSearch;
	private TextView mTvCancel;
	private ListView mLvResult;
	/**
	 * Replaced together with the adapter after each successful search, so a click position indexes
	 * the rows on screen.
	 */
	private List<NewsNote> list = new ArrayList<NewsNote>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maker_main_search_main);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mIvSearch = (ImageView) findViewById(R.id.search_image);
		mEtSearch = (EditText) findViewById(R.id.meeting_search_edit);
		mTvCancel = (TextView) findViewById(R.id.cancelText);
		mLvResult = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initEvents() {
		mIvSearch.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		mLvResult.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_image:
			search(mEtSearch.getText().toString().trim());
			break;
		case R.id.cancelText:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MakerDetails.class);
		intent.putExtra("articleId", list.get(position).getArticleId());
		startActivity(intent);
	}

	private void search(final String keyword) {
		if (keyword.length() == 0) {
			showCustomToast("请输入要搜索的内容");
			return;
		}
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			private List<NewsNote> mResult = new ArrayList<NewsNote>();

			@Override
			protected Boolean doInBackground(Void... params) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("Keyword", keyword);
				// Num caps how many rows the service is asked for.
				map.put("Num", 20);
				SoapObject object = WebService.callMakerWebService("MakerByKeyword", map, "http://tempuri.org/MakerByKeyword");
				if (object == null) {
					return false;
				}
				SoapObject dataSet = (SoapObject) ((SoapObject) object.getProperty("MakerByKeywordResult")).getProperty(1);
				// An empty data set means no matches rather than a failure: returning true leads
				// to an empty list and the not-found toast.
				if ("anyType{}".equals(dataSet.toString())) {
					return true;
				}
				SoapObject rows = (SoapObject) dataSet.getProperty(0);
				for (int i = 0; i < rows.getPropertyCount(); i++) {
					SoapObject row = (SoapObject) rows.getProperty(i);
					NewsNote newsNote = new NewsNote();
					List<String> imageList = new ArrayList<String>();
					// Reads Img1 up to Img6 and stops at the first empty one: with Img1 and Img2
					// set, Img3 empty and Img4 set, the list gets two names.
					for (int n = 1; n <= 6 && !"anyType{}".equals(row.getProperty("Img" + n).toString()); n++) {
						imageList.add(row.getProperty("Img" + n).toString());
					}
					newsNote.setImageList(imageList);
					newsNote.setContent(row.getProperty("Content").toString());
					newsNote.setTitle(row.getProperty("Title").toString());
					newsNote.setName(row.getProperty("Author").toString());
					newsNote.setCommentNum(row.getProperty("CommentCount").toString());
					newsNote.setTime(row.getProperty("CreateTime").toString());
					newsNote.setArticleId(row.getProperty("ID").toString());
					mResult.add(newsNote);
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
				// Assigned on the main thread, so the click handler reads either the old results
				// or the complete new ones.
				list = mResult;
				if (list.isEmpty()) {
					showCustomToast("没有找到相关的文章");
				}
				mLvResult.setAdapter(new NewsAdapter(SearchNews.this, list));
			}
		});
	}
}
