/*
 * Chooses the next state from the task's temporary download file. A null temp path leads to the
 * progress state, and an existing temp file that the task reports as fresh leads to the cancel
 * state. A missing or stale temp file leads to the stop state. An exception is swallowed and
 * leaves the current state unchanged.
 */
package com.calvovex.secondarynum.activity.ym.download.state;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.download.engine.task.DownloadTask;

import java.io.File;

public class CheckFileState extends DownloadState {

    public CheckFileState(DownloadTask job) {
        super(job);
    }

    @Override
    public void start(Context context) {
        super.start(context);
        try {
            File temp = job.getTempFile();
            if (temp == null) {
                job.setState(job.getProgressState());
            } else {
                if (temp.exists()) {
                    if (job.isTempFileFresh()) {
                        job.setState(job.getCancelState());
                    } else {
                        job.setState(job.getStopState());
                    }
                } else {
                    job.setState(job.getStopState());
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * There is nothing to stop here, because start decides and hands over at once.
     */
    @Override
    public void stop(Context context) {

    }

}
