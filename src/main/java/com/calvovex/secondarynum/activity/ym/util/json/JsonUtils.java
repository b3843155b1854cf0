package com.calvovex.secondarynum.activity.ym.util.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

	/** 为 null 或不是 JSON 对象时返回 null */
	public static JSONObject parse(String text) {
		try {
			return text == null ? null : new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	public static int getInt(JSONObject obj, String key, int defValue) {
		// obj must be non-null. Numeric strings such as "5" convert; a missing or non-numeric key
		// gives defValue.
		return obj.optInt(key, defValue);
	}
}
