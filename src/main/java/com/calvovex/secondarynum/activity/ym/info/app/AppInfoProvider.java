package com.calvovex.secondarynum.activity.ym.info.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public final class AppInfoProvider {

	public static SharedPreferences prefs(Context context) {
		// InitTask writes this same "ym_sdk" file and getAppKey reads it.
		return context.getSharedPreferences("ym_sdk", Context.MODE_PRIVATE);
	}

	/** 由 InitTask 保存的 app id */
	public static String getAppKey(Context context) {
		// Null until InitTask.start has run.
		return prefs(context).getString("appKey", null);
	}

	public static String getAppId(Context context) {
		return getAppKey(context);
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 when the package manager cannot find this app's own package.
			return 0;
		}
	}
}
