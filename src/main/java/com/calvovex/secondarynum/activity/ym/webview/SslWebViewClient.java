/*
 * WebViewClient used for SDK 8 and above. It forwards page start, finish and error events to a
 * PageLoadListener after the base behaviour runs, hands URL overrides to it, and cancels every SSL
 * error so pages with unverified certificates do not load. Listener calls are null-checked and
 * their exceptions swallowed.
 */
package com.calvovex.secondarynum.activity.ym.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvovex.secondarynum.activity.ym.core.web.callback.PageLoadListener;

class SslWebViewClient extends WebViewClient {

    private PageLoadListener listener;

    SslWebViewClient(PageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null instead of throwing if construction fails.
     */
    static SslWebViewClient create(PageLoadListener listener) {
        SslWebViewClient client = null;
        try {
            client = new SslWebViewClient(listener);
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
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            if (this.listener != null) {
                this.listener.onWebReceivedError(view, errorCode, description, failingUrl);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // refuse pages whose certificate could not be verified
        try {
            // The listener is not told about SSL errors; cancelling the handler stops the load.
            handler.cancel();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Requires a non-null listener, since this call has no null check or catch.
        return this.listener.shouldOverrideUrlLoading(view, url);
    }
}
