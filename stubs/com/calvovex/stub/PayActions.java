package com.calvovex.stub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stub server's recharge, bill and feedback calls: the recharge amounts, orders for Alipay,
 * Huafubao and recharge cards (the card gateway at /interface/version3/serverconnszx/entry-noxml.aspx stands in
 * for ShenZhouFu and refuses every card), bills and suggestions with their replies.
 */
public class PayActions {

	/** The path of the recharge-card gateway on the stub server. */
	public static final String CARD_GATEWAY = "/interface/version3/serverconnszx/entry-noxml.aspx";

	/** The amounts offered: price (label), reAmount (amount paid), benefit, shortBenefit, descrition. */
	public static final List<Map<String, String>> products = new ArrayList<Map<String, String>>();
	/** Orders by order id: their request's fields plus "status" (new or the refusal code). */
	public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	/** Bills by phone number: amount, dateTime, type. */
	public static final Map<String, List<Map<String, String>>> bills = new ConcurrentHashMap<String, List<Map<String, String>>>();
	/** Suggestions by phone number: suggestionId, suggestion (URL-encoded), suggestionTime, feedbackList. */
	public static final Map<String, List<Map<String, Object>>> suggestions = new ConcurrentHashMap<String, List<Map<String, Object>>>();

	private static final AtomicLong ids = new AtomicLong(1000);

	static {
		product("20", "送1元");
		product("50", "送3元");
		product("100", "送8元");
	}

	private static void product(String amount, String benefit) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("price", amount);
		p.put("reAmount", amount);
		p.put("benefit", "充" + amount + benefit);
		p.put("shortBenefit", benefit);
		p.put("descrition", "充值" + amount + "元");
		products.add(p);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Map<String, String> order(Map<String, String> p, String phone, String amount) {
		Map<String, String> order = new HashMap<String, String>(p);
		order.put("orderId", String.valueOf(ids.incrementAndGet()));
		order.put("hostNumber", phone);
		order.put("amount", amount);
		order.put("orderTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		order.put("status", "new");
		orders.put(order.get("orderId"), order);
		return order;
	}

	static void register(final StubServer server) {
		server.on("clientctrl", "rechargeConfiguration", p -> {
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("list", products);
			return server.json(answer);
		});
		// Alipay order: the order string the MSP plugin takes, URL-encoded, and its digest as sign
		server.on("/payCenter/alipay/aliPayment", "action", p -> {
			Map<String, String> user = server.users.get(String.valueOf(p.get("telephone")));
			if (user == null || !user.get("password").equals(p.get("password"))) {
				return "";
			}
			Map<String, String> order = order(p, user.get("hostNumber"), p.get("totalFee"));
			String info = "partner=\"stub\"&seller=\"stub\"&out_trade_no=\"" + order.get("orderId") + "\"&subject=\""
					+ p.get("subject") + "\"&body=\"" + p.get("body") + "\"&total_fee=\"" + p.get("totalFee") + "\"";
			Map<String, String> answer = new HashMap<String, String>();
			try {
				answer.put("orderInfo", URLEncoder.encode(info, "UTF-8"));
				StringBuilder sign = new StringBuilder();
				for (byte b : MessageDigest.getInstance("MD5").digest(info.getBytes(StandardCharsets.UTF_8))) {
					sign.append(String.format("%02x", b & 0xff));
				}
				answer.put("sign", sign.toString());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return server.json(answer);
		});
		// recharge-card order: "result=success~<orderId>~<orderTime>"
		server.on("userctrl", "orderUpload", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return "result=fail~-2";
			}
			Map<String, String> order = order(p, user.get("hostNumber"), p.get("total_fee"));
			return "result=success~" + order.get("orderId") + "~" + order.get("orderTime");
		});
		// the card gateway: 908 order already handled; 915 amount differs from the order; 104 card refused
		server.on(CARD_GATEWAY.substring(0, CARD_GATEWAY.lastIndexOf('.')), "aspx", p -> {
			Map<String, String> order = orders.get(String.valueOf(p.get("orderId")));
			if (order == null || !"new".equals(order.get("status"))) {
				return "908";
			}
			order.put("payMoney", p.get("payMoney"));
			order.put("cardTypeCombine", p.get("cardTypeCombine"));
			String code = Double.parseDouble(p.get("payMoney")) != Double.parseDouble(order.get("amount")) ? "915" : "104";
			order.put("status", code);
			return code;
		});
		server.on("userctrl", "queryUserBills", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return server.result(-2, "用户名或密码错误");
			}
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("bills", bills.getOrDefault(user.get("hostNumber"), new ArrayList<Map<String, String>>()));
			return server.json(answer);
		});
		server.on("userctrl", "userQuerySuggestion", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return "";
			}
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("suglist", suggestions.getOrDefault(user.get("hostNumber"), new ArrayList<Map<String, Object>>()));
			return server.json(answer);
		});
		server.on("userctrl", "userUploadSuggestion", p -> {
			Map<String, String> user = server.user(p);
			if (user == null) {
				return server.result(-2, "用户名或密码错误");
			}
			String text = p.get("opinionContent");
			if (text == null || text.trim().length() == 0) {
				return server.result(-1, "反馈内容为空");
			}
			Map<String, Object> suggestion = new LinkedHashMap<String, Object>();
			suggestion.put("suggestionId", ids.incrementAndGet());
			suggestion.put("suggestion", text);
			suggestion.put("suggestionTime", now());
			suggestion.put("feedbackList", new ArrayList<Map<String, String>>());
			suggestions.computeIfAbsent(user.get("hostNumber"), k -> new ArrayList<Map<String, Object>>()).add(suggestion);
			return server.result(0, "提交成功");
		});
	}
}
