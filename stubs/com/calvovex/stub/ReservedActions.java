package com.calvovex.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stub server's reserved calls (预约通话, per user in {@link #calls}) and notices (公告, in
 * {@link #notices}), both on userctrl.
 */
public class ReservedActions {

	/** Each user's reserved calls: reservedId, topic, smsRemind, appointTime (ms), status, participants, reservedParts. */
	public static final Map<String, List<Map<String, Object>>> calls = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** The notices, oldest first: messageId, messageTitle, messageContent, creatTime. */
	public static final List<Map<String, String>> notices = new CopyOnWriteArrayList<Map<String, String>>();

	private static final AtomicLong ids = new AtomicLong();

	/** Publishes a notice, as the operator does on the real server. */
	public static void post(String title, String content) {
		Map<String, String> notice = new LinkedHashMap<String, String>();
		notice.put("messageId", String.valueOf(ids.incrementAndGet()));
		notice.put("messageTitle", title);
		notice.put("messageContent", content);
		notice.put("creatTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		notices.add(notice);
	}

	static void register(final StubServer server) {
		server.on("userctrl", "saveReservedCall", p -> {
			Map<String, String> user = server.user(p);
			String error = check(user, p);
			if (error != null) {
				return server.result(user == null ? -11 : 1, error);
			}
			Map<String, Object> call = new LinkedHashMap<String, Object>();
			call.put("reservedId", ids.incrementAndGet());
			call.put("status", 0);
			fill(call, p);
			calls.computeIfAbsent(user.get("hostNumber"), k -> new CopyOnWriteArrayList<Map<String, Object>>()).add(call);
			return server.result(0, "预约成功");
		});
		server.on("userctrl", "modifyReservedCall", p -> {
			Map<String, String> user = server.user(p);
			String error = check(user, p);
			if (error != null) {
				return server.result(user == null ? -11 : 1, error);
			}
			Map<String, Object> call = find(user, p);
			if (call == null || !call.get("status").equals(0)) {
				return server.result(1, "该预约不存在或已结束");
			}
			fill(call, p);
			return server.result(0, "修改成功");
		});
		server.on("userctrl", "deleteReservedCall", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return server.result(-11, "登录信息已失效");
			}
			Map<String, Object> call = find(user, p);
			if (call == null) {
				return server.result(1, "该预约不存在");
			}
			calls.get(user.get("hostNumber")).remove(call);
			return server.result(0, "删除成功");
		});
		// status given: the calls in that state; none: the history (all but the pending ones)
		server.on("userctrl", "queryReservedCall", p -> {
			Map<String, String> user = server.user(p);
			Map<String, Object> answer = new HashMap<String, Object>();
			if (user == null) {
				answer.put("code", -11);
				return server.json(answer);
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> call : calls.getOrDefault(user.get("hostNumber"), new ArrayList<Map<String, Object>>())) {
				// a pending call whose time has passed without being placed has expired
				if (call.get("status").equals(0) && (Long) call.get("appointTime") < System.currentTimeMillis()) {
					call.put("status", 4);
				}
				String status = String.valueOf(call.get("status"));
				if (p.containsKey("status") ? status.equals(p.get("status")) : !status.equals("0")) {
					list.add(call);
				}
			}
			answer.put("code", 0);
			answer.put("reservedList", list);
			return server.json(answer);
		});
		server.on("userctrl", "queryNotifyMessage", p -> {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>(notices);
			Collections.reverse(list);
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("code", 0);
			answer.put("messageDTOList", list);
			return server.json(answer);
		});
		// the newest notice's id as plain text, "" when there is none
		server.on("userctrl", "queryNotifyMessageID", p -> notices.isEmpty() ? "" : notices.get(notices.size() - 1).get("messageId"));
	}

	/** Why a call can't be saved as asked, or null. */
	private static String check(Map<String, String> user, Map<String, String> p) {
		if (user == null) {
			return "登录信息已失效";
		}
		if (String.valueOf(p.get("participants")).isEmpty()) {
			return "请添加参与人";
		}
		if (Long.parseLong(p.get("appointTime")) < System.currentTimeMillis()) {
			return "预约时间不能早于当前时间";
		}
		return null;
	}

	private static Map<String, Object> find(Map<String, String> user, Map<String, String> p) {
		for (Map<String, Object> call : calls.getOrDefault(user.get("hostNumber"), new ArrayList<Map<String, Object>>())) {
			if (String.valueOf(call.get("reservedId")).equals(p.get("reservedId"))) {
				return call;
			}
		}
		return null;
	}

	/** Takes topic, smsRemind, appointTime and the participants ("name,number|...") from the request. */
	private static void fill(Map<String, Object> call, Map<String, String> p) {
		call.put("topic", p.get("topic"));
		call.put("smsRemind", Integer.parseInt(p.get("smsRemind")));
		call.put("appointTime", Long.parseLong(p.get("appointTime")));
		call.put("participants", p.get("participants"));
		List<Map<String, String>> parts = new ArrayList<Map<String, String>>();
		for (String one : p.get("participants").split("\\|")) {
			Map<String, String> part = new LinkedHashMap<String, String>();
			part.put("callName", one.substring(0, one.lastIndexOf(',')));
			part.put("callNumber", one.substring(one.lastIndexOf(',') + 1));
			parts.add(part);
		}
		call.put("reservedParts", parts);
	}
}
