// Stands in for the ad service's device-info loader; loads nothing, so callers get null.
package com.calvovex.secondarynum.activity.ym.dev;

import android.content.Context;

public final class DeviceInfoLoader {

	/**
	 * Always returns null, so callers must handle a missing DeviceInfo.
	 */
	public static DeviceInfo load(Context context) {
		return null;
	}
}
