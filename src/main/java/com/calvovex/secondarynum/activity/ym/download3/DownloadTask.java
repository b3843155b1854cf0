package com.calvovex.secondarynum.activity.ym.download3;

import android.content.Context;
import android.os.AsyncTask;

import com.calvovex.secondarynum.activity.ym.download2.CacheValidator;
import com.calvovex.secondarynum.activity.ym.download.task.DownloadInfo;
import com.calvovex.secondarynum.activity.ym.download.state.CheckFileState;
import com.calvovex.secondarynum.activity.ym.download.state.CheckInstallState;
import com.calvovex.secondarynum.activity.ym.download.state.CleanupState;
import com.calvovex.secondarynum.activity.ym.download.state.DownloadProgressState;
import com.calvovex.secondarynum.activity.ym.download.state.DownloadState;
import com.calvovex.secondarynum.activity.ym.download.state.ReadyCheckState;
import com.calvovex.secondarynum.activity.ym.download.state.ResetState;
import com.calvovex.secondarynum.activity.ym.download.state.TaskProgressState;
import com.calvovex.secondarynum.activity.ym.download.state.VerifyFileState;
import com.calvovex.secondarynum.activity.ym.download.state.VerifyInstallState;

import java.io.File;

/**
 * 下载任务类。
 */
public class DownloadTask extends AsyncTask<Void, DownloadProgress, Void> {
    
    /**
     * One state object of each kind per task, created lazily by the synchronized getters below.
     */
    private ReadyCheckState startState;
    private ResetState progressState;
    private CheckFileState completeState;
    private VerifyInstallState pauseState;
    private TaskProgressState errorState;
    private DownloadProgressState cancelState;
    private CleanupState removeState;
    private VerifyFileState resumeState;
    private CheckInstallState stopState;
    private DownloadState currentState;
    private File targetFile;
    private File tempFile;
    private Context context;
    private CacheValidator requestConfig;
    private DownloadInfo info;
    private DownloadProgress progress;
    /**
     * Never changed in this class, so setState always starts the new state.
     */
    private boolean notifyEnabled = true;
    private DownloadThread downloader;

    /**
     * 构造网络任务对象。
     *
     * @param targetFile           目标文件
     */
    public DownloadTask(Context context, DownloadInfo info,
                        File targetFile, CacheValidator requestConfig) {
        this.targetFile = targetFile;
        // Creates missing parent directories before anything is written; a failure here is
        // ignored.
        ensureParentDir(this.targetFile);
        // The temp file sits next to the target, e.g. "a.apk" gives "a.apk.ymtf". DownloadThread
        // renames it to the target on success.
        tempFile = new File(targetFile.getPath() + ".ymtf");
        this.requestConfig = requestConfig;
        this.context = context.getApplicationContext();
        this.info = info;
        progress = new DownloadProgress();
        // The start state is only selected here; doInBackground is what starts it.
        currentState = getStartState();
    }

    /**
     * Maps each action to one DownloadManager call. Unknown actions, such as the default -1, are
     * ignored.
     */
    private void dispatchProgress(DownloadProgress progress) {
        if (progress == null) {
            return;
        }
        try {
            switch (progress.action) {
                case DownloadProgress.ACTION_START:
                    DownloadManager.getInstance().dispatchStart(info);
                    break;
                case DownloadProgress.ACTION_ACTIVE:
                    DownloadManager.getInstance().dispatchResume(info);
                    break;
                case DownloadProgress.ACTION_PROGRESS:
                    DownloadManager.getInstance().dispatchProgress(info, progress.downloadedBytes, progress.totalBytes, progress.status, progress.speed);
                    break;
                case DownloadProgress.ACTION_COMPLETE:
                    DownloadManager.getInstance().dispatchFinished(info);
                    break;
                case DownloadProgress.ACTION_FAULT:
                    DownloadManager.getInstance().dispatchFailure(info, targetFile);
                    break;
                default:
                    break;
            }
        } catch (Throwable ex) {
        }
    }

    private void ensureParentDir(File file) {
        try {
            if (!file.exists()) {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
            }
        } catch (Throwable ex) {
        }
    }

    private synchronized DownloadState getStartState() {
        if (startState == null) {
            startState = new ReadyCheckState(this);
        }
        return startState;
    }

    public File getTempFile() {
        return tempFile;
    }

    /**
     * Starts only the state that is current when the task runs; later states are started through
     * setState.
     */
    protected Void runCurrentState(Void... voids) {
        try {
            if (currentState != null) {
                currentState.start(context);
            }
        } catch (Throwable ex) {
        }
        return null;
    }

    public void reportProgress(int state, long downloadedBytes, long totalBytes, long speed) {
        try {
            if (progress == null) {
                progress = new DownloadProgress();
            }
            progress.action = DownloadProgress.ACTION_PROGRESS;
            progress.status = state;
            progress.downloadedBytes = downloadedBytes;
            progress.totalBytes = totalBytes;
            progress.speed = speed;
            publishProgress(progress);
        } catch (Throwable ex) {
        }
    }

    /**
     * Stops the old state before starting the new one. If stop() throws, the new state is not
     * installed.
     */
    public void setState(DownloadState newState) {
        try {
            if (currentState != null) {
                currentState.stop(context);
            }
            currentState = newState;
            if (currentState != null && notifyEnabled) {
                currentState.start(context);
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * AsyncTask calls this on the main thread, so every DownloadManager dispatch happens there.
     */
    protected void handleProgress(DownloadProgress... progresses) {
        super.onProgressUpdate(progresses);
        if (progresses != null) {
            try {
                for (int i = 0; i < progresses.length; i++) {
                    dispatchProgress(progresses[i]);
                }
            } catch (Throwable ex) {
            }
        }
    }

    public File getFile() {
        return targetFile;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public DownloadThread getDownloader() {
        return downloader;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return runCurrentState(voids);
    }

    public CacheValidator getRequest() {
        return requestConfig;
    }

    /**
     * Reuses a thread that is still running. Otherwise it resumes from the temp file length, e.g.
     * 1,048,576 bytes already on disk start the new thread at that offset, with at most 5
     * attempts.
     */
    public boolean startDownload() {
        boolean success = false;
        try {
            if (downloader != null && downloader.isRunning()) {
                success = true;
            } else {
                final File downloadFile = getTempFile();
                long downloadedBytes = 0;
                // length() is 0 for a missing file, so a new download starts at 0.
                if (downloadFile.length() > 0) {
                    downloadedBytes = downloadFile.length();
                }
                downloader = new DownloadThread(context, info.getUrl(), downloadedBytes, downloadFile, targetFile, 5);
                downloader.start();
                success = true;
            }
        } catch (Throwable ex) {
        }
        return success;
    }

    public synchronized DownloadState getProgressState() {
        if (progressState == null) {
            progressState = new ResetState(this);
        }
        return progressState;
    }

    public synchronized DownloadState getCompleteState() {
        if (completeState == null) {
            completeState = new CheckFileState(this);
        }
        return completeState;
    }

    @Override
    public int hashCode() {
        // Tasks with the same DownloadInfo hash alike; with null info, identity hashing is used.
        return info == null ? super.hashCode() : info.hashCode();
    }

    public synchronized DownloadState getPauseState() {
        if (pauseState == null) {
            pauseState = new VerifyInstallState(this);
        }
        return pauseState;
    }

    public synchronized DownloadState getErrorState() {
        if (errorState == null) {
            errorState = new TaskProgressState(this);
        }
        return errorState;
    }

    public synchronized DownloadState getCancelState() {
        if (cancelState == null) {
            cancelState = new DownloadProgressState(this);
        }
        return cancelState;
    }

    public synchronized DownloadState getRemoveState() {
        if (removeState == null) {
            removeState = new CleanupState(this);
        }
        return removeState;
    }

    public synchronized DownloadState getResumeState() {
        if (resumeState == null) {
            resumeState = new VerifyFileState(this);
        }
        return resumeState;
    }

    public synchronized DownloadState getStopState() {
        if (stopState == null) {
            stopState = new CheckInstallState(this);
        }
        return stopState;
    }

    /**
     * True when the temp file changed within the last 16 s, e.g. modified 10 s ago gives true and
     * 20 s ago gives false.
     */
    public boolean isTempFileFresh() {
        boolean fresh = false;
        try {
            if (tempFile != null && tempFile.exists() && System.currentTimeMillis() - tempFile.lastModified() < 16 * 1000) {
                fresh = true;
            }
        } catch (Throwable ex) {
        }
        return fresh;
    }

    @Override
    protected void onProgressUpdate(DownloadProgress... values) {
        handleProgress(values);
    }

    /**
     * Each request method publishes a new one-off DownloadProgress carrying only an action.
     */
    public void requestStart() {
        try {
            DownloadProgress progress = new DownloadProgress();
            progress.action = DownloadProgress.ACTION_START;
            publishProgress(progress);
        } catch (Throwable ex) {
        }
    }

    public void requestResume() {
        try {
            DownloadProgress progress = new DownloadProgress();
            progress.action = DownloadProgress.ACTION_ACTIVE;
            publishProgress(progress);
        } catch (Throwable ex) {
        }
    }

    /**
     * Cancelling is reported to DownloadManager as a failure (ACTION_FAULT).
     */
    public void requestCancel() {
        try {
            DownloadProgress progress = new DownloadProgress();
            progress.action = DownloadProgress.ACTION_FAULT;
            publishProgress(progress);
        } catch (Throwable ex) {
        }
    }

    public void requestComplete() {
        try {
            DownloadProgress progress = new DownloadProgress();
            progress.action = DownloadProgress.ACTION_COMPLETE;
            publishProgress(progress);
        } catch (Throwable ex) {
        }
    }
}
