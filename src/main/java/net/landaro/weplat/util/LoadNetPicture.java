/*
 * Passes a URL and an ImageView to the universal image loader, which downloads the image off the
 * UI thread and then sets it.
 */
package net.landaro.weplat.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 在后台线程下载网络图片，下载完成后显示在ImageView上
 */
public class LoadNetPicture {
	public void getPicture(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
