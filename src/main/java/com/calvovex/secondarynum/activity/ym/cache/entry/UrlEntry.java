/*
 * Cache item for UrlCacheStore whose key is the normalized URI; valid records whether
 * normalization gave a non-null key, and UrlCacheStore checks it before reading or writing.
 */
package com.calvovex.secondarynum.activity.ym.cache.entry;

import com.calvovex.secondarynum.activity.ym.storage.cache.CacheItem;
import com.calvovex.secondarynum.activity.ym.util.text.PackageNameParser;

public class UrlEntry implements CacheItem {
   /**
    * Stays 0 until setExpiry is called.
    */
   private long expiry;
   private String value;
   private String key;
   private boolean valid = false;

   public UrlEntry(String uri) {
      this.key = PackageNameParser.normalize(uri);
      if(this.key == null) {
         this.valid = false;
      } else {
         this.valid = true;
      }

   }

   public void setExpiry(long val) {
      this.expiry = val;
   }

   public void setValue(String s) {
      this.value = s;
   }

   public boolean isValid() {
      return this.valid;
   }

   public String getValue() {
      return this.value;
   }

   @Override
   public boolean acceptValue(String data) {
      boolean valid = false;
      if(this.key != null && data != null) {
         this.value = data;
         valid = true;
      }

      return valid;
   }

   @Override
   public String getData() {
      return this.value;
   }

   @Override
   public long getExpiry() {
      return this.expiry;
   }

   @Override
   public String getKey() {
      return this.key;
   }
}
