/*
 * Loads the image named by the "path" extra through PhotoUtils, crops the largest centred square
 * and displays it. The right button saves the crop as a JPEG in the cache directory and returns
 * its absolute path in the "path" extra with RESULT_OK. The left button closes the screen without
 * setting a result.
 */
package net.landaro.weplat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.util.PhotoUtils;

/**
 * 裁剪图片：取图片中间的正方形，保存后把路径以extra "path"返回
 */
public class ImageFactoryActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mCivDisplay;
	private Button mBtnLeft;
	private Button mBtnRight;
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagefactory);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		mCivDisplay = (ImageView) findViewById(R.id.imagefactory_crop_civ_display);
		mBtnLeft = (Button) findViewById(R.id.imagefactory_btn_left);
		mBtnRight = (Button) findViewById(R.id.imagefactory_btn_right);
	}

	@Override
	protected void initEvents() {
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		// If the image cannot be loaded, the screen shows a toast and closes before any cropping.
		mBitmap = PhotoUtils.compressImageFromFile(getIntent().getStringExtra("path"));
		if (mBitmap == null) {
			showCustomToast("未获取到图片");
			finish();
			return;
		}
		// Example: an 800x600 image gives size 600 and offsets (100, 0), so 100 pixels are cut
		// from each side.
		int size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
		mBitmap = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - size) / 2, (mBitmap.getHeight() - size) / 2, size, size);
		mCivDisplay.setImageBitmap(mBitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagefactory_btn_left:
			finish();
			break;
		case R.id.imagefactory_btn_right:
			// A timestamp in the name gives each save its own file instead of overwriting the
			// previous crop.
			File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
			// try-with-resources closes the stream even when writing throws.
			try (FileOutputStream out = new FileOutputStream(file)) {
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (IOException e) {
				showCustomToast("保存图片失败");
				// On a write failure the screen stays open and no result is set, so the user can
				// retry.
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("path", file.getAbsolutePath());
			// The caller reads the "path" extra from the result Intent.
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
