/*
 * Keeps an in-memory map from encoded, normalized URLs to page strings and hands a stored string
 * to BackgroundLoader, which resolves and shows it off the calling thread. storePage fills the map
 * and loadPageAsync only reads it, so nothing loads until storePage has run for the same URL. Both
 * methods swallow every Throwable, leaving the map or the view unchanged on failure.
 */
package com.calvovex.secondarynum.activity.ym.cache;

import android.content.Context;
import android.webkit.WebView;

import com.calvovex.secondarynum.activity.ym.util.codec.Codec;
import com.calvovex.secondarynum.activity.ym.util.text.PackageNameParser;

import java.util.Hashtable;

public class AsyncWebPageCache {
   /**
    * Created lazily on the first getInstance call and shared by all later callers.
    */
   private static AsyncWebPageCache mCache = null;
   private Hashtable pageMap = new Hashtable();

   public static AsyncWebPageCache getInstance() {
      if(mCache == null) {
         mCache = new AsyncWebPageCache();
      }

      return mCache;
   }

   /**
    * Map keys are the Codec output of the normalized URL, so both methods must encode the same way
    * to match.
    */
   public String toCacheKey(String url) {
      return Codec.encode(url);
   }

   public void loadPageAsync(Context context, WebView webwiew, String url) {
      if(context != null && webwiew != null) {
         try {
            // A null from normalize ends the call without any lookup.
            String cacheKey = PackageNameParser.normalize(url);
            if(cacheKey != null) {
               if(this.pageMap == null) {
                  this.pageMap = new Hashtable();
               }

               String hkey = this.toCacheKey(cacheKey);
               String cValue = (String)this.pageMap.get(hkey);
               if(cValue != null) {
                  // The stored string is passed as the path that PageLoadRunnable uses as its
                  // lookup key; the application context keeps the worker from holding the caller's
                  // context.
                  BackgroundLoader.loadInBackground(context.getApplicationContext(), webwiew, cValue);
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
            // The page data is normalized too, and a null result skips the put, since Hashtable
            // rejects null values.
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
