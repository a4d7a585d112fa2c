/*
 * Shows one subscription account's profile and a list of its articles. The screen takes the
 * account ID, name, introduction and head-image file name from the launching intent and fills the
 * header views. It then asks the MakerByAuthorTow SOAP service for up to 10 of the account's
 * articles, using a task passed to putAsyncTask. The background step parses the reply into the
 * shared list field, and onPostExecute, on the UI thread, binds that list to a new NewsAdapter or
 * shows a toast. Tapping a row opens MakerDetails with that article's id.
 */
package net.landaro.weplat.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.adapter.NewsAdapter;
import net.landaro.weplat.entity.NewsNote;
import net.landaro.weplat.news.MakerDetails;
import net.landaro.weplat.util.LoadNetPicture;
import net.landaro.weplat.util.WebService;
import net.landaro.weplat.view.CircleImageView;
import net.landaro.weplat.view.RefreshListView;

import org.ksoap2.serialization.SoapObject;

public class SubscriptionNumInfor extends BaseActivity implements View.OnClickListener{
	private TextView subscriptText_header;//公众号名称
	private TextView subscripteText;//公众号名称
	private TextView type,ifSubscripte,describeText;//公众号简介
	private ImageView back,share;
	private CircleImageView subscripteHeadImage;
	private String subscriptionID,Name,Introduction,HeadImage;
	private RefreshListView refreshListview;
	
	/**
	 * Starts at 10000000 but is reset to 1000000 in initEvents before the first request. After
	 * parsing, it holds the ID of the last article row in reply order.
	 */
	private int bottomid = 10000000;
	
	/**
	 * Replaced by a fresh list on each non-null reply in doInBackground, then read in
	 * onPostExecute, so the adapter always wraps the newest instance.
	 */
	private List<NewsNote> list = new ArrayList<NewsNote>();
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription_num_information);
		// initViews must run first, because initEvents writes text into the views it looks up.
		initViews();
		initEvents();
	}
	@Override
	protected void initViews() {
		subscriptText_header = (TextView) findViewById(R.id.subscriptionText_header);
		subscripteText = (TextView) findViewById(R.id.subscription_nameText);
		type = (TextView) findViewById(R.id.type);
		ifSubscripte = (TextView) findViewById(R.id.if_subcription);
		describeText = (TextView) findViewById(R.id.describeText);
		refreshListview = (RefreshListView) findViewById(R.id.refreshListview);
		back = (ImageView) findViewById(R.id.back);
		share = (ImageView) findViewById(R.id.share);
		subscripteHeadImage = (CircleImageView) findViewById(R.id.subscription_headimage);
	}
	@Override
	protected void initEvents() {
		share.setOnClickListener(this);
		back.setOnClickListener(this);
		// ID must be a numeric string, since it is passed to Integer.parseInt below; a missing or
		// non-numeric extra throws NumberFormatException there.
		subscriptionID = getIntent().getStringExtra("ID");
		Name = getIntent().getStringExtra("Name");
		Introduction = getIntent().getStringExtra("Introduction");
		HeadImage = getIntent().getStringExtra("HeadImage");
		subscriptText_header.setText(Name);
		subscripteText.setText(Name);
		describeText.setText(Introduction);
		// The image address is a fixed path with the HeadImage file name appended.
		new LoadNetPicture().getPicture("http://api.sample-host.example/AuthorImg/" + HeadImage, subscripteHeadImage);
		int num = 10;
		bottomid = 1000000;
		// The first page asks for 10 articles with the starting bottom id of 1000000.
		callMakerByAuthorTow(num,bottomid,Integer.parseInt(subscriptionID));
		
		refreshListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The row object is taken from the list's own adapter and cast, so the adapter's
				// items must be NewsNote.
				NewsNote article = (NewsNote) ((Adapter) parent.getAdapter()).getItem(position);
				Intent intent = new Intent(SubscriptionNumInfor.this, MakerDetails.class);
				String articleId = article.getArticleId();
				intent.putExtra("articleId", articleId);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button does anything; every other view id falls through and is ignored.
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 通过公众号id获取公众号相对应的文章数据
	 * @param Num  希望获取的文章条数
	 * @param BottomID 当前文章ID
	 * @param AuthorID 公众号ID
	 */
	private void callMakerByAuthorTow(final int Num,final int BottomID,final int AuthorID) {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			// Filled in onPreExecute on the UI thread, which finishes before doInBackground reads
			// it on the worker thread.
			final Map<String, Object> map = new HashMap<String, Object>();
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				map.put("Num", Num);
				map.put("BottomID", BottomID);
				map.put("AuthorID", AuthorID);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// A null reply means the call failed; the method returns false, and the "no more
				// data" toast appears.
				SoapObject object = WebService.callMakerWebService(
						"MakerByAuthorTow", map, "http://tempuri.org/MakerByAuthorTow");
				
				if (object != null) {
					list = new ArrayList<NewsNote>();
					SoapObject note = (SoapObject) object
							.getProperty("MakerByAuthorTowResult");
					// Property 1 of the result holds the data. If its string form is "anyType{}",
					// the reply has no rows, which also ends in the toast.
					SoapObject count = (SoapObject) note.getProperty(1);
					if(count.toString().equals("anyType{}")){
						return false;
					}
					// The first child holds the article rows, each itself a SoapObject whose named
					// properties are read below.
					SoapObject result = (SoapObject) count.getProperty(0);
					//文章列表名称
					for (int i = 0; i < result.getPropertyCount(); i++) {
						// 文章
						SoapObject j = (SoapObject) result.getProperty(i);
						String s = j.getProperty("Content").toString();
						NewsNote news = new NewsNote();
						List<String> imglist = null;
						try {
							imglist = new ArrayList<String>();
							// 图片按顺序读取，遇到第一个空图片即停止
							if (!j.getProperty("Img1").toString().equals("anyType{}")) {
								imglist.add(j.getProperty("Img1").toString());
								if (!j.getProperty("Img2").toString().equals("anyType{}")) {
									imglist.add(j.getProperty("Img2").toString());
									if (!j.getProperty("Img3").toString().equals("anyType{}")) {
										imglist.add(j.getProperty("Img3").toString());
										if (!j.getProperty("Img4").toString().equals("anyType{}")) {
											imglist.add(j.getProperty("Img4").toString());
											if (!j.getProperty("Img5").toString().equals("anyType{}")) {
												imglist.add(j.getProperty("Img5").toString());
												if (!j.getProperty("Img6").toString().equals("anyType{}")) {
													imglist.add(j.getProperty("Img6").toString());
												}
											}
										}
									}
								}
							}
							news.setImageList(imglist);
						} catch (Exception e) {
							news.setImageList(imglist);
							e.printStackTrace();
						}

						news.setContent(j.getProperty("Content").toString());
						news.setTitle(j.getProperty("Title").toString());
						news.setName(j.getProperty("Author").toString());
						news.setCommentNum(j.getProperty("CommentCount").toString());
						news.setTime(j.getProperty("CreateTime").toString());
						news.setArticleId(j.getProperty("ID").toString());
						
						// Overwritten for each row. If the rows come back with IDs 57, 56 and 55,
						// bottomid ends as 55.
						bottomid = Integer.parseInt(j.getProperty("ID").toString());
						
						list.add(news);
					}
					// This returns true even for zero rows, which leads to an empty list being
					// shown rather than the toast.
					return true;
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if(result){
					// Each successful call builds a new adapter, which replaces any rows shown
					// before.
					NewsAdapter mNewsAdapter = new NewsAdapter(SubscriptionNumInfor.this, list);
					refreshListview.setAdapter(mNewsAdapter);
					mNewsAdapter.notifyDataSetChanged();
				}else {
					Toast.makeText(SubscriptionNumInfor.this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
