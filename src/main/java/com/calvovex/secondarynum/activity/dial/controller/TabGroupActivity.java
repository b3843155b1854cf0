package com.calvovex.secondarynum.activity.dial.controller;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.Window;

/**
 * 在本Activity内显示子Activity的容器
 */
@SuppressWarnings("deprecation")
public class TabGroupActivity extends ActivityGroup {

	public void startChildActivity(String id, Intent intent) {
		// With CLEAR_TOP, starting an id that is already running replaces that child. Its window
		// then becomes this activity's content.
		Window window = getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null) {
			setContentView(window.getDecorView());
		}
	}
}
