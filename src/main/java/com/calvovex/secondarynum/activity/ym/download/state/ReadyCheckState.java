/*
 * Routes a task by what is known about it. Missing or invalid info, or a null file or temp path,
 * leads to the progress state. When all of these are present, an existing target file leads to the
 * pause state and an absent one leads to the complete state. An exception leaves the state
 * unchanged.
 */
package com.calvovex.secondarynum.activity.ym.download.state;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.download.engine.DownloadInfo;
import com.calvovex.secondarynum.activity.ym.download.engine.task.DownloadTask;

import java.io.File;

public class ReadyCheckState extends DownloadState {

    public ReadyCheckState(DownloadTask job) {
        super(job);
    }

    @Override
    public void start(Context context) {
        super.start(context);
        try {
            DownloadInfo info = job.getInfo();
            if (info == null || !info.isValid()) {
                job.setState(job.getProgressState());
            } else {
                File file = job.getFile();
                File temp = job.getTempFile();
                if (file == null || temp == null) {
                    job.setState(job.getProgressState());
                } else {
                    // Only the target file's existence decides this branch; the temp file is
                    // checked only for a null path.
                    if (file.exists()) {
                        job.setState(job.getPauseState());
                    } else {
                        job.setState(job.getCompleteState());
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void stop(Context context) {

    }

}
