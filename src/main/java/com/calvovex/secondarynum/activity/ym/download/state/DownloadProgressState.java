/*
 * Watches a download from outside by polling its temporary file every 1.5 seconds and turning the
 * file's length into a percentage and a bytes-per-second figure for reportProgress. The loop ends
 * in the pause state once the target file exists, or in the stop state when the temp file
 * disappears or is no longer fresh. stop() ends the loop with no transition. While the expected
 * size is unknown, it is probed from the URL at most three times and stored in the task info.
 */
package com.calvovex.secondarynum.activity.ym.download.state;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.common.util.FileSizeProbe;
import com.calvovex.secondarynum.activity.ym.download.engine.task.DownloadTask;

import java.io.File;

public class DownloadProgressState extends DownloadState {

    /**
     * Temp-file length at the previous poll, used to compute the speed.
     */
    private long lastLength = 0;
    private boolean running = false;
    // earliest time at which the expected size may be probed again
    private long deadline = 0;
    /**
     * Number of size probes made so far; probing stops at 3 even if each one still returns 0 or
     * less.
     */
    private int probeCount = 0;

    public DownloadProgressState(DownloadTask job) {
        super(job);
    }

    @Override
    public void start(Context context) {
        super.start(context);
        try {
            running = true;
            DownloadState state = null;
            File temp = job.getTempFile();
            File target = job.getFile();
            if (temp.exists()) {
                // An existing temp file delays the first size probe by 16 s; otherwise deadline
                // stays 0 and a probe may run on the first pass.
                deadline = System.currentTimeMillis() + 16000L;
            }
            // poll the temp file every 1.5 s and report progress until a final state is reached
            while (running) {
                try {
                    if (target.exists()) {
                        state = job.getPauseState();
                        break;
                    }
                    if (!temp.exists()) {
                        state = job.getStopState();
                        break;
                    }
                    if (!job.isTempFileFresh()) {
                        state = job.getStopState();
                        break;
                    }
                    long expected = job.getInfo().getExpectedLength();
                    long now = System.currentTimeMillis();
                    if (expected <= 0 && probeCount < 3 && now > deadline) {
                        expected = FileSizeProbe.probeFileSize(context, job.getInfo().getUrl());
                        job.getInfo().setExpectedLength(expected);
                        probeCount++;
                    }
                    long offset = temp.length();
                    int progress = 0;
                    if (expected > 0) {
                        // Example: 250 bytes of an expected 1000 gives 25; while the size is
                        // unknown, progress stays 0.
                        progress = (int) (offset * 100 / expected);
                    }
                    // Assumes exactly 1.5 s between polls: 3000 new bytes gives 3000 * 1000 / 1500
                    // = 2000 bytes per second.
                    long speed = (offset - lastLength) * 1000 / 1500L;
                    lastLength = offset;
                    job.reportProgress(progress, speed, expected, offset);
                } catch (Throwable e) {
                }
                try {
                    Thread.sleep(1500L);
                } catch (Throwable e) {
                }
            }
            // state is null when stop() ended the loop, so no transition happens.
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
