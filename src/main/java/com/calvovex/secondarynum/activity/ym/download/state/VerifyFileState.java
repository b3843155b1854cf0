/*
 * Checks a downloaded file before asking the task to start. A missing file leads to the remove
 * state. Otherwise an unknown expected length is filled in from the downloader. The file is
 * accepted with requestStart when there is no validator or when the validator passes it. A file
 * the validator rejects is deleted, and the task moves to the remove state.
 */
package com.calvovex.secondarynum.activity.ym.download.state;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.download2.CacheValidator;
import com.calvovex.secondarynum.activity.ym.download.engine.DownloadInfo;
import com.calvovex.secondarynum.activity.ym.download.engine.task.DownloadTask;

import java.io.File;

public class VerifyFileState extends DownloadState {

    public VerifyFileState(DownloadTask job) {
        super(job);
    }

    @Override
    public void start(Context context) {
        super.start(context);
        try {
            File file = job.getFile();
            if (file == null || !file.exists()) {
                job.setState(job.getRemoveState());
                return;
            }
            DownloadInfo info = job.getInfo();
            // Filling in the length is best effort: if the downloader is null, the exception is
            // swallowed and validation still runs with the old value.
            try {
                if (info.getExpectedLength() <= 0) {
                    info.setExpectedLength(job.getDownloader().getTotalLength());
                }
            } catch (Throwable e) {
            }
            CacheValidator request = job.getRequest();
            if (request == null) {
                job.requestStart();
            } else {
                boolean valid=request.isFileValid(info, file);
                if (valid) {
                    job.requestStart();
                } else {
                    file.delete();
                    job.setState(job.getRemoveState());
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void stop(Context context) {

    }

}
