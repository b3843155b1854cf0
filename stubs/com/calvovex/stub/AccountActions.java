package com.calvovex.stub;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stub server's account calls (userctrl): registration, login and the user's data, kept in
 * {@link StubServer#users}.
 */
public class AccountActions {

	/** A new user's fields as the server keeps them: no second number bound yet, no balance. */
	public static Map<String, String> newUser(String phone, String password) {
		Map<String, String> user = new LinkedHashMap<String, String>();
		user.put("hostNumber", phone);
		user.put("password", password);
		user.put("bindNumber", "");
		user.put("bindNumberStatus", "3");
		user.put("balance", "0.00");
		user.put("talkTimeRemain", "0");
		user.put("smsRemain", "0");
		user.put("comboName", "");
		user.put("nextRechargeTime", "");
		user.put("jifen", "0");
		user.put("userStatus", "0");
		return user;
	}

	static void register(final StubServer server) {
		server.on("userctrl", "userRegWithPass", p -> {
			String phone = p.get("hostNumber");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return server.result(-1, "手机号码格式不正确");
			}
			if (server.users.containsKey(phone)) {
				return server.result(-2, "该号码已注册");
			}
			server.users.put(phone, newUser(phone, p.get("password")));
			return server.result(0, "注册成功");
		});
		server.on("userctrl", "userLogin", p -> {
			Map<String, String> user = server.users.get(String.valueOf(p.get("hostNumber")));
			if (user == null) {
				return "result=1~-3";
			}
			if (!user.get("password").equals(p.get("password"))) {
				return "result=1~-2";
			}
			return "result=0~" + user.get("hostNumber") + "~" + user.get("bindNumber") + "~" + user.get("balance");
		});
		server.on("userctrl", "getUserInfo", p -> {
			Map<String, String> user = server.user(p);
			Map<String, Object> info = new HashMap<String, Object>();
			if (user == null) {
				info.put("code", "-11");
				return server.json(info);
			}
			info.putAll(user);
			info.remove("password");
			info.put("jifen", Integer.parseInt(user.get("jifen")));
			info.put("code", "0");
			return server.json(info);
		});
	}
}
