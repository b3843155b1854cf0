package com.calvovex.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's second-number calls (clientctrl number pool, userctrl bind/unbind and phone
 * change): a pool of numbers with types, sets and combos; a number taken by one user is no longer
 * offered to others.
 */
public class NumberActions {

	/** One number of the pool and who holds it. */
	public static class Num {
		public String number, type, owner, comboId, pendingComboId;
		/** Held but not paid for yet (balance too low). */
		public boolean reserved;
		public Date reserveTime;
	}

	/** comboId, name, description, price (yuan). */
	private static final String[][] COMBOS = { { "1", "月付费套餐", "10元/月，含100分钟通话", "10" },
			{ "2", "季付费套餐", "25元/季，含300分钟通话", "25" }, { "3", "靓号月套餐", "30元/月，含200分钟通话", "30" } };
	/** typeId, name, description, resource, comboIds. */
	private static final String[][] TYPES = { { "1", "普通号码", "95040开头的普通号码", "95040号码", "1,2" },
			{ "2", "靓号", "尾号AAAA或ABAB的95040号码", "95040号码", "3" },
			{ "3", "联通号码", "156开头的联通号码", "156号码", "1,2" } };
	/** setId, name, typeId. */
	private static final String[][] SETS = { { "1", "尾号不含4", "1" }, { "2", "生日号", "1" }, { "3", "AAAA", "2" },
			{ "4", "ABAB", "2" } };

	public static final Map<String, Num> pool = new LinkedHashMap<String, Num>();
	/** Calls of getSecondNums so far: each answer starts further along the matches ("换一批"). */
	private static int batches;

	static {
		for (int i = 0; i < 40; i++) {
			String tail = i % 2 == 0 ? String.format("%02d%02d", i % 12 + 1, i % 28 + 1)
					: String.format("%04d", (i * 379 + 1234) % 10000);
			add("95040" + (10 + i) + tail, "1");
		}
		for (int d = 0; d < 10; d++) {
			add("9504066" + d + d + d + d, "2");
			add("9504077" + d + (d + 3) % 10 + d + (d + 3) % 10, "2");
		}
		for (int i = 0; i < 15; i++) {
			add("156" + (30010000 + i * 1237), "3");
		}
	}

	private static void add(String number, String type) {
		Num num = new Num();
		num.number = number;
		num.type = type;
		pool.put(number, num);
	}

	/** Whether the number belongs to the set: a rule on its last four digits. */
	static boolean inSet(String set, Num num) {
		String t = num.number.substring(7);
		switch (Integer.parseInt(set)) {
		case 1:
			return num.type.equals("1") && t.indexOf('4') < 0;
		case 2:
			int month = Integer.parseInt(t.substring(0, 2)), day = Integer.parseInt(t.substring(2));
			return num.type.equals("1") && month >= 1 && month <= 12 && day >= 1 && day <= 31;
		case 3:
			return t.matches("(\\d)\\1{3}");
		case 4:
			return t.matches("(\\d)(?!\\1)(\\d)\\1\\2");
		default:
			return true;
		}
	}

	private static String[] row(String[][] table, String id) {
		for (String[] row : table) {
			if (row[0].equals(id)) {
				return row;
			}
		}
		return null;
	}

	private static Map<String, Object> type(String[] t) {
		List<Map<String, Object>> sets = new ArrayList<Map<String, Object>>();
		for (String[] s : SETS) {
			if (s[2].equals(t[0])) {
				sets.add(map("id", s[0], "name", s[1]));
			}
		}
		return map("id", t[0], "name", t[1], "description", t[2], "setTypes", sets);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	private static String numbers(StubServer server, List<Num> nums) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Num num : nums) {
			list.add(map("secondNum", num.number));
		}
		return server.json(map("numbers", list));
	}

	/** Free numbers of the type ("" = all) and set ("0" = all) containing favourNum, count at most. */
	private static List<Num> offer(String type, String set, String favourNum, int count) {
		List<Num> matches = new ArrayList<Num>();
		for (Num num : pool.values()) {
			if (num.owner == null && (type == null || type.isEmpty() || num.type.equals(type))
					&& (set == null || inSet(set, num)) && (favourNum == null || num.number.contains(favourNum))) {
				matches.add(num);
			}
		}
		List<Num> batch = new ArrayList<Num>();
		int start = matches.isEmpty() ? 0 : batches++ * count % matches.size();
		for (int i = 0; i < Math.min(count, matches.size()); i++) {
			batch.add(matches.get((start + i) % matches.size()));
		}
		return batch;
	}

	private static Num held(Map<String, String> user, boolean reserved) {
		for (Num num : pool.values()) {
			if (user.get("hostNumber").equals(num.owner) && num.reserved == reserved) {
				return num;
			}
		}
		return null;
	}

	private static void release(Num num) {
		num.owner = num.comboId = num.pendingComboId = null;
		num.reserved = false;
		num.reserveTime = null;
	}

	/** Binds the number with the combo, or reserves it while the balance is too low: {code, text}. */
	private static String[] bind(Map<String, String> user, String number, String comboId) {
		Num num = pool.get(number);
		if (user == null) {
			return new String[] { "-1", "用户名或密码错误" };
		}
		if (num == null || num.owner != null && !num.owner.equals(user.get("hostNumber"))) {
			return new String[] { "-2", "该号码已被占用，请重新选择" };
		}
		String[] combo = row(COMBOS, comboId);
		if (combo == null || !Arrays.asList(row(TYPES, num.type)[4].split(",")).contains(comboId)) {
			return new String[] { "-3", "请选择该号码可用的套餐" };
		}
		Num reserved = held(user, true);
		if (reserved != null && reserved != num) {
			return new String[] { "-4", "您已预留号码" + reserved.number + "，请先取消预留" };
		}
		double balance = Double.parseDouble(user.get("balance")) - Double.parseDouble(combo[3]);
		num.owner = user.get("hostNumber");
		num.comboId = comboId;
		if (balance < 0) {
			num.reserved = true;
			num.reserveTime = new Date();
			return new String[] { "-6", "余额不足，号码已为您预留，请充值后确认绑定" };
		}
		Num old = held(user, false);
		if (old != null && old != num) {
			release(old);
		}
		num.reserved = false;
		num.reserveTime = null;
		user.put("balance", String.format("%.2f", balance));
		user.put("bindNumber", number);
		user.put("bindNumberStatus", "0");
		user.put("comboName", combo[1]);
		return new String[] { "0", "绑定成功" };
	}

	static void register(final StubServer server) {
		server.on("/site/clientpages/introduction", "html", p -> "<html><body><h3>第二号码</h3><p>一部手机，两个号码，"
				+ "工作生活分开打。现有" + offer(null, null, null, pool.size()).size() + "个号码可选。</p></body></html>");
		server.on("clientctrl", "getResourceTypes", p -> {
			Map<String, List<Object>> byResource = new LinkedHashMap<String, List<Object>>();
			for (String[] t : TYPES) {
				byResource.computeIfAbsent(t[3], k -> new ArrayList<Object>()).add(type(t));
			}
			List<Object> resources = new ArrayList<Object>();
			for (Map.Entry<String, List<Object>> e : byResource.entrySet()) {
				resources.add(map("name", e.getKey(), "numberTypes", e.getValue()));
			}
			return server.json(map("resourceTypes", resources));
		});
		server.on("clientctrl", "getNumberTypes", p -> {
			List<Object> types = new ArrayList<Object>();
			for (String[] t : TYPES) {
				types.add(type(t));
			}
			return server.json(map("numberTypes", types));
		});
		server.on("clientctrl", "getSecondNums", p -> numbers(server, offer(p.get("numberType"),
				"0".equals(p.get("setType")) ? null : p.get("setType"), p.get("favourNum"),
				Integer.parseInt(p.getOrDefault("count", "20")))));
		server.on("clientctrl", "getReservedSecondNum", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return server.result(-1, "用户名或密码错误");
			}
			Num reserved = held(user, true);
			return numbers(server, reserved == null ? new ArrayList<Num>() : Arrays.asList(reserved));
		});
		server.on("clientctrl", "getSecondNumInfo", p -> {
			Map<String, String> user = server.user(p);
			Num num = pool.get(p.get("secondNum"));
			if (user == null || num == null) {
				return server.result(-1, user == null ? "用户名或密码错误" : "号码不存在");
			}
			String[] t = row(TYPES, num.type);
			List<Object> combos = new ArrayList<Object>();
			for (String id : t[4].split(",")) {
				String[] c = row(COMBOS, id);
				combos.add(map("comboId", c[0], "comboName", c[1], "description", c[2]));
			}
			int state = num.owner == null ? 0 : !num.owner.equals(user.get("hostNumber")) ? 3 : num.reserved ? 1 : 2;
			return server.json(map("secondNum", num.number, "state", state, "numberType", type(t), "comboList", combos,
					"comboId", num.comboId == null ? "" : num.comboId,
					"reservedComboId", num.pendingComboId == null ? "" : num.pendingComboId, "reserveTime",
					num.reserveTime == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(num.reserveTime)));
		});
		server.on("clientctrl", "chooseSecondNum", p -> {
			String[] r = bind(server.user(p), p.get("secondNum"), p.get("comboId"));
			return server.result(Integer.parseInt(r[0]), r[1]);
		});
		server.on("clientctrl", "cancelSecondNum", p -> {
			Map<String, String> user = server.user(p);
			Num reserved = user == null ? null : held(user, true);
			if (reserved == null || !reserved.number.equals(p.get("secondNum"))) {
				return server.result(1, "该号码不是您预留的号码");
			}
			release(reserved);
			return server.result(0, "已取消预留");
		});
		server.on("clientctrl", "chooseSecondCombo", p -> {
			Map<String, String> user = server.user(p);
			Num bound = user == null ? null : held(user, false);
			if (bound == null) {
				return server.result(1, "您尚未绑定第二号码");
			}
			if (!Arrays.asList(row(TYPES, bound.type)[4].split(",")).contains(p.get("comboId"))) {
				return server.result(2, "该套餐不适用于您的号码");
			}
			if (p.get("comboId").equals(bound.comboId)) {
				return server.result(3, "您正在使用该套餐");
			}
			bound.pendingComboId = p.get("comboId");
			return server.result(0, "套餐变更已受理，下个计费周期生效");
		});
		server.on("userctrl", "cancelChangePricePackage", p -> {
			Map<String, String> user = server.user(p);
			Num bound = user == null ? null : held(user, false);
			if (bound == null || bound.pendingComboId == null) {
				return server.result(1, "没有待生效的套餐变更");
			}
			bound.pendingComboId = null;
			return server.result(0, "已取消套餐变更");
		});
		server.on("userctrl", "secondnumberFetch", p -> {
			if (server.user(p) == null) {
				return "result=-1";
			}
			StringBuilder answer = new StringBuilder("result=0");
			for (Num num : offer(null, null, null, 5)) {
				answer.append('~').append(num.number);
			}
			return answer.toString();
		});
		server.on("userctrl", "secondnumberBind", p -> {
			Num num = pool.get(p.get("secondNumber"));
			String[] r = bind(server.user(p), p.get("secondNumber"),
					num == null ? "" : row(TYPES, num.type)[4].split(",")[0]);
			return "result=" + (r[0].equals("0") ? "1" : r[0]);
		});
		server.on("userctrl", "relieveSecondNumber", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return server.result(1, "用户名或密码错误");
			}
			Num bound = held(user, false);
			if (bound == null) {
				return server.result(2, "您尚未绑定第二号码");
			}
			if (bound.pendingComboId != null) {
				return server.result(4, "您有待生效的套餐变更，请先取消后再解绑");
			}
			release(bound);
			user.put("bindNumber", "");
			user.put("bindNumberStatus", "3");
			user.put("comboName", "");
			return server.result(0, "解绑成功");
		});
		server.on("userctrl", "userChangeTelePhone", p -> {
			Map<String, String> user = server.user(p);
			String phone = String.valueOf(p.get("newTelephone"));
			int code = user == null ? 1 : !phone.matches("1\\d{10}") || server.users.containsKey(phone) ? 3
					: String.valueOf(p.get("authcode")).equals(AccountActions.codes.get(phone)) ? 0 : 2;
			if (code == 0) {
				AccountActions.codes.remove(phone);
				server.users.remove(user.get("hostNumber"));
				for (Num num : pool.values()) {
					if (user.get("hostNumber").equals(num.owner)) {
						num.owner = phone;
					}
				}
				user.put("hostNumber", phone);
				server.users.put(phone, user);
			}
			return server.json(map("code", code, "infomsg",
					new String[] { "变更成功", "密码错误", "验证码错误", "该号码已注册或格式不正确" }[code]));
		});
	}
}
