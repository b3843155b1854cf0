package com.pririra.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Gson读写;解析失败时返回null,datePattern为Gson的日期格式
 */
public class JSONUtil {

	/**
	 * Shared by all calls without a date pattern; Gson instances are thread-safe.
	 */
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> clazz) {
		return fromJson(json, clazz, gson);
	}

	public static <T> T fromJson(String json, Class<T> clazz, String datePattern) {
		return fromJson(json, clazz, gson(datePattern));
	}

	public static <T> T fromJson(String json, TypeToken<T> type) {
		return fromJson(json, type.getType(), gson);
	}

	public static <T> T fromJson(String json, TypeToken<T> type, String datePattern) {
		return fromJson(json, type.getType(), gson(datePattern));
	}

	/** 日期格式"000"表示毫秒数 */
	private static Gson gson(String datePattern) {
		// A new Gson is built on every call that passes a pattern.
		GsonBuilder builder = new GsonBuilder().setDateFormat(datePattern);
		// With "000", a Date is read from a millisecond number, e.g. 1000 is one second after the
		// epoch. Only reading is affected.
		if ("000".equals(datePattern)) {
			builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
				public Date deserialize(JsonElement json, Type type, JsonDeserializationContext c) {
					return new Date(json.getAsLong());
				}
			});
		}
		return builder.create();
	}

	private static <T> T fromJson(String json, Type type, Gson g) {
		try {
			// Null or empty json gives null without an exception.
			return g.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
