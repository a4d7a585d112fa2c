/*
 * Starts an asynchronous image load into the stored ImageView and returns whatever bitmap that
 * view holds at that moment.
 */
package net.landaro.weplat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 加载网络图片：不阻塞UI线程，先返回已有的图片，下载完成后设置到ImageView上
 */
public class LoadImage {
	private ImageView mImageView;

	public LoadImage(Context context, ImageView imageView) {
		mImageView = imageView;
	}

	public Bitmap getBitmap(String url) {
		// displayImage returns before the download ends, so the drawable read next is what the
		// view shows now; a non-bitmap drawable gives null.
		ImageLoader.getInstance().displayImage(url, mImageView);
		Drawable drawable = mImageView.getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}
}
