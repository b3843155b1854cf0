/*
 * Converts an AppInfo to and from a compact JSON object whose short keys group by section: a/b/c
 * for the top level, a1 to a6 and g1 for base info, b1 to b10 for detail, c1 to c5 for download,
 * e1 to e3 for rating, f1 and f2 for stats, g2 and g3 for currencies. toJson reads each sub-object
 * and writes only non-null strings. fromJson rebuilds a sub-object only when enough of its keys
 * carry values, and installs it on the given AppInfo through setters. Both methods swallow every
 * Throwable and report failure through their return value: null for toJson, false for fromJson.
 */
package com.calvovex.secondarynum.activity.ym.data.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calvovex.secondarynum.activity.ym.util.json.JsonUtils;

public class AppInfoCodec {

	public static String toJson(AppInfo appInfo) {
		System.currentTimeMillis();
		String re = null;
		// Any exception in this outer block, including a null appInfo, leaves re as null, so
		// callers must treat null as "could not encode".
		try {
			JSONObject json = new JSONObject();
			json.put("a", appInfo.getId());
			json.put("b", appInfo.getName());
			json.put("c", appInfo.getCode());
			AppBaseInfo baseInfo = appInfo.getBaseInfo();
			if (baseInfo != null) { // 添加基本信息属性
				if (baseInfo.getAppName() != null) {
					json.put("a1", baseInfo.getAppName());
				}
				if (baseInfo.getPackageName() != null) {
					json.put("a2", baseInfo.getPackageName());
				}
				if (baseInfo.getAppPubId() != null) {
					json.put("g1", baseInfo.getAppPubId());
				}
				if (baseInfo.getIconUrl() != null) {
					json.put("a3", baseInfo.getIconUrl());
				}
				if (baseInfo.getSlogan() != null) {
					json.put("a5", baseInfo.getSlogan());
				}
				json.put("a6", baseInfo.getStatus());
				// getUpdate is a long. A negative stamp omits a4, and fromJson then reads it as 0.
				if (baseInfo.getUpdate() >= 0) {
					json.put("a4", baseInfo.getUpdate());
				}
			}
			AppDetail appDetail = appInfo.getDetail();
			if (appDetail != null) { // 添加应用详细信息属性
				if (appDetail.getAuthor() != null) {
					json.put("b1", appDetail.getAuthor());
				}
				if (appDetail.getCategory() != null) {
					json.put("b2", appDetail.getCategory());
				}
				if (appDetail.getDescription() != null) {
					json.put("b3", appDetail.getDescription());
				}
				if (appDetail.getKeyword() != null) {
					json.put("b4", appDetail.getKeyword());
				}

				if (appDetail.getPrice() != null) {
					json.put("b5", appDetail.getPrice());
				}
				if (appDetail.getSize() != null) {
					json.put("b6", appDetail.getSize());
				}

				if (appDetail.getUpdateDate() != null) {
					json.put("b7", appDetail.getUpdateDate());
				}
				if (appDetail.getVersionName() != null) {
					json.put("b8", appDetail.getVersionName());
				}

				// b10 is written even when it is 0. On decode it does not by itself cause an
				// AppDetail to be created.
				json.put("b10", appDetail.getUpdate());

				// Tag encoding has its own try, so a bad tag element only drops b9 and the rest of
				// the object is still produced. Null tags are skipped. b9 is omitted when the list
				// is empty.
				try {
					ArrayList tags = appDetail.getTags();
					if (tags != null && tags.size() > 0) { // 至少有一个TAG
						JSONArray tagArray = new JSONArray();
						for (int i = 0; i < tags.size(); i++) { // 循环所有TAG添加到数组对象中
							String tag = (String) tags.get(i);
							if (tag != null) {
								tagArray.put(tag);
							}
						}
						json.put("b9", tagArray); // 添加TAG数组到主对象中
					}
				} catch (Throwable th) {
				}
			}
			ApkDownload apkDownload = appInfo.getDownload();
			if (apkDownload != null) { // 应用下载对像
				if (apkDownload.getMd5() != null) {
					json.put("c1", apkDownload.getMd5());
				}
				// Size, version code and update are primitives, so they are always written once a
				// download object exists.
				json.put("c3", apkDownload.getSize());

				if (apkDownload.getUrl() != null) {
					json.put("c2", apkDownload.getUrl());
				}

				json.put("c4", apkDownload.getVersionCode());
				json.put("c5", apkDownload.getUpdate());
			}
			AppRating appRating = appInfo.getRating();
			if (appRating != null) { // 应用评分
				if (appRating.getAverageRating() != null) {
					json.put("e1", appRating.getAverageRating());
				}
				json.put("e2", appRating.getDownloads());
				json.put("e3", appRating.getUpdate());
			}
			AppStats appStats = appInfo.getStats();
			if (appStats != null) { // 统计信息
				json.put("f1", appStats.getCode());
				json.put("f2", appStats.getTimestamp());
			}
			// Currency encoding is isolated the same way. g3 is written whenever a list exists,
			// but g2 only when at least one non-null currency was added, so an empty list yields
			// g3 alone.
			try {
				CurrencyList currencyList = appInfo.getCurrencyList();
				if (currencyList != null) {
					json.put("g3", currencyList.getUpdate());
					List currencies = currencyList.getCurrencies();
					if (currencies != null && currencies.size() > 0) {
						JSONArray array = new JSONArray();
						for (int i = 0; i < currencies.size(); ++i) {
							VirtualCurrency currency = (VirtualCurrency) currencies.get(i);
							if (currency != null) {
								JSONObject obj = new JSONObject();
								obj.put("h3", currency.getName());
								obj.put("h2", currency.getIndex());
								obj.put("h1", currency.getQuantity());
								array.put(obj);
							}
						}
						if (array.length() > 0) {
							json.put("g2", array);
						}
					}
				}
			} catch (Throwable th) {
			}
			re = json.toString();
		} catch (Throwable eJSON) {
		}
		return re;
	}

	/**
	 * Fills appInfo in place and returns true when keys a and b are both present and non-negative.
	 * Otherwise it returns false without touching appInfo. Sections are decoded in a fixed order.
	 * A later exception aborts the rest and returns false, but sub-objects already set stay on
	 * appInfo.
	 */
	public static boolean fromJson(AppInfo appInfo, String jsonData) {
		System.currentTimeMillis();
		boolean result = false;
		if (jsonData != null) {
			try {
				JSONObject json = JsonUtils.parseObject(jsonData);
				if (json != null) {
					int a = JsonUtils.getInt(json, "a", -1);
					int b = JsonUtils.getInt(json, "b", -1);
					// Missing a or b defaults to -1, which fails this guard. For example, {"a":3}
					// alone returns false.
					if (a >= 0 && b >= 0) {
						try {
							// Key c becomes the update time. A failure here is ignored so that
							// decoding continues.
							appInfo.setUpdateTime(JsonUtils.getLong(json, "c", 0));
						} catch (Throwable th) {
						}

						String a1 = JsonUtils.getString(json, "a1", null);
						String g1 = JsonUtils.getString(json, "g1", null);
						String a3 = JsonUtils.getString(json, "a3", null);
						String a2 = JsonUtils.getString(json, "a2", null);
						String a5 = JsonUtils.getString(json, "a5", null);
						// a6 is the status and a4 the update time.
						int a6 = JsonUtils.getInt(json, "a6", 0);
						long a4 = JsonUtils.getLong(json, "a4", 0);

						// a4 alone is not enough to create base info. At least one string key or a
						// status above 0 must be present. Note that setPackageName may keep null
						// if the parser rejects a2.
						if (a1 != null || a3 != null || a2 != null || a5 != null || g1 != null || a6 > 0) { // 基本信息必须有一项属性存要
							AppBaseInfo abi = new AppBaseInfo();
							abi.setAppName(a1);
							abi.setAppPubId(g1);
							abi.setIconUrl(a3);
							abi.setPackageName(a2);
							abi.setSlogan(a5);
							abi.setUpdate(a4);
							abi.setStatus(a6);
							appInfo.setBaseInfo(abi);
						}

						String b1 = JsonUtils.getString(json, "b1", null);
						String b2 = JsonUtils.getString(json, "b2", null);
						String b3 = JsonUtils.getString(json, "b3", null);
						String b4 = JsonUtils.getString(json, "b4", null);
						String b5 = JsonUtils.getString(json, "b5", null);
						String b6 = JsonUtils.getString(json, "b6", null);
						String b7 = JsonUtils.getString(json, "b7", null);
						long b10 = JsonUtils.getLong(json, "b10", 0);
						String b8 = JsonUtils.getString(json, "b8", null);
						JSONArray b9 = JsonUtils.getJsonArray(json, "b9", null);

						// Only the string keys and a non-empty b9 count; b10 alone creates no
						// AppDetail.
						if (b1 != null || b2 != null || b3 != null || b4 != null || b5 != null || b6 != null || b7 != null || b8 != null
								|| (b9 != null && b9.length() > 0)) { // 应用详细信息有一项不为空
							AppDetail adt = new AppDetail();
							adt.setAuthor(b1);
							adt.setCategory(b2);
							adt.setDescription(b3);
							adt.setKeyword(b4);
							adt.setPrice(b5);
							adt.setSize(b6);
							adt.setUpdateDate(b7);
							adt.setUpdate(b10);
							adt.setVersionName(b8);
							// Repeated tags collapse to one, because AppDetail.addTag skips
							// tags already present.
							if (b9 != null && b9.length() > 0) { // 解析TAG项目
								for (int i = 0; i < b9.length(); i++) {
									String tag = JsonUtils.getString(b9, i, null);
									if (tag != null) {
										adt.addTag(tag);
									}
								}
							}
							appInfo.setDetail(adt);
						}

						String c2 = JsonUtils.getString(json, "c2", null);
						String c1 = JsonUtils.getString(json, "c1", null);
						// c3 is the size, c4 the version code and c5 the update time.
						int c3 = JsonUtils.getInt(json, "c3", 0);
						long c5 = JsonUtils.getLong(json, "c5", 0);
						int c4 = JsonUtils.getInt(json, "c4", 0);

						// Size, version code and update alone create no ApkDownload. A URL or an
						// MD5 must be present.
						if (c2 != null || c1 != null) {
							ApkDownload apkDown = new ApkDownload();
							apkDown.setUrl(c2);
							apkDown.setMd5(c1);
							apkDown.setSize(c3);
							apkDown.setUpdate(c5);
							apkDown.setVersionCode(c4);
							appInfo.setDownload(apkDown);
						}

						String e1 = JsonUtils.getString(json, "e1", null);
						long e2 = JsonUtils.getLong(json, "e2", 0);
						long e3 = JsonUtils.getLong(json, "e3", 0);

						// A rating is created when e1 is present or downloads exceed 0. e3 alone
						// is ignored.
						if (e1 != null || e2 > 0) {
							AppRating rating = new AppRating();
							rating.setAverageRating(e1);
							rating.setDownloads(e2);
							rating.setUpdate(e3);
							appInfo.setRating(rating);
						}

						int f1 = JsonUtils.getInt(json, "f1", 0);
						long f2 = JsonUtils.getLong(json, "f2", 0);

						// Stats are always set on a successful decode, with code and timestamp
						// defaulting to 0 when absent.
						AppStats stats = new AppStats();
						stats.setCode(f1);
						stats.setTimestamp(f2);
						appInfo.setStats(stats);

						long g3 = JsonUtils.getLong(json, "g3", 0);
						JSONArray g2 = JsonUtils.getJsonArray(json, "g2", null);
						// A list is created only for a non-empty g2, so a g3 sent without g2 is
						// dropped. Because it is attached before the loop, entries added
						// afterwards still show up on appInfo.
						if (g2 != null && g2.length() > 0) {
							CurrencyList currencyList = new CurrencyList();
							currencyList.setUpdate(g3);
							appInfo.setCurrencyList(currencyList);
							if (g2 != null) {
								for (int i = 0; i < g2.length(); ++i) {
									JSONObject vc = JsonUtils.getJsonObject(g2, i, null);
									if (vc != null) {
										String h3 = JsonUtils.getString(vc, "h3", null);
										int h2 = JsonUtils.getInt(vc, "h2", -1);
										int h1 = JsonUtils.getInt(vc, "h1", -1);
										// An entry is kept if it has a name, an index of 0 or
										// more, or a quantity above 0. {"h1":0} alone is skipped,
										// since index and quantity then default to -1. addCurrency
										// replaces earlier entries with the same index.
										if (h3 != null || h2 >= 0 || h1 > 0) {
											VirtualCurrency currency = new VirtualCurrency();
											currency.setName(h3);
											currency.setIndex(h2);
											currency.setQuantity(h1);
											currencyList.addCurrency(currency);
										}
									}
								}
							}
						}
						// Reached even if no section produced a sub-object, so true means the
						// guard passed, not that data was found.
						result = true;
					}
				}
			} catch (Throwable eJSON) {
			}
		}
		return result;
	}
}
