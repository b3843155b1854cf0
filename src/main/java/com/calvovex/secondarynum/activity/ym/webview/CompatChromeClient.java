package com.calvovex.secondarynum.activity.ym.webview;

import com.calvovex.secondarynum.activity.ym.core.web.callback.ChromeCallback;

/**
 * Chosen for SDK 5 and 6; HighApiChromeClient builds on it for SDK 7 and up.
 */
class CompatChromeClient extends CallbackChromeClient {

    CompatChromeClient(ChromeCallback callback) {
        super(callback);
    }

    /**
     * Any Throwable during construction yields null instead of propagating, so callers must check
     * the result.
     */
    static CompatChromeClient create(ChromeCallback callback) {
        CompatChromeClient client = null;
        try {
            client = new CompatChromeClient(callback);
        } catch (Throwable ignored) {
        }
        return client;
    }
}
