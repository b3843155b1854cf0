package com.calvovex.secondarynum.activity.ym.os.ad;

import android.content.Context;

/**
 * SpotAdView calls these, and onAdExpired arrives from a BackgroundExecutor task.
 */
public interface AdListener {
	public void onAdLoaded(Context appContext, SpotAdView adView);

	public void onAdClosed(Context appContext, SpotAdView adView);

	public void onAdExpired(Context appContext, SpotAdView adView);
}
