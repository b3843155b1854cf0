/*
 * In-memory map from encoded, normalized URLs to page strings; loadPage loads a stored string into
 * the WebView on the calling thread, prefixed with PackageNameParser.getUrlPrefix(). storePage
 * fills the map and loadPage only reads it, swallowing every Throwable.
 */
package com.calvovex.secondarynum.activity.ym.cache;

import android.content.Context;
import android.webkit.WebView;

import com.calvovex.secondarynum.activity.ym.util.codec.Codec;
import com.calvovex.secondarynum.activity.ym.util.text.PackageNameParser;

import java.util.Hashtable;

public class WebPageCache {
   private static WebPageCache mCache = null;
   private Hashtable pageMap = new Hashtable();

   public static WebPageCache getInstance() {
      if(mCache == null) {
         mCache = new WebPageCache();
      }

      return mCache;
   }

   public String toCacheKey(String url) {
      return Codec.encode(url);
   }

   public void loadPage(Context context, WebView webwiew, String url) {
      // Only the view is checked; context is not used.
      if(webwiew != null) {
         try {
            String cacheKey = PackageNameParser.normalize(url);
            if(cacheKey != null) {
               if(this.pageMap == null) {
                  this.pageMap = new Hashtable();
               } else {
                  String hkey = this.toCacheKey(cacheKey);
                  String cValue = (String)this.pageMap.get(hkey);
                  if(cValue != null) {
                     String newUrl = PackageNameParser.getUrlPrefix() + cValue;
                     // loadUrl runs directly on the caller's thread, so callers must be on the
                     // WebView's UI thread.
                     webwiew.loadUrl(newUrl);
                  }
               }
            }
         } catch (Throwable ignored) {
            ;
         }
      }

   }

   public void storePage(String url, String data) {
      try {
         String cacheKey = PackageNameParser.normalize(url);
         if(cacheKey != null) {
            String hkey = this.toCacheKey(cacheKey);
            // A null from normalize on the data skips the put, since Hashtable rejects null
            // values.
            String cValue = PackageNameParser.normalize(data);
            if(cValue != null) {
               if(this.pageMap == null) {
                  this.pageMap = new Hashtable();
               }

               this.pageMap.put(hkey, cValue);
            }
         }
      } catch (Throwable ignored) {
         ;
      }

   }
}
