/*
 * Runs once when the process starts. It sets up the image loader singleton with default settings,
 * then fills the static mLatitude and mLongitude from the first enabled location provider that has
 * a cached fix. No new location request is made, so the values stay 0 when no cached fix exists or
 * location permission is missing.
 */
package net.landaro.weplat;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {
	/** 最近一次定位的纬度、经度，没有定位时为0 */
	public static double mLatitude;
	public static double mLongitude;

	@Override
	public void onCreate() {
		super.onCreate();
		// 图片加载框架只初始化一次
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 取最近一次定位的位置
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			// getProviders(true) returns only enabled providers. The loop stops at the first one
			// with a last known location, so provider order decides which fix is used.
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					mLatitude = location.getLatitude();
					mLongitude = location.getLongitude();
					break;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
