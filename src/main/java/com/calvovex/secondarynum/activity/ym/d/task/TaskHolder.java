/*
 * Pairs a context with an AdData item so the item can be saved into AdStore later by calling
 * report.
 */
package com.calvovex.secondarynum.activity.ym.d.task;

import android.content.Context;

import java.io.Serializable;

public class TaskHolder implements Serializable {

    private Context context = null;
    private AdData callback = null;

    public TaskHolder(Context ctx, AdData task) {
        this.context = ctx;
        this.callback = task;
    }

    /**
     * Saves the item through the AdStore tied to the stored context. A failed save is ignored
     * without notice.
     */
    public void report() {
        try {
            AdStore.getInstance(this.context).save(this.callback);
        } catch (Throwable e) {
        }

    }
}
