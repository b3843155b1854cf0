/*
 * Enables DOM storage and the application cache, placing the cache in the app's cache directory
 * with its size capped only at Long.MAX_VALUE.
 */
package com.calvovex.secondarynum.activity.ym.webview;

import android.content.Context;
import android.webkit.WebSettings;

class DomStorageSettings {

    static void enableDomStorage(Context context, WebSettings settings) {
        try {
            // DOM storage is enabled first, so it stays on even if a later app cache call throws.
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
            String cachePath = context.getCacheDir().getAbsolutePath();
            settings.setAppCachePath(cachePath);
        } catch (Throwable ignored) {
        }
    }
}
