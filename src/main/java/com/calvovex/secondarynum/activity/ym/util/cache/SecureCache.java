package com.calvovex.secondarynum.activity.ym.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 带有效期的键值存储；每个值存为 "到期时间:值"，到期时间 0 为永久。
 */
public class SecureCache {

	private SharedPreferences prefs;

	public SecureCache(Context context, String password, String cacheName) {
		// The password only becomes part of the file name. For example, "cache" and "pw" give the
		// file "cachepw".
		this.prefs = context.getSharedPreferences(cacheName + password, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		String stored = prefs.getString(key, null);
		if (stored == null) {
			return defValue;
		}
		// Splitting at the first ':' lets a value itself contain ':'.
		int i = stored.indexOf(':');
		long expiry = Long.parseLong(stored.substring(0, i));
		// Expired entries stay stored; only defValue is returned for them. At exactly the expiry
		// time the value is still returned.
		return expiry > 0 && expiry < System.currentTimeMillis() ? defValue : stored.substring(i + 1);
	}

	/** timeToLive 为毫秒，不大于 0 时永不过期 */
	public boolean putString(String key, String value, long timeToLive) {
		// For example, with now 1000 and timeToLive 60000, the entry is stored as "61000:value".
		long expiry = timeToLive > 0 ? System.currentTimeMillis() + timeToLive : 0;
		return prefs.edit().putString(key, expiry + ":" + value).commit();
	}
}
