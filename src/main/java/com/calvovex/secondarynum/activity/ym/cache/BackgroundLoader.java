/*
 * Starts a new thread for each call that runs PageLoadRunnable for the given path and view; null
 * arguments or a failed thread start are ignored without error.
 */
package com.calvovex.secondarynum.activity.ym.cache;

import android.content.Context;
import android.webkit.WebView;

public class BackgroundLoader {
   public static void loadInBackground(Context context, WebView view, String path) {
      if(context != null && view != null && path != null) {
         try {
            Thread worker = new Thread(new PageLoadRunnable(context, path, view));
            worker.start();
         } catch (Throwable ignored) {
            ;
         }

      }
   }
}
