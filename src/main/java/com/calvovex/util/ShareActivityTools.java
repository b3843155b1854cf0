/*
 * Keeps two separate process-wide lists of Activity objects in static fields.
 */
package com.calvovex.util;

import android.app.Activity;

import java.util.ArrayList;

public class ShareActivityTools {
	public static ArrayList<Activity> activitylist = new ArrayList<Activity>();
	public static ArrayList<Activity> listActivity = new ArrayList<Activity>();
}
