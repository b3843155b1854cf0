package com.calvovex.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stub server's dial calls: callback calls (conferencectrl confStart), the call history they
 * leave (callinctrl newQueryRecord, conferencectrl recordDelete) and the missed/blocked incoming
 * calls (callinctrl getcallinblocklist, deletecallinblocklist).
 */
public class DialActions {

	/** Call records by host number, oldest first: recordId, phoneNumber, meetingType, callDuration, beginTime, timeStamp. */
	public static final Map<String, List<Map<String, Object>>> records = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** Incoming calls the server kept by host number: {id, type (1 black list, 2 do-not-disturb, 3 missed), yyyyMMddHHmmss, caller}. */
	public static final Map<String, List<String[]>> callIns = new ConcurrentHashMap<String, List<String[]>>();
	private static long lastId;
	private static long lastStamp;

	private static synchronized long nextId() {
		return ++lastId;
	}

	/** A strictly rising time stamp (ms), so "newer than" queries never miss a record. */
	private static synchronized long nextStamp() {
		lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
		return lastStamp;
	}

	private static <T> List<T> of(Map<String, List<T>> map, Map<String, String> user) {
		return map.computeIfAbsent(user.get("hostNumber"), k -> new CopyOnWriteArrayList<T>());
	}

	/** An incoming call to the user's second number that the server did not put through. */
	public static void callIn(String hostNumber, int type, String caller) {
		callIns.computeIfAbsent(hostNumber, k -> new CopyOnWriteArrayList<String[]>()).add(new String[] {
				String.valueOf(nextId()), String.valueOf(type), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), caller });
	}

	static void register(final StubServer server) {
		server.on("conferencectrl", "confStart", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return "result=1";
			}
			if ("3".equals(user.get("bindNumberStatus"))) {
				return "result=-2";
			}
			if ("1".equals(user.get("bindNumberStatus"))) {
				return "result=-3";
			}
			String[] numbers = String.valueOf(p.get("partyNumber")).split("\\|");
			for (String number : numbers) {
				if (!number.matches("\\d{3,20}")) {
					return "result=-1";
				}
			}
			String begin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			for (String number : numbers) {
				Map<String, Object> record = new LinkedHashMap<String, Object>();
				record.put("recordId", nextId());
				record.put("phoneNumber", number);
				record.put("meetingType", 0);
				record.put("callDuration", "0");
				record.put("beginTime", begin);
				record.put("timeStamp", nextStamp());
				of(records, user).add(record);
			}
			LegacyActions.started(user, numbers);
			return "result=0";
		});
		// the user's records newer than timeStamp, newest first
		server.on("callinctrl", "newQueryRecord", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return "result=1";
			}
			long since = Long.parseLong(p.getOrDefault("timeStamp", "0"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> record : of(records, user)) {
				if ((Long) record.get("timeStamp") > since) {
					list.add(0, record);
				}
			}
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("callRecordList", list);
			return "result=" + server.json(answer);
		});
		// recordIds "id,id", or "" for all
		server.on("conferencectrl", "recordDelete", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return "result=1";
			}
			List<String> ids = Arrays.asList(p.getOrDefault("recordIds", "").split(","));
			of(records, user).removeIf(r -> ids.contains("") || ids.contains(String.valueOf(r.get("recordId"))));
			return "result=0";
		});
		server.on("callinctrl", "getcallinblocklist", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return "result=code:1";
			}
			StringBuilder list = new StringBuilder();
			for (String[] call : of(callIns, user)) {
				if (call[1].equals(p.get("type"))) {
					list.append(list.length() > 0 ? "," : "").append(String.join("|", call));
				}
			}
			return "result=code:0~list:" + list;
		});
		// removeList "id,id", or "" for all of the type (type 0: any type)
		server.on("callinctrl", "deletecallinblocklist", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return "result=1";
			}
			String type = p.getOrDefault("type", "0");
			List<String> ids = Arrays.asList(p.getOrDefault("removeList", "").split(","));
			of(callIns, user).removeIf(c -> (type.equals("0") || c[1].equals(type)) && (ids.contains("") || ids.contains(c[0])));
			return "result=0";
		});
	}
}
