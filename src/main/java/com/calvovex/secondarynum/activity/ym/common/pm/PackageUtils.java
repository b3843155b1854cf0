package com.calvovex.secondarynum.activity.ym.common.pm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtils {

	/** 已安装应用的包信息；未安装时返回 null */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			// Flags 0 fetch only the basic package fields.
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
