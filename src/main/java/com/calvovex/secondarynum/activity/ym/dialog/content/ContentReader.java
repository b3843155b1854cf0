// Stands in for the ad service's content fetch (task start/completion checks); there is no server, so no answer.
package com.calvovex.secondarynum.activity.ym.dialog.content;

import android.content.Context;

public final class ContentReader {

    /**
     * Always returns null for any url, so callers must treat each read as no answer.
     */
    public static String read(Context context, String url) {
        return null;
    }
}
