// Stand-in for the JPush push SDK's JPushInterface: a no-op push client, nothing is registered,
// sent or received.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Does nothing here, unlike JPush, whose init starts its push service; messages arrive only as
	 * broadcasts that tests send themselves.
	 */
	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}
}
