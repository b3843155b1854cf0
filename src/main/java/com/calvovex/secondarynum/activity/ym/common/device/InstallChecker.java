package com.calvovex.secondarynum.activity.ym.common.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public final class InstallChecker {

	/** 能否显示系统悬浮窗：SDK 23 起看悬浮窗授权，之前看 SYSTEM_ALERT_WINDOW 权限 */
	public static boolean isSystemAlertAllowed(Context context) {
		if (Build.VERSION.SDK_INT >= 23) {
			return Settings.canDrawOverlays(context);
		}
		// Below SDK 23 this is a plain permission check covering the caller or this process.
		return context.checkCallingOrSelfPermission("android.permission.SYSTEM_ALERT_WINDOW") == PackageManager.PERMISSION_GRANTED;
	}
}
