// Stands in for the ad service's data collection; collects and sends nothing.
package com.calvovex.secondarynum.activity.ym.dev;

import android.content.Context;

/**
 * Drops its constructor arguments; start returns at once without work.
 */
public class CollectTask {

	public CollectTask(Context context, CollectCallback callback) {
	}

	public void start() {
	}
}
