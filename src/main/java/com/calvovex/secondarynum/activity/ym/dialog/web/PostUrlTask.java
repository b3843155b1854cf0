/*
 * WebBridge.loadPage posts this for POST pages off the main thread. It sends the page URL with the
 * post data, converted using the "BASE64" charset name. Both values are read when it runs, and
 * failures are ignored.
 */
package com.calvovex.secondarynum.activity.ym.dialog.web;

import org.apache.http.util.EncodingUtils;

class PostUrlTask implements Runnable{

    final WebBridge owner;

    PostUrlTask(WebBridge webBridge) {
        owner = webBridge;
    }

    @Override
    public void run() {
        try {
            owner.webProxy.proxyPostUrl(owner.pageData.getUrl(), EncodingUtils.getBytes(owner.pageData.getPostData(), "BASE64"));
        } catch (Throwable th) {
        }
    }
}
