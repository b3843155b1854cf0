/*
 * Static wrapper over one lazily built PersistentCache, keyed by Codec-encoded URLs, that
 * CacheLoadTask uses to read and write fetched text. getStore is synchronized so concurrent first
 * calls build a single instance. Null arguments and any thrown error become a null or false
 * result.
 */
package com.calvovex.secondarynum.activity.ym.cache;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.storage.cache.PersistentCache;
import com.calvovex.secondarynum.activity.ym.storage.cache.StorageProvider;
import com.calvovex.secondarynum.activity.ym.util.codec.Codec;

public class CacheStore {
   private static PersistentCache cache = null;

   private static synchronized PersistentCache getStore(Context context) {
      try {
         if(cache == null) {
            StorageProvider provider = StorageProvider.forDataCache(context);
            // If construction throws, cache stays null and the next call retries; meanwhile the
            // caller's dereference of null throws inside its own catch and yields null or false.
            cache = new PersistentCache(context, "ObeolEO5", provider, 0);
         }
      } catch (Throwable ignored) {
         ;
      }

      return cache;
   }

   public static String getCachedString(Context context, String url) {
      String r = null;
      if(context != null && url != null) {
         try {
            String hashedKey = Codec.encode(url);
            CacheRecord record = new CacheRecord(hashedKey);
            // The record is keyed by the encoded URL, and its value is read back only when read
            // reports success.
            if(getStore(context).read(record)) {
               r = record.getValue();
            }
         } catch (Throwable ignored) {
            ;
         }

         return r;
      } else {
         return null;
      }
   }

   public static boolean putCachedString(Context context, String url, String data, long expire) {
      boolean r = false;
      if(context != null && url != null && data != null) {
         try {
            String hashedKey = Codec.encode(url);
            // expire is stored as the record's expiry; the record is then filled before it is
            // written.
            CacheRecord record = new CacheRecord(hashedKey, expire);
            record.setValue(data);
            r = getStore(context).write(record);
         } catch (Throwable ignored) {
            ;
         }

         return r;
      } else {
         return false;
      }
   }
}
