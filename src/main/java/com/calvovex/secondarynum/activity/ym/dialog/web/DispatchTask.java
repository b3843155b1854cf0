/*
 * WebBridge.dispatchRequest posts this Runnable to BackgroundExecutor. When it runs, it hands the
 * request and callback to the RequestDispatcher singleton for the bridge's application context.
 * Any error is dropped, so the caller only ever learns that the task was queued.
 */
package com.calvovex.secondarynum.activity.ym.dialog.web;

import com.calvovex.secondarynum.activity.ym.cache.Callback2;
import com.calvovex.secondarynum.activity.ym.cache.ShowRequest;
import com.calvovex.secondarynum.activity.ym.download.RequestDispatcher;

class DispatchTask implements Runnable{

     final WebBridge owner;

    final ShowRequest request;

    final Callback2 callback;

    DispatchTask(WebBridge webBridge, ShowRequest request, Callback2 callback) {
        this.owner = webBridge;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            RequestDispatcher.getInstance(this.owner.context).dispatch(this.request, this.callback);
        } catch (Throwable th) {
        }
    }
}
