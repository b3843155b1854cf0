package com.calvovex.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pririra.android.util.JSONUtil;

/**
 * 与com.pririra.android.util.PreferenceUtil共用同一文件,另加默认值读取和Gson对象存取
 */
public class PreferenceUtil extends com.pririra.android.util.PreferenceUtil {

	public PreferenceUtil(Context context) {
		super(context);
	}

	public String getString(String key, String defValue) {
		// Unlike the inherited getString(key), which always falls back to "".
		return preferences.getString(key, defValue);
	}

	public void setBeanPreference(String key, Object bean) {
		setPreference(key, JSONUtil.toJson(bean));
	}

	/**
	 * 没有保存时返回null
	 */
	public <T> T getBean(String key, Class<T> clazz) {
		// A missing key reads as "", which Gson parses to null. Malformed JSON also gives null.
		return JSONUtil.fromJson(getString(key), clazz);
	}

	public <T> T getBean(String key, TypeToken<T> type) {
		return JSONUtil.fromJson(getString(key), type);
	}
}
