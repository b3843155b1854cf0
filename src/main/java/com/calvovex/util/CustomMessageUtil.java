/*
 * Reports two payment events to Umeng analytics through MobclickAgent.onEvent: one when a charge
 * is submitted and one when it succeeds. Both methods build the same string map of channel and
 * price. They add the current user's status and balance only when UserManager returns a user, so
 * the event still fires without those fields.
 */
package com.calvovex.util;

import android.content.Context;

import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CustomMessageUtil {
	/**
	 * 充值成功统计
	 * @param ctx
	 * @param channel
	 * @param price
	 */
	public static void chargeSuccessMessage(Context ctx, String channel, String price) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("channel", channel);
		map.put("price", price);
		UserManager userManager = new UserManager(ctx);
		SecUserInfo user = userManager.getUserInfoNow();
		if (user != null) {
			map.put("status", user.getUserStatus());
			map.put("balance", user.getBalance());
		}
		// The event id here is chargesuccess; chargeComitMessage sends chargecomit with the same
		// map layout.
		MobclickAgent.onEvent(ctx, "chargesuccess", map);
	}
	
	/**
	 * 充值信息提交统计
	 * @param ctx
	 * @param channel
	 * @param price
	 */
	public static void chargeComitMessage(Context ctx, String channel, String price) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("channel", channel);
		map.put("price", price);
		UserManager userManager = new UserManager(ctx);
		SecUserInfo user = userManager.getUserInfoNow();
		if (user != null) {
			map.put("status", user.getUserStatus());
			map.put("balance", user.getBalance());
		}
		MobclickAgent.onEvent(ctx, "chargecomit", map);
	}
	
}
