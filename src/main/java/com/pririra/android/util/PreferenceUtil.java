package com.pririra.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences读写;com.calvovex.util.PreferenceUtil继承本类,两者用同一文件
 */
public class PreferenceUtil {

	/**
	 * The subclass in com.calvovex.util reads the same file, so renaming it leaves values saved
	 * under the old name unread.
	 */
	public static final String PREFERENCE_NAME = "preference";

	protected SharedPreferences preferences;

	public PreferenceUtil(Context context) {
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	/**
	 * 没有时返回""
	 */
	public String getString(String key) {
		// A stored "" and a missing key look the same.
		return preferences.getString(key, "");
	}

	public void setPreference(String key, boolean value) {
		// commit writes synchronously, and each setter is a separate write.
		preferences.edit().putBoolean(key, value).commit();
	}

	public void setPreference(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public void setPreference(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public void setPreference(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
