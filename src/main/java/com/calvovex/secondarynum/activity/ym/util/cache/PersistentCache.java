package com.calvovex.secondarynum.activity.ym.util.cache;

import android.content.Context;

public class PersistentCache {

	/**
	 * Ignores all arguments; it holds no state and stores nothing.
	 */
	public PersistentCache(Context context, String password, String cacheName) {
	}
}
