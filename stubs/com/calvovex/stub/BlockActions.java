package com.calvovex.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stub server's call blocking: the black list (callinctrl getblacklist, addblacklist,
 * deleteblacklist, get/setblacklistsettings), the do-not-disturb settings (get/setblocksettings,
 * kept in the user's fields), and the call history as the old conference screens ask for it
 * (userctrl newQueryRecord).
 */
public class BlockActions {

	private static final String TIME = "([01]\\d|2[0-3]):[0-5]\\d";
	/** Black-listed numbers by host number. */
	public static final Map<String, List<String>> blackLists = new ConcurrentHashMap<String, List<String>>();

	static List<String> blackList(String hostNumber) {
		return blackLists.computeIfAbsent(hostNumber, k -> new CopyOnWriteArrayList<String>());
	}

	static void register(final StubServer server) {
		server.on("callinctrl", "getblacklist", p -> {
			Map<String, String> user = server.user(p);
			return user == null ? "result=code:1" : "result=code:0~list:" + String.join(",", blackList(user.get("hostNumber")));
		});
		// addList "n,n"; numbers already listed stay once
		server.on("callinctrl", "addblacklist", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return "result=1";
			}
			List<String> list = blackList(user.get("hostNumber"));
			for (String number : p.getOrDefault("addList", "").split(",")) {
				if (!number.isEmpty() && !list.contains(number)) {
					list.add(number);
				}
			}
			return "result=0";
		});
		// removeList "n,n", or "" for all
		server.on("callinctrl", "deleteblacklist", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return "result=1";
			}
			List<String> numbers = Arrays.asList(p.getOrDefault("removeList", "").split(","));
			blackList(user.get("hostNumber")).removeIf(n -> numbers.contains("") || numbers.contains(n));
			return "result=0";
		});
		server.on("callinctrl", "setblacklistsettings", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return "result=1";
			}
			user.put("blackEnable", String.valueOf("1".equals(p.get("enable"))));
			return "result=0";
		});
		server.on("callinctrl", "getblacklistsettings", p -> {
			Map<String, String> user = server.user(p);
			return user == null ? "result=code:1" : "result=code:0~enable:" + ("false".equals(user.get("blackEnable")) ? 0 : 1);
		});
		// do-not-disturb is off, for 22:00 to 08:00, until the user sets it
		server.on("callinctrl", "setblocksettings", p -> {
			Map<String, String> user = server.user(p);
			String start = p.get("startTime"), end = p.get("endTime");
			if (user == null || start == null || end == null || !start.matches(TIME) || !end.matches(TIME)) {
				return "result=1";
			}
			user.put("blockEnable", String.valueOf("1".equals(p.get("enable"))));
			user.put("blockStartTime", start);
			user.put("blockEndTime", end);
			return "result=0";
		});
		server.on("callinctrl", "getblocksettings", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return "result=code:1";
			}
			return "result=code:0~enable:" + ("true".equals(user.get("blockEnable")) ? 1 : 0) + "~startTime:"
					+ user.getOrDefault("blockStartTime", "22:00") + "~endTime:" + user.getOrDefault("blockEndTime", "08:00");
		});
		// the user's call records (DialActions), newest first, as plain JSON
		server.on("userctrl", "newQueryRecord", p -> {
			Map<String, String> user = server.user(p);
			Map<String, Object> answer = new HashMap<String, Object>();
			if (user == null) {
				answer.put("code", "1");
				return server.json(answer);
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(
					DialActions.records.getOrDefault(user.get("hostNumber"), new ArrayList<Map<String, Object>>()));
			Collections.reverse(list);
			answer.put("callRecordList", list);
			return server.json(answer);
		});
	}
}
