// Stand-in for the DianJin statistics SDK: page tracking calls are no-ops.
package com.bodong.dianjinstatistics;

import android.content.Context;

public class DianJinStatisticsPlatform {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
