// Stand-in for the UMPay Huafubao (话付宝) plugin check: the plugin is not available, so
// detectMobile() answers false and nothing is charged.
package com.calvovex.util.chinamobilepayutil.impl;

import android.content.Context;

public class ChinaMobilePayHelper {

	public ChinaMobilePayHelper(Context context) {
	}

	public boolean detectMobile() {
		return false;
	}
}
