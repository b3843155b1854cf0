package com.calvovex.secondarynum.activity.ym.download3;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.common.net.FileDownloader;
import com.calvovex.secondarynum.activity.ym.common.net.NetworkUtils;

import java.io.File;

/**
 * Repeatedly calls FileDownloader.download() until it returns 0 or -1..-3, the attempt limit is
 * reached, or the network stays down for too many rounds.
 */
public class DownloadThread extends Thread {

    private FileDownloader downloader;
    private Context context;
    private File targetFile;
    private File tempFile;
    private int retries = 0;
    private int attempts = 0;
    private int idleRounds = 0;
    private boolean finished = false;
    private boolean running = false;
    private int maxAttempts = 8;
    /**
     * 60 rounds, each of which sleeps 10 s when offline, is about 600 s without network before
     * giving up.
     */
    private int maxIdleRounds = 2 * 30;

    public DownloadThread(Context context, String url, long position, File tempFile, File targetFile, int maxRetries) {
        // Uses the application context so a long-running thread does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.targetFile = targetFile;
        this.tempFile = tempFile;
        downloader = new FileDownloader(this.context, url, this.tempFile, position);
        // Zero or negative keeps the default of 8 attempts.
        if (maxRetries > 0) {
            this.maxAttempts = maxRetries;
        }
        // Set before start() so isRunning() is already true once constructed;
        // DownloadTask.startDownload relies on this to avoid a second thread.
        setRunning(true);
    }

    private void setRunning(boolean status) {
        this.running = status;
    }

    /**
     * Results -1..-3 stop without finishing, and 0 moves the temp file to the target. Any other
     * value keeps the loop going, so the next round tries again. Exceptions are swallowed and
     * still count as an attempt.
     */
    private void checkStatus() {
        try {
            switch (downloader.download()) {
                case -3:
                case -2:
                case -1:
                    setRunning(false);
                    break;
                case 0:
                    tempFile.renameTo(targetFile);
                    finished = true;
                    setRunning(false);
                    break;
                default:
                    break;
            }
        } catch (Throwable ex) {
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isFinished() {
        return finished;
    }

    public long getDownloadedBytes() {
        return downloader.getDownloadedBytes();
    }

    public long getTotalBytes() {
        return downloader.getTotalBytes();
    }

    public int getStatus() {
        return downloader.getStatus();
    }

    @Override
    public void run() {
        super.run();
        try {
            while (running) {
                // Counts every round, including rounds with network, and is never reset.
                idleRounds++;
                try {
                    // Without network, wait once and skip this round; give up after too many rounds.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        Thread.sleep(1000 * 10);
                    }
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        if (idleRounds >= maxIdleRounds) {
                            setRunning(false);
                            break;
                        } else {
                            continue;
                        }
                    }
                } catch (Throwable ex) {
                }
                // Only rounds that reach the downloader count as attempts; offline rounds do not.
                attempts++;
                try {
                    checkStatus();
                } catch (Throwable ex) {
                }
                if (attempts >= maxAttempts) {
                    setRunning(false);
                    break;
                }
            }
        } catch (Throwable ex) {
        }
    }
}
