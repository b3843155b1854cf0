/*
 * Base class of the download states. Each state holds the task it drives and records in startTime
 * when start was called. Subclasses call super.start first, then decide or poll, and hand over
 * through job.setState.
 */
package com.calvovex.secondarynum.activity.ym.download.state;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.download.engine.task.DownloadTask;

public abstract class DownloadState {

    protected DownloadTask job;
    protected long startTime;

    public DownloadState(DownloadTask job) {
        this.job = job;
    }

    public void start(Context context) {
        try {
            startTime = System.currentTimeMillis();
        } catch (Throwable e) {
        }
    }

    /**
     * In the polling states this ends the loop; in the other states it does nothing.
     */
    public abstract void stop(Context context);

}
