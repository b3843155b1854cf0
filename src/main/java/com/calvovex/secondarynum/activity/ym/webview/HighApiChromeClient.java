/*
 * CompatChromeClient subclass that WebCompat picks for SDK 7 and above. It answers app cache quota
 * requests by granting twice the required storage, and passes the video and custom view hooks
 * straight to the base class.
 */
package com.calvovex.secondarynum.activity.ym.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.calvovex.secondarynum.activity.ym.core.web.callback.ChromeCallback;

class HighApiChromeClient extends CompatChromeClient {

    HighApiChromeClient(ChromeCallback callback) {
        super(callback);
    }

    /**
     * Returns null instead of throwing if construction fails.
     */
    static HighApiChromeClient create(ChromeCallback callback) {
        HighApiChromeClient client = null;
        try {
            client = new HighApiChromeClient(callback);
        } catch (Throwable ignored) {
        }
        return client;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Example: a request needing 5 MB is granted 10 MB, whatever the current quota is; a
        // requiredStorage above Long.MAX_VALUE / 2 wraps to a negative value when doubled.
        long required = requiredStorage * 2L;
        try {
            quotaUpdater.updateQuota(required);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }
}
