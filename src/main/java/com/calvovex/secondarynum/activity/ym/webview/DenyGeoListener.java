/*
 * Dialog button handler that denies geolocation to one origin without remembering the decision,
 * then closes the dialog; failures are swallowed.
 */
package com.calvovex.secondarynum.activity.ym.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class DenyGeoListener implements DialogInterface.OnClickListener {

    final GeolocationPermissions.Callback callback;

    final String origin;

    final CompatChromeClient owner;

    DenyGeoListener(CompatChromeClient ownerClient, GeolocationPermissions.Callback callback, String origin) {
        this.owner = ownerClient;
        this.callback = callback;
        this.origin = origin;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // Passing false for the retain argument means the origin can ask again on its next
            // request.
            this.callback.invoke(this.origin, false, false);
            dialog.cancel();
        } catch (Throwable ignored) {
        }
    }
}
