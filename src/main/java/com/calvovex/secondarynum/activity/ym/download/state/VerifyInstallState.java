/*
 * Final check before requestComplete. With no validator the file is accepted at once; otherwise a
 * cacheable download must first match the size probed from its URL and then pass isFileValid. A
 * rejected file is deleted and the task moves to the complete state. Any exception, for example
 * from a null file, leaves the task where it is.
 */
package com.calvovex.secondarynum.activity.ym.download.state;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.common.util.FileSizeProbe;
import com.calvovex.secondarynum.activity.ym.download2.CacheValidator;
import com.calvovex.secondarynum.activity.ym.download.engine.DownloadInfo;
import com.calvovex.secondarynum.activity.ym.download.engine.task.DownloadTask;

import java.io.File;

public class VerifyInstallState extends DownloadState {

    public VerifyInstallState(DownloadTask job) {
        super(job);
    }

    @Override
    public void start(Context context) {
        super.start(context);
        try {
            File file = job.getFile();
            DownloadInfo info = job.getInfo();
            CacheValidator request = job.getRequest();
            if (request == null) {
                job.requestComplete();
            } else {
                boolean valid = true;
                // a cacheable file must also match the remote size before it is validated
                if (request.isCacheable(info)) {
                    long fileLength = file.length();
                    // The probe runs on every verification, and its result also fills in the
                    // expected length while that is 0 or less; for example, a 1000-byte file
                    // against a probed 1024 fails here and skips isFileValid.
                    long remoteLength = FileSizeProbe.probeFileSize(context, info.getUrl());
                    if (info.getExpectedLength() <= 0) {
                        info.setExpectedLength(remoteLength);
                    }
                    if (fileLength != remoteLength) {
                        valid = false;
                    }
                }
                if (valid) {
                    valid=request.isFileValid(info, file);
                }
                if (valid) {
                    job.requestComplete();
                } else {
                    file.delete();
                    job.setState(job.getCompleteState());
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void stop(Context context) {

    }

}
