package com.calvovex.secondarynum.activity.ym.os.ad;

/**
 * Runs on BackgroundExecutor, and errors from the listener, including a null listener, are
 * swallowed.
 */
class CloseAdTask implements Runnable {
	
	CloseAdTask(SpotAdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
		try {
			this.adView.listener.onAdExpired(this.adView.getContext(), this.adView);
		} catch (Throwable t) {
		}
	}

	final SpotAdView adView;
}
