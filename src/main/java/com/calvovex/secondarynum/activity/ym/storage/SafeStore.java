/*
 * Wraps a lazily created SecureCache behind static get and put methods for strings and booleans,
 * catching every Throwable so callers get the default value or false instead of an exception. Each
 * public method calls init first. On the first call, init builds both a SecureCache and a
 * PersistentCache under the class lock, from the same fixed string and the cache name from
 * StorageProvider, but only the SecureCache is read or written here. Booleans are stored as the
 * strings "1" and "0".
 */
package com.calvovex.secondarynum.activity.ym.storage;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.util.cache.StorageProvider;
import com.calvovex.secondarynum.activity.ym.util.cache.PersistentCache;
import com.calvovex.secondarynum.activity.ym.util.cache.SecureCache;

public class SafeStore {

    /**
     * Null until init succeeds; if construction throws it stays null, and the resulting
     * NullPointerException in each accessor is caught so the default is returned.
     */
    private static SecureCache secureCache;
    private static PersistentCache persistentCache;

    public static String getString(Context context, String key, String defValue) {
        String result = defValue;
        try {
            init(context);
            result = secureCache.getString(key, defValue);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Synchronized so concurrent first calls build the caches once; only the null check on
     * secureCache decides whether construction runs.
     */
    private static synchronized void init(Context context) {
        try {
            if (secureCache == null) {
                secureCache = new SecureCache(context, "R42ga7hZ", StorageProvider.getCacheName(context));
                persistentCache = new PersistentCache(context, "R42ga7hZ", StorageProvider.getCacheName(context));
            }
        } catch (Throwable e) {
        }
    }

    public static boolean putString(Context context, String key, String value, long timeToLive) {
        boolean result = false;
        try {
            init(context);
            result = secureCache.putString(key, value, timeToLive);
        } catch (Throwable e) {
        }
        return result;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        boolean result = defValue;
        try {
            init(context);
            String value = secureCache.getString(key, null);
            if (value != null) {
                // A missing value, or any text other than "1" or "0", leaves defValue in place;
                // for example a stored "true" returns defValue.
                if ("1".equals(value))
                    result = true;
                else if ("0".equals(value))
                    result = false;
            }
        } catch (Throwable e) {
        }
        return result;
    }

    public static boolean putBoolean(Context context, String key, boolean val, long timeToLive) {
        boolean result = false;
        try {
            init(context);
            String value = val ? "1" : "0";
            result = secureCache.putString(key, value, timeToLive);
        } catch (Throwable e) {
        }
        return result;
    }
}
