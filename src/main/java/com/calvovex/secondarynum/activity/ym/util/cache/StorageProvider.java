package com.calvovex.secondarynum.activity.ym.util.cache;

import android.content.Context;

public final class StorageProvider {

	public static String getCacheName(Context context) {
		// For example, package "a.b" gives "a.b.ym".
		return context.getPackageName() + ".ym";
	}
}
