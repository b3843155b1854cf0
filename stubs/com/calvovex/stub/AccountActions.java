package com.calvovex.stub;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stub server's account calls (userctrl): registration, login, passwords by SMS, the user's
 * data, rewards and the client's update, kept in {@link StubServer#users} and the fields below;
 * also the web site's pages (WEBSITE_BASE = base + "site/") and the update's download.
 */
public class AccountActions {

	/** The last code (or password) sent by SMS to each number. */
	public static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** When it was sent (ms). */
	public static final Map<String, Long> sentAt = new ConcurrentHashMap<String, Long>();
	/** The version code of the newest client on the server (at first the app's own). */
	public static int latestVersion = 1;

	private static final Random random = new Random();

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
		// 获取密码: the server sends a password by SMS, which registration then takes
		server.on("userctrl", "userRegPass", p -> {
			String phone = String.valueOf(p.get("hostNumber"));
			if (server.users.containsKey(phone)) {
				return server.result(2, "该号码已注册，请直接登录或找回密码");
			}
			return send(server, phone, "密码");
		});
		server.on("userctrl", "userRegWithPass", p -> {
			String phone = p.get("hostNumber");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return server.result(-1, "手机号码格式不正确");
			}
			Map<String, String> old = server.users.get(phone);
			if (old != null) {
				return old.get("password").equals(p.get("password")) ? server.result(-96, "该号码已注册，已为您登录")
						: server.result(-2, "该号码已注册，请直接登录或找回密码");
			}
			String code = codes.get(phone);
			if (code != null && !code.equals(p.get("password"))) {
				return server.result(-3, "密码与短信中的不一致");
			}
			codes.remove(phone);
			String imei = p.getOrDefault("imei", "");
			boolean tried = false;
			for (Map<String, String> user : server.users.values()) {
				tried |= imei.length() > 0 && imei.equals(user.get("imei"));
			}
			Map<String, String> user = newUser(phone, p.get("password"));
			user.put("imei", imei);
			if (!tried) {
				user.put("balance", "1.00");
			}
			server.users.put(phone, user);
			return tried ? server.result(-95, "注册成功！本机已领取过试用话费，请选号激活或赚取话费")
					: server.result(0, "注册成功！赠送您1元试用话费");
		});
		server.on("userctrl", "userLogin", p -> {
			Map<String, String> user = server.users.get(String.valueOf(p.get("hostNumber")));
			if (user == null) {
				return "result=1~-3";
			}
			if (!user.get("password").equals(p.get("password"))) {
				return "result=1~-2";
			}
			user.remove("loggedOut");
			return "result=0~" + user.get("bindNumberStatus") + "~" + user.get("bindNumber") + "~" + user.get("balance");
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
			info.put("blackBlockNumber", BlockActions.blackList(user.get("hostNumber")).size());
			info.put("code", "0");
			return server.json(info);
		});
		// type 0: 找回密码 (the number must be registered); type 1: 变更手机号 (it must not be)
		server.on("userctrl", "getAuthCode", p -> {
			String phone = String.valueOf(p.get("hostNumber"));
			if (!p.containsKey("type")) {
				return LegacyActions.authCode(phone);
			}
			boolean known = server.users.containsKey(phone);
			if ("0".equals(p.get("type")) && !known) {
				return server.result(2, "该号码未注册");
			}
			if ("1".equals(p.get("type")) && known) {
				return server.result(2, "该号码已注册");
			}
			return send(server, phone, "验证码");
		});
		server.on("userctrl", "pwdReset", p -> {
			Map<String, String> user = server.users.get(String.valueOf(p.get("hostNumber")));
			if (user == null) {
				return "result=-3";
			}
			if (!String.valueOf(p.get("authcode")).equals(codes.get(user.get("hostNumber")))) {
				return "result=-1";
			}
			codes.remove(user.get("hostNumber"));
			user.put("password", p.get("newPassword"));
			return "result=0";
		});
		server.on("userctrl", "pwdModify", p -> {
			Map<String, String> user = server.users.get(String.valueOf(p.get("hostNumber")));
			if (user == null) {
				return "result=-3";
			}
			if (!user.get("password").equals(p.get("oldPassword"))) {
				return "result=-2";
			}
			user.put("password", p.get("newPassword"));
			return "result=0";
		});
		server.on("userctrl", "userExist", p -> server.users.containsKey(String.valueOf(p.get("hostNumber")))
				? server.result(0, "该号码已注册") : server.result(1, "该号码未注册"));
		// 关注奖励: 1元话费, once per user
		server.on("userctrl", "follow", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return server.result(-11, "登录信息已失效");
			}
			if (user.containsKey("followed")) {
				return server.result(1, "您已领取过关注奖励");
			}
			user.put("followed", p.get("channel"));
			user.put("balance", String.format("%.2f", Double.parseDouble(user.get("balance")) + 1));
			return server.result(0, "关注成功，奖励您1元话费");
		});
		// 分享奖励: 10积分, once per channel
		server.on("clientctrl", "softwareShare", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return server.result(-11, "登录信息已失效");
			}
			String channel = "shared:" + p.get("channel");
			if (user.containsKey(channel)) {
				return server.result(1, "您已在该渠道分享过");
			}
			user.put(channel, "1");
			user.put("jifen", String.valueOf(Integer.parseInt(user.get("jifen")) + 10));
			return server.result(0, "分享成功，奖励您10积分");
		});
		server.on("userctrl", "getCurrentVersion", p -> {
			Map<String, Object> answer = new HashMap<String, Object>();
			if (Integer.parseInt(p.getOrDefault("versionNumber", "0")) >= latestVersion) {
				answer.put("code", -1);
				return server.json(answer);
			}
			Map<String, Object> info = new HashMap<String, Object>();
			info.put("versionNumber", latestVersion);
			info.put("version", "1." + (latestVersion - 1));
			info.put("softwareSize", apk().length() + "B");
			info.put("upContent", "第二号码 1." + (latestVersion - 1) + "：修复已知问题");
			info.put("address", server.base() + "download/sec.apk");
			answer.put("code", 0);
			answer.put("versionInfo", info);
			return server.json(answer);
		});
		// the More page's older update check
		server.on("userctrl", "versionQuery", p -> "result=(version=1." + (latestVersion - 1)
				+ "&location=" + server.base() + "download/sec.apk)");
		// paths: the handler's key is the request path
		server.on("/download/sec", "apk", p -> apk());
		server.on("/site/clientpages/operation", "html", p -> "<html><body><h3>使用帮助</h3>"
				+ "<p>注册登录后选号激活第二号码，即可用第二号码拨打电话、收发短信。</p>"
				+ "<p>话费不足时请在“充值”中充值。</p></body></html>");
	}

	/** The newest client's package as the download serves it. */
	private static String apk() {
		// The download is this short text, not an installable Android package.
		return "PK secondnum versionCode=" + latestVersion;
	}

	/** Sends a new 6-digit code by SMS, at most once a minute per number. */
	private static String send(StubServer server, String phone, String what) {
		return sendCode(phone, 6) ? server.result(0, what + "已通过短信发送至" + phone)
				: server.result(1, what + "已发送，请60秒后再试");
	}

	/** Keeps a new code of the given digits as sent by SMS; false if one was sent to the number within a minute. */
	static boolean sendCode(String phone, int digits) {
		Long at = sentAt.get(phone);
		if (at != null && System.currentTimeMillis() - at < 60000) {
			return false;
		}
		// The code is only kept in codes for later checks; no SMS goes out, although the answer
		// says it was sent.
		codes.put(phone, String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits))));
		sentAt.put(phone, System.currentTimeMillis());
		return true;
	}
}
