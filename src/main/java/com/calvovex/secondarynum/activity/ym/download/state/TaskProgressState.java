/*
 * Polls the task's DownloadThread every 1.5 seconds and passes its total bytes, downloaded bytes,
 * progress and a computed speed to reportProgress. A missing or no-longer-running downloader ends
 * in the remove state, and a finished one ends in the resume state. stop() ends the loop with no
 * transition. An exception inside one poll skips only that poll, and the loop carries on.
 */
package com.calvovex.secondarynum.activity.ym.download.state;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.download.engine.task.DownloadTask;
import com.calvovex.secondarynum.activity.ym.download3.DownloadThread;

public class TaskProgressState extends DownloadState {

    /**
     * Downloaded byte count at the previous poll, used to compute the speed.
     */
    private long lastBytes = 0;
    private boolean running = false;

    public TaskProgressState(DownloadTask job) {
        super(job);
    }

    @Override
    public void start(Context context) {
        super.start(context);
        try {
            running = true;
            DownloadState state = null;
            // poll the downloader every 1.5 s and report progress until it finishes or stops
            while (running) {
                try {
                    DownloadThread thread = job.getDownloader();
                    if (thread == null) {
                        stop(context);
                        state = job.getRemoveState();
                        break;
                    }
                    // isFinished is checked before isRunning, so a thread that has finished and
                    // stopped running goes to the resume state, not the remove state.
                    if (thread.isFinished()) {
                        running = false;
                        state = job.getResumeState();
                        break;
                    }
                    if (!thread.isRunning()) {
                        running = false;
                        state = job.getRemoveState();
                        break;
                    }
                    long totalBytes = thread.getTotalLength();
                    long downloadedBytes = thread.getDownloadedLength();
                    int progress = thread.getProgress();
                    // Example: 1500 more bytes since the last poll gives 1500 * 1000 / 1500 = 1000
                    // bytes per second; the figure assumes the 1.5 s sleep.
                    long speed = (downloadedBytes - lastBytes) * 1000 / 1500L;
                    lastBytes = downloadedBytes;
                    job.reportProgress(progress, speed, totalBytes, downloadedBytes);
                } catch (Throwable e) {
                }
                try {
                    Thread.sleep(1500L);
                } catch (Throwable e) {
                }
            }
            if (state != null) {
                job.setState(state);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void stop(Context context) {
        running = false;
    }

}
