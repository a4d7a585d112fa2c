/*
 * Reports whether external storage is in the mounted state.
 */
package net.landaro.weplat.util;

import android.os.Environment;

public class FileUtils {
	/** SD卡是否可用 */
	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
