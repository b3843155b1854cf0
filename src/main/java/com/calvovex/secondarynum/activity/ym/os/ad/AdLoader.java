package com.calvovex.secondarynum.activity.ym.os.ad;

public class AdLoader {

	public AdLoader(AdController adView) {
		this.adView = adView;
	}

	/**
	 * Cancels the previous thread before starting a new one; the old thread stops at its next
	 * check, after its current sleep.
	 */
	public synchronized void startLoading() {
		try {
			if (this.loader != null)
				this.loader.cancel();
			this.loader = new AdRefreshThread(this.adView);
			this.loader.start();
		} catch (Throwable t) {
		}

	}

	public synchronized void stopLoading() {
		if (this.loader != null) {
			this.loader.cancel();
			this.loader = null;
		}
	}

	private AdController adView;
	AdRefreshThread loader;

}
