/*
 * Keeps one process-wide, mutable list of Activity objects in a static field.
 */
package com.calvovex.util;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityTools {
	public static ArrayList<Activity> activitylist = new ArrayList<Activity>();
}
