/*
 * WebBridge.loadPage posts this Runnable off the main thread to clear the web view history through
 * the bridge's proxy; any failure is ignored.
 */
package com.calvovex.secondarynum.activity.ym.dialog.web;

class ClearHistoryTask implements Runnable {

    final WebBridge owner;

    ClearHistoryTask(WebBridge webBridge) {
        owner = webBridge;
    }

    @Override
    public void run() {
        try {
            owner.webProxy.proxyClearWebViewHistory();
        } catch (Throwable th) {
        }
    }
}
