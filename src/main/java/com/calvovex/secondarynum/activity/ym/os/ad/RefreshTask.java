package com.calvovex.secondarynum.activity.ym.os.ad;

/**
 * Makes one reload attempt posted by AdRefreshThread, and its errors are swallowed inside the
 * task.
 */
class RefreshTask implements Runnable {
	final AdRefreshThread thread;

	RefreshTask(AdRefreshThread thread) {
		this.thread = thread;
	}
	
	@Override
	public void run() {
		try {

			this.thread.adView.reload();
		} catch (Throwable t) {
		}
	}
}
