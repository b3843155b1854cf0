// Stands in for the ad service's statistics report; nothing is sent.
package com.calvovex.secondarynum.activity.ym.cache2;

import android.content.Context;

public class ReportTask {

	public ReportTask(Context context, String appKey, String deviceId, String kind, String version) {
	}

	/**
	 * All methods have empty bodies, so nothing is stored or sent.
	 */
	public void send(int value) {
	}

	public void send(BaseRequest request) {
	}
}
