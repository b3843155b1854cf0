/*
 * Dialog button handler that grants geolocation to one origin for the current request only, then
 * closes the dialog, swallowing any failure.
 */
package com.calvovex.secondarynum.activity.ym.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class AllowOnceGeoListener implements DialogInterface.OnClickListener {

    final GeolocationPermissions.Callback callback;

    final String origin;

    final CompatChromeClient owner;

    AllowOnceGeoListener(CompatChromeClient ownerClient, GeolocationPermissions.Callback callback, String origin) {
        this.owner = ownerClient;
        this.callback = callback;
        this.origin = origin;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // Passing false for the retain argument means WebView does not remember the grant, so
            // the origin is asked again next time.
            this.callback.invoke(this.origin, true, false);
            dialog.cancel();
        } catch (Throwable ignored) {
        }
    }
}
