/*
 * Maps Alipay result status codes to string resource ids for user-facing messages; STATUS_SUCCESS
 * holds the success code.
 */
package com.calvovex.alipayPlugin;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.secondarynum.activity.R;

import java.util.HashMap;
import java.util.Map;

public class Constant {
	public static final String STATUS_SUCCESS = "9000";
	/**
	 * Filled once by the static block below; the map is public and mutable.
	 */
	public static final Map<String, Integer> aliCodes = new HashMap<String, Integer>();
	static {

		aliCodes.put("9000", R.string.aliSuccess);
		aliCodes.put("4000", R.string.aliException);
		aliCodes.put("4001", R.string.aliBadFormat);
		aliCodes.put("4003", R.string.aliAccountForbidden);
		aliCodes.put("4004", R.string.aliUnbind);
		aliCodes.put("4005", R.string.aliBindFail);
		aliCodes.put("4006", R.string.aliOrderFail);
		aliCodes.put("4010", R.string.aliRebind);
		aliCodes.put("6000", R.string.aliUpdating);
		aliCodes.put("6001", R.string.aliCancel);

	}

	/**
	 * Logs the code, then looks it up. Any code missing from the map, including null, falls back
	 * to the aliException message; for example "4002" yields R.string.aliException.
	 */
	public static int getAliMsg(String code) {
		BaseHelper.log("Constant", code);
		Integer msgId = aliCodes.get(code);
		if (msgId == null) {
			return R.string.aliException;
		}

		return msgId;
	}

	public static final String server_url = "https://msp.alipay.com/x.htm";
}
