/*
 * Starts the album, camera and crop flows and loads images at a reduced size.
 * compressImageFromFile decodes a file in two passes to pick a power-of-two sample size.
 * bitmapIsLarge tells callers whether a bitmap still exceeds the same 480 limit, for example to
 * decide on cropping.
 */
package net.landaro.weplat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import net.landaro.weplat.activity.ImageFactoryActivity;

/**
 * 选择、拍摄、压缩和裁剪图片。结果以请求码返回：0 相册，1 相机，2 裁剪（extra "path"）
 */
public class PhotoUtils {
	public static final int INTENT_REQUEST_CODE_ALBUM = 0;
	public static final int INTENT_REQUEST_CODE_CAMERA = 1;
	public static final int INTENT_REQUEST_CODE_CROP = 2;
	/** 超过这个宽或高的图片需要裁剪 */
	private static final int MAX_SIZE = 480;

	public static void selectPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, INTENT_REQUEST_CODE_ALBUM);
	}

	/** 打开相机，返回照片将要保存的路径 */
	public static String takePicture(Activity activity) {
		// The name is the current time in milliseconds, so each call gets a new file; the path is
		// returned at once, and the file exists only after the camera app saves to it.
		File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, INTENT_REQUEST_CODE_CAMERA);
		return file.getAbsolutePath();
	}

	/** 按比例缩小到不超过MAX_SIZE读入图片 */
	public static Bitmap compressImageFromFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the width and height, with no pixel memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles until both sides fit: a 2000x1500 image tries 2 (1000x750), then 4 (500x375),
		// then 8 (250x187), so it decodes at about 250x187. Because the size only halves, the
		// result can end up well under 480.
		while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static boolean bitmapIsLarge(Bitmap bitmap) {
		return bitmap != null && (bitmap.getWidth() > MAX_SIZE || bitmap.getHeight() > MAX_SIZE);
	}

	/** 打开裁剪界面，裁剪结果的路径以请求码2返回 */
	public static void cropPhoto(Context context, Activity activity, String path) {
		Intent intent = new Intent(context, ImageFactoryActivity.class);
		intent.putExtra("path", path);
		activity.startActivityForResult(intent, INTENT_REQUEST_CODE_CROP);
	}
}
