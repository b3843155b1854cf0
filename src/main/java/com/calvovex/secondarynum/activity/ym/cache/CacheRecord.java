/*
 * Cache item holding a key, an expiry and a string value, which CacheStore passes to
 * PersistentCache read and write. Expiry is -1 unless the two-argument constructor sets it.
 */
package com.calvovex.secondarynum.activity.ym.cache;

import com.calvovex.secondarynum.activity.ym.storage.cache.CacheItem;

public class CacheRecord implements CacheItem {
   private long expiry;
   private String value;
   private String key;

   public CacheRecord(String id) {
      this.expiry = -1L;
      this.key = id;
   }

   public CacheRecord(String id, long expiry) {
      this.expiry = -1L;
      this.key = id;
      this.expiry = expiry;
   }

   public String getValue() {
      return this.value;
   }

   public void setValue(String val) {
      this.value = val;
   }

   @Override
   public boolean acceptValue(String val) {
      // Rejects null and empty strings, keeping the previous value, and returns whether the value
      // was taken.
      boolean valid = false;
      if(val != null && val.length() > 0) {
         this.value = val;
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
