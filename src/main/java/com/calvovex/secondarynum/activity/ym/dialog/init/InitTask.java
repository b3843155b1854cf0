// Stands in for the ad service's activation: nothing is sent; only the app id is kept for AppInfoProvider.
package com.calvovex.secondarynum.activity.ym.dialog.init;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.info.app.AppInfoProvider;

public class InitTask {

	private Context context;
	private String appId;

	/**
	 * appSecret and debug are not kept.
	 */
	public InitTask(Context context, String appId, String appSecret, boolean debug) {
		this.context = context;
		this.appId = appId;
	}

	public void start() {
		// The key must match AppInfoProvider.getAppKey. apply makes the value readable at once,
		// and the disk write follows later.
		AppInfoProvider.prefs(context).edit().putString("appKey", appId).apply();
	}
}
