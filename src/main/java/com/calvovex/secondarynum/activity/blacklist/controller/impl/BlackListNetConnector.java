package com.calvovex.secondarynum.activity.blacklist.controller.impl;

import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.blacklist.controller.IBlackListConnector;
import com.calvovex.secondarynum.activity.blacklist.module.BlackListItem;
import com.calvovex.secondarynum.activity.blacklist.module.BlackListSettings;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.util.HttpResultUtil;
import com.pririra.android.util.HttpClientHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 黑名单的服务器接口（callinctrl）：getblacklist 回 result=code:0~list:号码,号码；
 * addblacklist(addList)、deleteblacklist(removeList，空为全部)、setblacklistsettings(enable) 回 result=0 为成功；
 * getblacklistsettings 回 result=code:0~enable:0|1。
 */
public class BlackListNetConnector implements IBlackListConnector {
	/**
	 * Every action posts to this one path under the server base. The "action" parameter picks the
	 * operation.
	 */
	private static final String BLACKLIST_BASE_URL = "callinctrl";
	private static final String GET_BLACKLIST_ACTION = "getblacklist";
	private static final String ADD_BLACKLIST_ACTION = "addblacklist";
	private static final String DELETE_BLACKLIST_ACTION = "deleteblacklist";
	private static final String SET_SETTINGS_ACTION = "setblacklistsettings";
	private static final String GET_SETTINGS_ACTION = "getblacklistsettings";
	/** 最近一次从服务器取得的黑名单号码 */
	private List<String> numbers;

	/** 当前用户发出请求，未登录时为null */
	private String post(String action, String name, String value) {
		SecUser userNow = UserManager.getInstance().getUserNow();
		// With no logged-in user, no request is sent. setSettings, addBlackList and
		// removeBlackList then return false.
		if (userNow == null)
			return null;
		HttpClientHelper http = new HttpClientHelper();
		http.addParam("action", action);
		http.addParam("hostNumber", userNow.getAlias());
		http.addParam("password", userNow.getPassword());
		http.addParam("productId", "1");
		// Only the list and enable calls add a fifth parameter. Reads pass a null name.
		if (name != null)
			http.addParam(name, value);
		return http.readHtml(InterfaceConfig.SERVER_BASE + BLACKLIST_BASE_URL);
	}

	/**
	 * Joins numbers with commas, e.g. items "123" and "456" give "123,456". A null or empty list
	 * gives "", which deleteblacklist treats as all.
	 */
	private static String join(List<BlackListItem> list) {
		String result = "";
		if (list != null) {
			for (BlackListItem item : list)
				result += (result.length() > 0 ? "," : "") + item.getPhoneNumber();
		}
		return result;
	}

	public boolean refreshData() {
		Map<String, String> map = HttpResultUtil.getResultMap(post(GET_BLACKLIST_ACTION, null, null));
		if (!"0".equals(map.get("code")))
			return false;
		List<String> list = new ArrayList<String>();
		for (String number : map.get("list").split(",")) {
			// A response of "list:" splits into one empty string. Skipping it gives an empty
			// blacklist instead of one blank number.
			if (number.length() > 0)
				list.add(number);
		}
		// The cached numbers change only on success. A failed refresh keeps the previous list.
		numbers = list;
		return true;
	}

	public boolean setSettings(BlackListSettings set) {
		// Counts as success only when the whole response is exactly "result=0".
		return "result=0".equals(post(SET_SETTINGS_ACTION, "enable", set.isEnable() ? "1" : "0"));
	}

	public BlackListSettings getSettings() {
		Map<String, String> map = HttpResultUtil.getResultMap(post(GET_SETTINGS_ACTION, null, null));
		if (!"0".equals(map.get("code")))
			return null;
		BlackListSettings settings = new BlackListSettings();
		// Any enable value other than "1" reads as disabled.
		settings.setEnable("1".equals(map.get("enable")));
		return settings;
	}

	/** 上次refreshData取得的黑名单，每次为新的列表项；从未取得时为null */
	public List<BlackListItem> getBlackList() {
		if (numbers == null)
			return null;
		List<BlackListItem> list = new ArrayList<BlackListItem>();
		for (String number : numbers) {
			BlackListItem item = new BlackListItem();
			item.setPhoneNumber(number);
			list.add(item);
		}
		return list;
	}

	public boolean addBlackList(List<BlackListItem> list) {
		return "result=0".equals(post(ADD_BLACKLIST_ACTION, "addList", join(list)));
	}

	public boolean removeBlackList(List<BlackListItem> list) {
		return "result=0".equals(post(DELETE_BLACKLIST_ACTION, "removeList", join(list)));
	}
}
