/*
 * PersistentCache subclass, shared through a synchronized singleton, that stores UrlEntry items
 * keyed by the normalized URL. findEntry and putEntry go through the inherited read and write.
 * saveEntries instead encrypts each entry's UTF-8 value itself with the inherited key and
 * parameters, then inserts the batch in one insertAll call. Every method catches all Throwables
 * and reports failure as null or false.
 */
package com.calvovex.secondarynum.activity.ym.cache.entry;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.core.config.CacheConfigFactory;
import com.calvovex.secondarynum.activity.ym.storage.cache.CipherUtil;
import com.calvovex.secondarynum.activity.ym.storage.cache.EncryptedEntry;
import com.calvovex.secondarynum.activity.ym.storage.cache.PersistentCache;

import java.util.ArrayList;
import java.util.List;

public class UrlCacheStore extends PersistentCache {
   private static UrlCacheStore privinstance = null;

   public UrlCacheStore(Context context) {
      super(context, "0t6evSXr", CacheConfigFactory.getStorageProvider(context), 0);
   }

   /**
    * The first caller's context builds the instance; contexts passed later are ignored.
    */
   public static synchronized UrlCacheStore getInstance(Context context) {
      if(privinstance == null) {
         privinstance = new UrlCacheStore(context);
      }

      return privinstance;
   }

   public UrlEntry findEntry(String url) {
      UrlEntry found = null;

      try {
         UrlEntry entry = new UrlEntry(url);
         // An entry whose URL fails normalization is never read and yields null.
         if(entry.isValid() && this.read(entry)) {
            found = entry;
         }
      } catch (Throwable ignored) {
         ;
      }

      return found;
   }

   public boolean putEntry(String url, String data, long expire) {
      boolean r = false;

      try {
         UrlEntry entry = new UrlEntry(url);
         if(entry.isValid()) {
            // Expiry and value are set before write, which stores both with the key.
            entry.setExpiry(expire);
            entry.setValue(data);
            r = this.write(entry);
         }
      } catch (Throwable ignored) {
         ;
      }

      return r;
   }

   public boolean saveEntries(List urls) {
      boolean r = false;
      if(urls != null) {
         try {
            // An empty list returns false without touching the database.
            if(urls.size() <= 0) {
               return r;
            }

            List temp = null;

            for(int i = 0; i < urls.size(); ++i) {
               // Each item has its own catch, so one bad item is skipped and the rest still go in;
               // for example, if the second of three items is not a UrlEntry, the first and third
               // are inserted.
               try {
                  UrlEntry item = (UrlEntry)urls.get(i);
                  if(item != null && item.isValid() && item.getValue() != null) {
                     byte[] v = item.getValue().getBytes("UTF-8");
                     if(v == null) {
                        continue;
                     }

                     // A null encryption result drops just that item.
                     v = CipherUtil.encrypt(v, this.getEncryptionKey(), this.getEncryptionParams());
                     if(v == null) {
                        continue;
                     }

                     // temp is created only when an item survives, so r stays false when none
                     // does.
                     if(temp == null) {
                        temp = new ArrayList();
                     }

                     temp.add(new EncryptedEntry(item.getKey(), v, item.getExpiry()));
                  }
               } catch (Throwable ignored) {
                  ;
               }
            }

            if(temp != null && temp.size() > 0) {
               r = this.getDatabase().insertAll(temp);
            }
         } catch (Throwable ignored) {
            ;
         }
      }

      return r;
   }

   public boolean deleteEntry(String url) {
      boolean r = false;

      try {
         // The URL goes to delete as given, without the normalization that UrlEntry applies to its
         // key.
         r = this.delete(url);
      } catch (Throwable ignored) {
         ;
      }

      return r;
   }
}
