/*
 * Asks the task to cancel as soon as this state starts; an exception from requestCancel is
 * ignored, and stop has nothing to end.
 */
package com.calvovex.secondarynum.activity.ym.download.state;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.download.engine.task.DownloadTask;

public class CleanupState extends DownloadState {

    public CleanupState(DownloadTask job) {
        super(job);
    }

    @Override
    public void start(Context context) {
        super.start(context);
        try {
            job.requestCancel();
        } catch (Throwable e) {
        }
    }

    @Override
    public void stop(Context context) {

    }

}
