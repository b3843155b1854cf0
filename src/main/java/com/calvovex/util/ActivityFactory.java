/*
 * Holds a single Activity reference in a public static field that the whole process shares.
 */
package com.calvovex.util;

import android.app.Activity;

public class ActivityFactory {
	public static Activity activity;
}
