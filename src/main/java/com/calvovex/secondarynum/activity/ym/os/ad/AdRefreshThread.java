package com.calvovex.secondarynum.activity.ym.os.ad;

import com.calvovex.secondarynum.activity.ym.util.thread.BackgroundExecutor;

public class AdRefreshThread extends Thread {

	public AdRefreshThread(AdController adView) {
		this.adView = adView;
	}

	/**
	 * This only clears the flag, so the loop exits after its current 20-second sleep rather than
	 * at once.
	 */
	public void cancel() {
		try {
			this.running = false;
		} catch (Throwable e) {
		}
	}

	@Override
	public void run() {
		int counter = 0;
		try {
			if (this.adView == null) {
				this.running = false;
				return;
			}
			this.running = true;
			// retry every 20 seconds until the ad is loaded or the thread is cancelled
			while (!this.adView.isLoaded() && this.running) {
				counter++;
				// The reload runs on BackgroundExecutor and the loop does not wait for it, so the
				// next isLoaded check may still see the old state.
				BackgroundExecutor.getInstance().execute(new RefreshTask(this));
				try {
					Thread.sleep(20000L);
				} catch (Throwable ex) {
				}
			}
			this.running = false;
			return;
		} catch (Throwable e) {
		}
		this.running = false;
	}

	AdController adView;
	private boolean running = false;

}
