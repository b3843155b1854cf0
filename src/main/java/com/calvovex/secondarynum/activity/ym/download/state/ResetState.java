/*
 * Asks the task to cancel when this state starts, ignoring any exception; stop has nothing to end.
 */
package com.calvovex.secondarynum.activity.ym.download.state;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.download.engine.task.DownloadTask;

public class ResetState extends DownloadState {

    public ResetState(DownloadTask job) {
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
