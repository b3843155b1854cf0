/*
 * Fetches the current user's bills from the server's userctrl endpoint. It posts the user's alias
 * and password with fixed client, action and product parameters, then parses the JSON reply into a
 * BillsResult.
 */
package com.calvovex.secondarynum.activity.cost.manager;

import android.content.Context;

import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.cost.entity.BillsResult;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.pririra.android.util.HttpClientHelper;
import com.pririra.android.util.JSONUtil;

public class BillsManager {

	public static BillsResult queryUserBills(Context context) {
		HttpClientHelper httpClient = new HttpClientHelper();
		UserManager userManager = new UserManager(context);
		// The user is read fresh from UserManager on each call, so the credentials sent follow
		// whoever is currently signed in.
		SecUser user = userManager.getUserNow();
		
		httpClient.addParam("hostNumber", user.getAlias());
		httpClient.addParam("password", user.getPassword());
		httpClient.addParam("clientType", "android");
		
		httpClient.addParam("action", "queryUserBills");
		httpClient.addParam("productId", "1");
		
		String resultString = httpClient.readHtml(InterfaceConfig.SERVER_BASE + "userctrl");
		// A null reply gives null, not an empty BillsResult, so callers must check for it.
		if (resultString != null) {
			return JSONUtil.fromJson(resultString, BillsResult.class);
		}
		return null;
	}
	
}
