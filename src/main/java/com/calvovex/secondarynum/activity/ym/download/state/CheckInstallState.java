/*
 * When the task's checkStatus passes, requests a resume and then moves to the error state;
 * otherwise it moves to the remove state, and any exception leaves the state unchanged.
 */
package com.calvovex.secondarynum.activity.ym.download.state;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.download.engine.task.DownloadTask;

public class CheckInstallState extends DownloadState {

    public CheckInstallState(DownloadTask job) {
        super(job);
    }

    @Override
    public void start(Context context) {
        super.start(context);
        try {
            if (job.checkStatus()) {
                // requestResume runs before setState, so the resume request is made while this
                // state is still current.
                job.requestResume();
                job.setState(job.getErrorState());
            } else {
                job.setState(job.getRemoveState());
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void stop(Context context) {

    }

}
