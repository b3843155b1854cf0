/*
 * Starts a call through the conference server's confStart action for the current user. Both
 * overloads build the same request and return the server's raw response text. The list form joins
 * the numbers with "|", so ["101","102"] is sent as "101|102".
 */
package com.calvovex.secondarynum.activity.dial.controller;

import android.content.Context;

import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.pririra.android.util.HttpClientHelper;

import java.util.List;

public class DialManagerNew {
	public static final String baseUri = "conferencectrl";

	public static String callNumber(Context context, String number) {
		HttpClientHelper http = new HttpClientHelper();

		// A new UserManager is built on every call, so the caller only needs a Context and the
		// current login is always used.
		UserManager userManager=new UserManager(context);
		SecUser user = userManager.getUserNow();
		http.addParam("action", "confStart");
		http.addParam("hostNumber", user.getAlias());
		http.addParam("password", user.getPassword());
		http.addParam("partyNumber", number);
		http.addParam("productId", "1");
		return http.readHtml(InterfaceConfig.SERVER_BASE + baseUri);
	}
	
	public static String callNumber(Context context, List<String> number) {
		HttpClientHelper http = new HttpClientHelper();
		
		UserManager userManager=new UserManager(context);
		SecUser user = userManager.getUserNow();
		http.addParam("action", "confStart");
		http.addParam("hostNumber", user.getAlias());
		http.addParam("password", user.getPassword());
		http.addParam("partyNumber", StringUtils.join(number,"|"));
		http.addParam("productId", "1");
		return http.readHtml(InterfaceConfig.SERVER_BASE + baseUri);
	}

}
