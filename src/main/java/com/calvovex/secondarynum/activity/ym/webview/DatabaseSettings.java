/*
 * Turns on WebView database storage and geolocation, pointing each at its own file under the app's
 * database directory; if any step throws, the remaining settings are not applied.
 */
package com.calvovex.secondarynum.activity.ym.webview;

import android.content.Context;
import android.webkit.WebSettings;

class DatabaseSettings {

    static void enableDatabase(Context context, WebSettings settings) {
        try {
            settings.setDatabaseEnabled(true);
            // getDatabasePath only builds a path, and the distinct name keeps this database apart
            // from the geolocation one.
            String databasePath = context.getDatabasePath("webviewDatabase").getAbsolutePath();
            settings.setDatabasePath(databasePath);

            // enable and set path to accept geolocation
            settings.setGeolocationEnabled(true);
            String geoPath = context.getDatabasePath("webviewGEODatabase").getAbsolutePath();
            settings.setGeolocationDatabasePath(geoPath);
        } catch (Throwable fault) {
        }
    }
}
