// Stands in for the ad service's online config; there is none, so the default is returned.
package com.calvovex.secondarynum.activity.ym.data.config.reader;

import android.content.Context;

public final class ConfigReader {

	/**
	 * Always returns defaultValue; context and key are never read.
	 */
	public static String read(Context context, String key, String defaultValue) {
		return defaultValue;
	}
}
