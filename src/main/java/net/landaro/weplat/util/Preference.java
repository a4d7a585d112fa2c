/*
 * Stores the login flag under the key isLogin in the private preference file named preference;
 * save uses commit, which writes before returning.
 */
package net.landaro.weplat.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存是否已登录
 */
public class Preference {
	private SharedPreferences mSharedPreferences;

	public Preference(Context context) {
		mSharedPreferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
	}

	public void save(boolean isLogin) {
		mSharedPreferences.edit().putBoolean("isLogin", isLogin).commit();
	}
}
