/*
 * Dialog button handler that grants geolocation to one origin and asks WebView to remember the
 * grant, then closes the dialog; failures from the callback or the dialog are swallowed.
 */
package com.calvovex.secondarynum.activity.ym.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class AllowGeoListener implements DialogInterface.OnClickListener {

    final GeolocationPermissions.Callback callback;

    final String origin;

    final CompatChromeClient owner;

    AllowGeoListener(CompatChromeClient ownerClient, GeolocationPermissions.Callback callback, String origin) {
        this.owner = ownerClient;
        this.callback = callback;
        this.origin = origin;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // The third argument true makes WebView keep this permission for later requests from
            // the origin.
            this.callback.invoke(this.origin, true, true);
            dialog.cancel();
        } catch (Throwable ignored) {
        }
    }
}
