/*
 * Returns Build.VERSION.SDK_INT, or 1 if reading it throws, so callers then treat the device as
 * the oldest API level.
 */
package com.calvovex.secondarynum.activity.ym.webview;

import android.os.Build;

class SdkVersionReader {

    static int readSdkInt() {
        int v = 1;
        try {
            v = Build.VERSION.SDK_INT;
        } catch (Throwable t) {
        }
        return v;
    }
}
