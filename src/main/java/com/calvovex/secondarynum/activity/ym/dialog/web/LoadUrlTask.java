/*
 * WebBridge.loadPage posts this off the main thread to load the page URL through the proxy; it
 * reads the URL when it runs and ignores failures.
 */
package com.calvovex.secondarynum.activity.ym.dialog.web;

class LoadUrlTask implements Runnable{

    final WebBridge owner;

    LoadUrlTask(WebBridge webBridge) {
        this.owner = webBridge;
    }

    @Override
    public void run() {
        try {
            this.owner.webProxy.proxyLoadUrl(this.owner.pageData.getUrl());
        } catch (Throwable th) {
        }
    }
}
