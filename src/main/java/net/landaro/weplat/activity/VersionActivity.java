/*
 * Shows the installed app's version name, read from the package manager for the app's own package,
 * in one text view.
 */
package net.landaro.weplat.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.R;

public class VersionActivity extends BaseActivity{
	private TextView version_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_activity);
		// initViews runs first so that version_tv exists when initEvents sets its text.
		initViews();
		initEvents();
	}
	@Override
	protected void initEvents() {
		// If the package lookup throws, this value is never replaced and the text view is left
		// blank.
		String versionName = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
			int versionCode = info.versionCode;
			String packageName = info.packageName;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version_tv.setText(versionName);
	}
	@Override
	protected void initViews() {
		version_tv = (TextView) findViewById(R.id.version_tv);
	}
}
