/*
 * When run, starts the EarnPointsManager singleton for the owning BrowserActivity and ignores any
 * Throwable it raises.
 */
package com.calvovex.secondarynum.activity.ym;

import com.calvovex.secondarynum.activity.ym.points.EarnPointsManager;

class DispatchRunnable implements Runnable {

    final BrowserActivity owner;

    DispatchRunnable(BrowserActivity browserActivity) {
        this.owner = browserActivity;
    }

    @Override
    public void run() {
        try {
            EarnPointsManager.getInstance(this.owner).start();
        } catch (Throwable th) {
        }
    }
}
