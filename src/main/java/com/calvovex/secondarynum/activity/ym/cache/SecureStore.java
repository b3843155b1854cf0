/*
 * Static wrapper over one lazily built SecureCache that PageLoadRunnable uses to keep fetched
 * pages by URL. normalize only checks the URL; the key is encoded from the URL as given. getStore
 * is synchronized so concurrent first calls build a single instance, and failures return the
 * default or false.
 */
package com.calvovex.secondarynum.activity.ym.cache;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.storage.cache.SecureCache;
import com.calvovex.secondarynum.activity.ym.storage.cache.StorageProvider;
import com.calvovex.secondarynum.activity.ym.util.codec.Codec;
import com.calvovex.secondarynum.activity.ym.util.text.PackageNameParser;

public class SecureStore {
   private static SecureCache cache = null;

   private static synchronized SecureCache getStore(Context context) {
      try {
         if(cache == null) {
            StorageProvider provider = StorageProvider.forUrlCache(context);
            cache = new SecureCache(context, "wEjvZpk3", provider);
         }
      } catch (Throwable ignored) {
         ;
      }

      return cache;
   }

   /**
    * def comes back unchanged when normalize gives null, the encoded key is empty, or any step
    * throws.
    */
   public static String getCachedString(Context context, String url, String def) {
      try {
         if(PackageNameParser.normalize(url) != null) {
            String hashedKey = Codec.encode(url);
            if(!PackageNameParser.isEmpty(hashedKey)) {
               def = getStore(context).getString(hashedKey, def);
            }
         }
      } catch (Throwable ignored) {
         ;
      }

      return def;
   }

   public static boolean putCachedString(Context context, String url, String data, long expire) {
      boolean r = false;

      try {
         if(PackageNameParser.normalize(url) != null) {
            String hashedKey = Codec.encode(url);
            // Null data is rejected before touching the store; expire is forwarded as given.
            if(!PackageNameParser.isEmpty(hashedKey) && data != null) {
               r = getStore(context).putString(hashedKey, data, expire);
            }
         }
      } catch (Throwable ignored) {
         ;
      }

      return r;
   }
}
