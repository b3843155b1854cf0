/*
 * Fetches a URL's text, preferring the persistent CacheStore copy unless skipCache is set, then
 * reports the outcome to a JavaScript callback run through WebScriptRunner under targetKey. run
 * calls fetchData first, whose status becomes the callback's error argument, so result is set
 * before notifyResult builds the script. Only the constructor taking ttl writes fetched text back
 * into CacheStore; the other never writes the cache.
 */
package com.calvovex.secondarynum.activity.ym.cache;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.core.cache.web.script.WebScriptRunner;
import com.calvovex.secondarynum.activity.ym.util.net.RemoteFetcher;

public class CacheLoadTask implements Runnable {
   Context context = null;
   String url = null;
   String targetKey = null;
   String callbackName = null;
   long callbackId = 0L;
   long cacheTtl = 0L;
   /**
    * True only when built with the ttl constructor; it decides whether fetchData stores what it
    * fetched.
    */
   boolean hasTtl = false;
   boolean skipCache = false;
   String result = null;

   public CacheLoadTask(Context context, String targetKey, String cb, String url, long seq, long ttl, boolean skipCache) {
      this.context = context;
      this.targetKey = targetKey;
      this.callbackName = cb;
      this.url = url;
      this.callbackId = seq;
      this.cacheTtl = ttl;
      this.hasTtl = true;
      this.skipCache = skipCache;
   }

   public CacheLoadTask(Context context, String targetKey, String cb, String url, long seq, boolean skipCache) {
      this.context = context;
      this.targetKey = targetKey;
      this.callbackName = cb;
      this.url = url;
      this.callbackId = seq;
      this.hasTtl = false;
      this.skipCache = skipCache;
   }

   // Returns 1 when served from cache, 0 when fetched, 2 when the fetch failed.
   protected int fetchData() {
      if(!skipCache) {
         String d = CacheStore.getCachedString(this.context, this.url);
         if(d != null) {
            this.result = d;
            return 1;
         }
      }

      // On a cache miss or when skipCache is set, the network result decides the status; result
      // stays null on failure.
      String d = RemoteFetcher.fetch(this.context, this.url);
      byte error = 0;
      if(d != null) {
         if(this.hasTtl) {
            // cacheTtl is passed unchanged as the record's expiry.
            CacheStore.putCachedString(this.context, this.url, d, this.cacheTtl);
         }

         this.result = d;
         error = 0;
      } else {
         error = 2;
      }

      return error;
   }

   protected void notifyResult(int error) {
      try {
         if(this.callbackName != null) {
            if(this.result == null) {
               // A failed fetch still fires the callback, with an empty string as its data.
               this.result = "";
            }

            String script = String.format("javascript:%s(%d,%d,\'%s\',\'%s\')", new Object[]{this.callbackName, Long.valueOf(this.callbackId), Integer.valueOf(error), escapeJsString(this.url), escapeJsString(this.result)});
            WebScriptRunner.getInstance().execute(this.targetKey, script);
         }
      } catch (Throwable ignored) {
         ;
      }

   }

   private static String escapeJsString(String s) {
      if(s == null) {
         return "";
      }

      StringBuilder sb = new StringBuilder(s.length());
      for(int i = 0; i < s.length(); ++i) {
         char c = s.charAt(i);
         if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == '.' || c == ',' || c == '_' || c == '-' || c == ':' || c == '/') {
            sb.append(c);
         } else {
            sb.append(String.format("\\u%04x", new Object[]{Integer.valueOf(c)}));
         }
      }

      return sb.toString();
   }

   @Override
   public void run() {
      try {
         int status = this.fetchData();
         this.notifyResult(status);
      } catch (Throwable ignored) {
         ;
      }

   }
}
