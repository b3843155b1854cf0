package com.calvovex.stub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stub server's text protocol of the older screens ("result=" + fields split on "~" and "|"):
 * user data, logout, auth code and registration, call-in ban, advice (userctrl), and the
 * conference room (conferencectrl) whose members answer, mute and leave as the conference goes on.
 */
public class LegacyActions {

	/** How long a called member rings before answering (ms). */
	public static final long ANSWER_MS = 1500;
	/** The opinions sent by adviceUpload: {hostNumber, opinion}. */
	public static final List<String[]> advice = new CopyOnWriteArrayList<String[]>();
	/** Running conferences by host number. */
	public static final Map<String, Conference> conferences = new ConcurrentHashMap<String, Conference>();

	/** A conference room: members by number, {call (0 in, 1 calling, 2 out), mute (1 muted)}, and when each was called. */
	public static class Conference {
		public final Map<String, int[]> members = new LinkedHashMap<String, int[]>();
		final Map<String, Long> calledAt = new ConcurrentHashMap<String, Long>();
		public long changed = System.currentTimeMillis();
		public boolean ended;

		/** Calls the number into the room (a party the host adds, or one that dials in). */
		public synchronized void call(String number) {
			members.put(number, new int[] { 1, 0 });
			calledAt.put(number, System.currentTimeMillis());
			changed = System.currentTimeMillis();
		}

		synchronized boolean set(String number, int index, int value) {
			int[] member = members.get(number);
			if (member == null) {
				return false;
			}
			member[index] = value;
			changed = System.currentTimeMillis();
			return true;
		}

		/** "timestamp&no|call|mute~...", after the members whose ringing time is over have answered. */
		synchronized String state() {
			StringBuilder list = new StringBuilder();
			for (Map.Entry<String, int[]> e : members.entrySet()) {
				int[] m = e.getValue();
				// A member answers 1.5 s after being called, once the room is polled; no real call
				// is placed.
				if (m[0] == 1 && System.currentTimeMillis() - calledAt.get(e.getKey()) >= ANSWER_MS) {
					m[0] = 0;
					changed = System.currentTimeMillis();
				}
				list.append(list.length() > 0 ? "~" : "").append(e.getKey()).append('|').append(m[0]).append('|').append(m[1]);
			}
			return changed + "&" + list;
		}
	}

	/** A conference the host started (conferencectrl confStart): every party is called. */
	static void started(Map<String, String> user, String[] numbers) {
		Conference conference = new Conference();
		for (String number : numbers) {
			conference.call(number);
		}
		conferences.put(user.get("hostNumber"), conference);
	}

	/** getAuthCode without a type (the older screens): a 4-digit code by SMS, at most once a minute. */
	static String authCode(String phone) {
		return AccountActions.sendCode(phone, 4) ? "result=0" : "result=1";
	}

	private static int count(Map<String, String> user, String type) {
		int n = 0;
		for (String[] call : DialActions.callIns.getOrDefault(user.get("hostNumber"), new CopyOnWriteArrayList<String[]>())) {
			n += call[1].equals(type) ? 1 : 0;
		}
		return n;
	}

	static void register(final StubServer server) {
		// bind status~bind number~user status~balance~talk time~block flag~blocked calls~black list flag~
		// calls it blocked~next recharge~~user type
		server.on("userctrl", "userinfoQuery", p -> {
			Map<String, String> u = server.user(p);
			if (u == null) {
				return "result=-11";
			}
			return "result=" + String.join("~", u.get("bindNumberStatus"), u.get("bindNumber"), u.get("userStatus"),
					u.get("balance"), u.get("talkTimeRemain"), "true".equals(u.get("blockEnable")) ? "1" : "0",
					String.valueOf(count(u, "2")), "false".equals(u.get("blackEnable")) ? "0" : "1",
					String.valueOf(count(u, "1")), u.get("nextRechargeTime"), "", u.getOrDefault("userType", "0"));
		});
		// ends the session: the conference poll answers -3 until the host logs in again
		server.on("userctrl", "userLogout", p -> {
			Map<String, String> u = server.user(p);
			if (u == null) {
				return "result=-1";
			}
			u.put("loggedOut", "1");
			return "result=0";
		});
		server.on("userctrl", "userReg", p -> {
			String phone = String.valueOf(p.get("hostNumber"));
			if (!phone.matches("1\\d{10}")) {
				return "result=-1";
			}
			if (server.users.containsKey(phone)) {
				return "result=-2";
			}
			if (!String.valueOf(p.get("authcode")).equals(AccountActions.codes.get(phone))) {
				return "result=-3";
			}
			AccountActions.codes.remove(phone);
			Map<String, String> user = AccountActions.newUser(phone, p.get("password"));
			user.put("imei", p.getOrDefault("imei", ""));
			server.users.put(phone, user);
			return "result=0~" + phone;
		});
		// status 1: the second number takes no calls (bind status 2); 0: it takes them again
		server.on("userctrl", "secondnumberForbidcallin", p -> {
			Map<String, String> u = server.user(p);
			if (u == null) {
				return "result=-1";
			}
			String status = u.get("bindNumberStatus");
			if (!status.equals("0") && !status.equals("2")) {
				return "result=-2";
			}
			u.put("bindNumberStatus", "1".equals(p.get("status")) ? "2" : "0");
			return "result=0";
		});
		server.on("userctrl", "adviceUpload", p -> {
			Map<String, String> u = server.user(p);
			if (u == null) {
				return "result=-1";
			}
			advice.add(new String[] { u.get("hostNumber"), p.get("opinion") });
			return "result=0";
		});
		server.on("conferencectrl", "confQuery", p -> {
			Map<String, String> u = server.user(p);
			if (u == null) {
				return "result=-1";
			}
			if (u.containsKey("loggedOut")) {
				return "result=-3";
			}
			Conference conference = conferences.get(u.get("hostNumber"));
			if (conference == null) {
				return "result=";
			}
			if (conference.ended) {
				conferences.remove(u.get("hostNumber"));
				return "result=0";
			}
			return "result=" + conference.state();
		});
		server.on("conferencectrl", "confStop", p -> room(server, p, c -> {
			c.ended = true;
			return true;
		}));
		server.on("conferencectrl", "confMute", p -> room(server, p, c -> mute(c, 1)));
		server.on("conferencectrl", "confUnmute", p -> room(server, p, c -> mute(c, 0)));
		server.on("conferencectrl", "memberMute", p -> room(server, p, c -> c.set(p.get("partyNumber"), 1, 1)));
		server.on("conferencectrl", "memberUnmute", p -> room(server, p, c -> c.set(p.get("partyNumber"), 1, 0)));
		server.on("conferencectrl", "memberHangup", p -> room(server, p, c -> c.set(p.get("partyNumber"), 0, 2)));
		server.on("conferencectrl", "memberCall", p -> room(server, p, c -> {
			c.call(p.get("partyNumber"));
			return true;
		}));
		// the user's call records: 0~type|phone|begin|duration|id~...
		server.on("conferencectrl", "recordQuery", p -> {
			Map<String, String> u = server.user(p);
			if (u == null) {
				return "result=-1";
			}
			StringBuilder answer = new StringBuilder("result=0");
			for (Map<String, Object> r : DialActions.records.getOrDefault(u.get("hostNumber"),
					new CopyOnWriteArrayList<Map<String, Object>>())) {
				answer.append('~').append(r.get("meetingType")).append('|').append(r.get("phoneNumber")).append('|')
						.append(r.get("beginTime")).append('|').append(r.get("callDuration")).append('|')
						.append(r.get("recordId"));
			}
			return answer.toString();
		});
	}

	private static boolean mute(Conference conference, int mute) {
		for (String number : conference.members.keySet()) {
			if (conference.members.get(number)[0] == 0) {
				conference.set(number, 1, mute);
			}
		}
		return true;
	}

	private interface Change {
		boolean apply(Conference conference);
	}

	/** Applies the change to the host's running conference: 0 done, -1 wrong user, -2 no such conference or member. */
	private static String room(StubServer server, Map<String, String> p, Change change) {
		Map<String, String> u = server.user(p);
		if (u == null) {
			return "result=-1";
		}
		Conference conference = conferences.get(u.get("hostNumber"));
		return conference == null || conference.ended || !change.apply(conference) ? "result=-2" : "result=0";
	}
}
