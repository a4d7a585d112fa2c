/*
 * Posts a text entry with up to six pictures. initEvents decodes every path in
 * MakerCircleActivity.mPicList into a smaller bitmap for the preview grid, and the send button
 * passes the trimmed text to send. send checks login and input, then a background task uploads
 * each bitmap together with a 100-pixel-wide thumbnail and collects the returned names as Img1 to
 * Img6 before submitting the post. On success the shared picture list is cleared, so the next post
 * starts empty, and the screen closes.
 */
package net.landaro.weplat.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.MainActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.adapter.Gridadapter;
import net.landaro.weplat.discover.MakerCircleActivity;
import net.landaro.weplat.util.PhotoUtils;
import net.landaro.weplat.util.WebService;
import net.landaro.weplat.view.NoScrollGridView;

import org.kobjects.base64.Base64;

/**
 * 发表随笔：文字和选好的图片（MakerCircleActivity.mPicList）
 */
public class SendtextActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mIvBack;
	private TextView mTvSend;
	private EditText mEtContent;
	private NoScrollGridView mGvPictures;
	/**
	 * Bitmaps in the same order as the shared paths; the grid and the upload both read this list,
	 * so a picture's index decides which Img slot it fills.
	 */
	private ArrayList<Bitmap> mBitmaps = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectimg);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mIvBack = (ImageView) findViewById(R.id.suibi_back);
		mTvSend = (TextView) findViewById(R.id.activity_selectimg_send);
		mEtContent = (EditText) findViewById(R.id.et_content);
		mGvPictures = (NoScrollGridView) findViewById(R.id.noScrollgridview);
	}

	@Override
	protected void initEvents() {
		mIvBack.setOnClickListener(this);
		mTvSend.setOnClickListener(this);
		// compressImageFromFile halves the decoded size until both sides are at most 480 pixels,
		// so large photos are not held at full size.
		for (String path : MakerCircleActivity.mPicList) {
			mBitmaps.add(PhotoUtils.compressImageFromFile(path));
		}
		mGvPictures.setAdapter(new Gridadapter(this, mBitmaps));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suibi_back:
			finish();
			break;
		case R.id.activity_selectimg_send:
			send(mEtContent.getText().toString().trim());
			break;
		}
	}

	/**
	 * Compresses to JPEG at quality 80 and returns the bytes as Base64 text, the form the SOAP
	 * upload takes.
	 */
	private static String base64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encode(out.toByteArray());
	}

	private void send(final String content) {
		if (MainActivity.userLinjieId == null) {
			showCustomToast("请先登录");
			return;
		}
		// A post needs text or at least one picture; either one alone is accepted.
		if (content.length() == 0 && mBitmaps.isEmpty()) {
			showCustomToast("请输入内容");
			return;
		}
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("UserID", MainActivity.userLinjieId);
				map.put("Content", content);
				// All six slots are sent every time; slots past the picture count get an empty
				// name, so two pictures give Img1 and Img2 names and Img3 to Img6 empty.
				for (int i = 0; i < 6; i++) {
					String name = "";
					if (i < mBitmaps.size()) {
						Bitmap bitmap = mBitmaps.get(i);
						// Keeps the aspect ratio at 100 pixels wide: a 400x300 bitmap gives
						// 100x75.
						Bitmap min = Bitmap.createScaledBitmap(bitmap, 100, 100 * bitmap.getHeight() / bitmap.getWidth(), true);
						name = WebService.connectWebServiceImage("UploadLinjieQImg", "http://tempuri.org/UploadLinjieQImg",
								base64(bitmap), base64(min));
						// One failed upload ends the whole task with false, and the post itself is
						// not sent.
						if (name == null) {
							return false;
						}
					}
					map.put("Img" + (i + 1), name);
				}
				return WebService.callWebService("AddLinjieQuan", map, "http://tempuri.org/AddLinjieQuan") != null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					showCustomToast("发表成功");
					MakerCircleActivity.mPicList.clear();
					finish();
				} else {
					showCustomToast("网络异常，请稍后再试");
				}
			}
		});
	}
}
