package com.calvovex.secondarynum.activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.umeng.analytics.MobclickAgent;

/**
 * Records the analytics events the app sends, as "name" or "name channel price"; needs
 * instrumentedPackages = "com.umeng.analytics" in the test's Config.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {

	/**
	 * Synchronized so that events sent off the UI thread can be added while a test reads the list.
	 */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	protected static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	@Implementation
	protected static void onEvent(Context context, String eventId, Map<String, String> map) {
		// A missing channel or price shows as "null" in the recorded event.
		events.add(eventId + " " + map.get("channel") + " " + map.get("price"));
	}

	/** Whether an event starting with this text was sent. */
	public static boolean sent(String prefix) {
		// Streaming a synchronized list must hold its lock; otherwise a concurrent add can break
		// the iteration.
		synchronized (events) {
			return events.stream().anyMatch(e -> e.startsWith(prefix));
		}
	}
}
