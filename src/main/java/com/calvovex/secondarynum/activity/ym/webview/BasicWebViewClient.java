/*
 * WebViewClient that forwards page start, finish and error events to a PageLoadListener after the
 * base behaviour runs, and hands URL override decisions to it. The forwarding calls skip a null
 * listener and swallow listener exceptions, so a failing listener cannot break these WebView
 * callbacks.
 */
package com.calvovex.secondarynum.activity.ym.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvovex.secondarynum.activity.ym.core.web.callback.PageLoadListener;

class BasicWebViewClient extends WebViewClient {

    private PageLoadListener listener;

    BasicWebViewClient(PageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null instead of throwing if construction fails, so callers must handle a null
     * client.
     */
    static BasicWebViewClient create(PageLoadListener listener) {
        BasicWebViewClient client = null;
        try {
            client = new BasicWebViewClient(listener);
        } catch (Throwable ignored) {
        }
        return client;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            if (this.listener != null) {
                this.listener.onWebPageFinished(view, url);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            if (this.listener != null) {
                this.listener.onWebPageStarted(view, url, favicon);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This is the older overload of onReceivedError that takes an integer error code and the
        // failing URL.
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            if (this.listener != null) {
                this.listener.onWebReceivedError(view, errorCode, description, failingUrl);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Requires a non-null listener, since there is no null check or catch here; the listener's
        // answer decides whether WebView loads the URL itself.
        return this.listener.shouldOverrideUrlLoading(view, url);
    }
}
