/*
 * Runs on the thread started by BackgroundLoader: looks up the page for key in SecureStore, falls
 * back to RemoteFetcher and stores a fetched page, then prefixes it and hands it to a JsCallback.
 * The callback is posted to the WebView because a WebView must be used on its UI thread, while
 * this runs in the background.
 */
package com.calvovex.secondarynum.activity.ym.cache;

import android.content.Context;
import android.webkit.WebView;

import com.calvovex.secondarynum.activity.ym.core.webview.JsCallback;
import com.calvovex.secondarynum.activity.ym.util.net.RemoteFetcher;
import com.calvovex.secondarynum.activity.ym.util.text.PackageNameParser;

final class PageLoadRunnable implements Runnable {
   final Context context;
   final String key;
   final WebView view;

   PageLoadRunnable(Context c, String k, WebView v) {
      this.context = c;
      this.key = k;
      this.view = v;
   }

   @Override
   public void run() {
      try {
         String page = SecureStore.getCachedString(this.context, this.key, (String)null);
         if(page == null) {
            page = RemoteFetcher.fetch(this.context, this.key);
            // Only a successful fetch is stored, so a failed fetch is retried on the next load.
            if(page != null) {
               // keep for 15 days
               SecureStore.putCachedString(this.context, this.key, page, 1296000000L);
            }
         }

         if(page != null) {
            // Uses the same prefix that WebPageCache adds before loadUrl.
            page = PackageNameParser.getUrlPrefix() + page;
            JsCallback loader = new JsCallback(this.view, page);
            this.view.post(loader);
         }
      } catch (Throwable ignored) {
         ;
      }

   }
}
