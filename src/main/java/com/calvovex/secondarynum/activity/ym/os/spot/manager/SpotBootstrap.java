package com.calvovex.secondarynum.activity.ym.os.spot.manager;

import android.content.Context;

public class SpotBootstrap {

	public static void reset() {
		spotManager = null;
	}

	/**
	 * Each step fails on its own, so a spot manager error still lets the preloader run; reset()
	 * forces a new manager.
	 */
	public static void preload(final Context context) {
		try {
			final Context contextTrans = context.getApplicationContext();
			if (spotManager == null)
				spotManager = new SpotManager(contextTrans);
			spotManager.prepare();
		} catch (Throwable t) {
		}

		try {
			com.calvovex.secondarynum.activity.ym.ads.preload.Preloader.getInstance(context).preload("");
		} catch (Throwable e) {
		}
	}

	private static SpotManager spotManager;
}
