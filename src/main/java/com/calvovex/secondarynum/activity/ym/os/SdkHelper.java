// Stands in for the ad service's SDK start-up; activates nothing.
package com.calvovex.secondarynum.activity.ym.os;

import android.content.Context;

public final class SdkHelper {

	private static SdkHelper instance;

	/**
	 * The context is ignored, and one instance serves the whole process.
	 */
	public static synchronized SdkHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SdkHelper();
		}
		return instance;
	}

	public void activate() {
	}
}
