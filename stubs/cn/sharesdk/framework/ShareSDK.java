// Stand-in for the ShareSDK entry point: there is no sharing service, so start and stop do nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/**
	 * Does nothing here, unlike ShareSDK's initSDK, which sets up the SDK.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
