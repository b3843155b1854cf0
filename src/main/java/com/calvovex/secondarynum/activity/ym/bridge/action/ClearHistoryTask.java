/*
 * Runnable that asks the ActionCallback host to clear the current browser history, swallowing any
 * Throwable so a failure never escapes the thread that runs it.
 */
package com.calvovex.secondarynum.activity.ym.bridge.action;

import com.calvovex.secondarynum.activity.ym.cache.ActionCallback;

class ClearHistoryTask implements Runnable {
    final BackgroundTaskHandler request;
    final ActionCallback host;

    ClearHistoryTask(BackgroundTaskHandler request, ActionCallback host) {
        this.request = request;
        this.host = host;
    }

    @Override
    public void run() {
        try {
            host.js_SDK_Handler_ClearCurrentBrowserHistory();
        } catch (Throwable ignored) {
        }
    }
}
