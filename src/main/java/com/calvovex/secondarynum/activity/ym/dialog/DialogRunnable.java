/*
 * Runnable that builds a dialog from an activity and a RatioLimit through DialogBuilder and shows
 * it. Any failure while building or showing is swallowed, leaving no dialog instead of an
 * exception.
 */
package com.calvovex.secondarynum.activity.ym.dialog;

import android.app.Activity;

import com.calvovex.secondarynum.activity.ym.cache.RatioLimit;

public class DialogRunnable implements Runnable {

    private Activity activity;
    private RatioLimit info;

    public DialogRunnable(Activity activity, RatioLimit info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            DialogBuilder.create(this.activity, this.info).show();
        } catch (Throwable e) {
        }
    }
}
