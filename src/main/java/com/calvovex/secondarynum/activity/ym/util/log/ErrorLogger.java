package com.calvovex.secondarynum.activity.ym.util.log;

import android.util.Log;

public final class ErrorLogger {

	/**
	 * Process-wide flag; logging stays on until setEnabled(false) is called.
	 */
	private static boolean enabled = true;

	public static void setEnabled(boolean flag) {
		enabled = flag;
	}

	public static void log(Throwable th) {
		if (enabled) {
			Log.e("ym", "", th);
		}
	}
}
