/*
 * Tracks server announcements with two stored preferences: the id of the last announcement seen
 * and a flag saying whether an unread one exists. hasNewSecNotify asks the "userctrl" endpoint for
 * the latest id and compares it with the stored one. On a change it stores the new id and raises
 * the unread flag, which NotifyCenterActivity clears. getNotifies posts the same parameters with a
 * different action and parses the "messageDTOList" array into SecNotify objects.
 */
package com.calvovex.secondarynum.activity.notifycenter.controller;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.notifycenter.module.SecNotify;
import com.calvovex.util.PreferenceUtil;
import com.calvovex.util.VersionUtil;
import com.pririra.android.util.HttpClientHelper;
import com.pririra.android.util.JSONUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyManager {

	/**
	 * 存储信息：
	 * 
	 * 
	 * 本地存储： 1：用户是否有未读信息 2：用户上一条公告id
	 */
	public static void setNotReadNotify(Context context, boolean hasNotRead) {
		// Set to true only by hasNewSecNotify when the id changes. hasNotReadNotify reads false
		// when the flag was never stored.
		new PreferenceUtil(context).setPreference("HasNotReadNotify", hasNotRead);
	}

	public static boolean hasNotReadNotify(Context context) {
		PreferenceUtil preferenceUtil = new PreferenceUtil(context);
		return preferenceUtil.getBoolean("HasNotReadNotify", false);
	}

	/**
	 * 获取新公告
	 */
	public static boolean hasNewSecNotify(Context context) {
		// hasNew is always true, so the method returns true for a changed id and false otherwise.
		boolean hasNew = true;
		HttpClientHelper http = new HttpClientHelper();
		http.addParam("action", "queryNotifyMessageID");
		http.addParam("system", "Android");
		http.addParam("versionNumber", "V" + VersionUtil.getVersionName(context));
		http.addParam("channelId", VersionUtil.getChannelId(context));
		http.addParam("productId", "1");

		// A null response counts as no new announcement and leaves the stored id and flag
		// unchanged.
		String id = http.readHtml(InterfaceConfig.SERVER_BASE + "userctrl");

		if (id != null) {
			BaseHelper.log("NotifyManager", "id=" + id);
			// Example: stored "11" and server "12" store "12", set the flag and return true. A
			// later call that again gets "12" returns false.
			if (!getLocalId(context).equals(id)) {
				setNotReadNotify(context, true);
				setLocalId(context, id);
				return hasNew;
			} else {
				return !hasNew;
			}
		} else {
			return !hasNew;
		}

	}

	public static String getLocalId(Context context) {
		String id = new PreferenceUtil(context).getString("SecondNotifyId", "");
		return id;
	}

	public static void setLocalId(Context context, String id) {
		new PreferenceUtil(context).setPreference("SecondNotifyId", id);
	}

	/**
	 * 获取公告列表
	 */
	public static List<SecNotify> getNotifies(Context context) {
		// Same system, productId, "V"-prefixed version and channelId parameters as
		// hasNewSecNotify; only the action differs.
		HttpClientHelper http = new HttpClientHelper();
		http.addParam("action", "queryNotifyMessage");
		http.addParam("system", "Android");
		http.addParam("productId", "1");

		http.addParam("versionNumber", "V" + VersionUtil.getVersionName(context));
		http.addParam("channelId", VersionUtil.getChannelId(context));

		String resultString = http.readHtml(InterfaceConfig.SERVER_BASE + "userctrl");
		if (resultString != null) {

			try {
				// Only the "messageDTOList" array is used. It is turned back into a string so
				// JSONUtil can map it to a SecNotify list, parsing dates with the pattern given.
				JSONObject res = new JSONObject(resultString);
				JSONArray jsonArray = (JSONArray) res.get("messageDTOList");
				resultString = jsonArray.toString();
				TypeToken<List<SecNotify>> type = new TypeToken<List<SecNotify>>() {
				};

				List<SecNotify> lists = JSONUtil.fromJson(resultString, type, "yyyy-MM-dd HH:mm:ss");
				return lists;
			} catch (JSONException e) {
			}
		} else {
			return null;
		}
		return null;
	}

}
