package com.calvovex.stub;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stub server's SMS calls (userctrl): messages sent from a user's second number, kept in
 * {@link #sent}.
 */
public class SmsActions {

	/** The sent messages in order: smsId, hostNumber, bindNumber, recevieNumber, msgContent (decoded). */
	public static final List<Map<String, String>> sent = new CopyOnWriteArrayList<Map<String, String>>();

	static void register(final StubServer server) {
		server.on("userctrl", "userSendMessage", p -> {
			Map<String, String> user = server.user(p);
			Map<String, Object> answer = new HashMap<String, Object>();
			String to = String.valueOf(p.get("recevieNumber"));
			if (user == null) {
				answer.put("code", "-11");
			} else if (user.get("bindNumber").equals("")) {
				answer.put("code", "-3");
			} else if (!to.matches("1[3458]\\d{9}|95040\\d{6}")) {
				answer.put("code", "-1");
			} else {
				Map<String, String> sms = new LinkedHashMap<String, String>();
				synchronized (sent) {
					sms.put("smsId", String.valueOf(sent.size() + 1));
					sms.put("hostNumber", user.get("hostNumber"));
					sms.put("bindNumber", user.get("bindNumber"));
					sms.put("recevieNumber", to);
					sms.put("msgContent", decode(p.get("msgContent")));
					sent.add(sms);
				}
				answer.put("code", "0");
				answer.put("smsId", sms.get("smsId"));
			}
			return server.json(answer);
		});
	}

	/** The app URL-encodes the content once more than the form does. */
	private static String decode(String text) {
		try {
			return URLDecoder.decode(String.valueOf(text), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
