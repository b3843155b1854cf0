// Stands in for the ad service's event report; sends nothing.
package com.calvovex.secondarynum.activity.ym.dev;

import android.content.Context;

/**
 * Ignores the event code and callback; start does nothing.
 */
public class EventTask {

	public EventTask(Context context, EventCallback callback, String eventCode) {
	}

	public void start() {
	}
}
