/*
 * Starts an AsyncTask on the shared thread pool on API 11 and above so tasks can run in parallel,
 * and falls back to plain execute on older versions; any failure, such as starting a task that was
 * already started, is swallowed.
 */
package com.calvovex.secondarynum.activity.ym.webview;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class TaskExecutor {

    @SuppressLint("NewApi")
    public static void executeParallel(AsyncTask task, Object... params) {
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                task.execute(params);
            }
        } catch (Throwable t) {
        }
    }
}
