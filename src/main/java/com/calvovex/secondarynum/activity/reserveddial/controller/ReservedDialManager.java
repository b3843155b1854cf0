/*
 * Sends reserved-call requests to the server's userctrl endpoint to create, query, modify and
 * delete reservations. Each method reads the current user from the UserManager singleton and
 * returns null without any request when none is signed in. Otherwise it sends the user's alias and
 * password as hostNumber and password, plus an action name and productId 1. A non-empty response
 * is parsed as JSON. A null or empty response also yields null, so callers must check for null
 * either way.
 */
package com.calvovex.secondarynum.activity.reserveddial.controller;

import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.reserveddial.module.ReservedDial;
import com.calvovex.secondarynum.activity.reserveddial.module.ReservedDialListResult;
import com.calvovex.secondarynum.activity.reserveddial.module.ReservedPart;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.pririra.android.util.HttpClientHelper;
import com.pririra.android.util.JSONUtil;

import java.util.List;

public class ReservedDialManager {

	/**
	 * Creates a reservation from the dial's topic, SMS-reminder flag, appointment time in epoch
	 * milliseconds and participant list. getAppointTime and getReservedParts must be non-null
	 * here, or the getTime call or the loop throws NullPointerException.
	 */
	public SimpleResult addReservedDial(ReservedDial reservedDial) {
		SimpleResult object = null;
		UserManager manager = UserManager.getInstance();
		SecUser user = manager.getUserNow();
		if (user != null) {
			HttpClientHelper client = new HttpClientHelper();
			client.addParam("action", "saveReservedCall");
			client.addParam("hostNumber", user.getAlias());
			client.addParam("password", user.getPassword());
			client.addParam("clientType", "android");
			client.addParam("topic", reservedDial.getTopic());
			client.addParam("smsRemind", String.valueOf(reservedDial.getSmsRemind()));
			client.addParam("appointTime", String.valueOf(reservedDial.getAppointTime().getTime()));
			client.addParam("productId", "1");
			// Participants are encoded as name,number pairs separated by '|'. For example, parts
			// A/123 and B/456 build "A,123|B,456|", which the next step trims to "A,123|B,456".
			String participants = "";
			List<ReservedPart> parts = reservedDial.getReservedParts();
			for (ReservedPart part : parts) {
				participants += part.getCallName();
				participants += ",";
				participants += part.getCallNumber();
				participants += "|";
			}
			// Removes only the last separator. An empty participant list leaves the string empty,
			// and it is still sent.
			if (participants.endsWith("|")) {
				participants = participants.substring(0, participants.length() - 1);
			}
			client.addParam("participants", participants);
			String url = InterfaceConfig.SERVER_BASE + "userctrl";
			String response = client.readHtml(url);
			// An empty body is treated like no response and leaves the result null.
			if (response != null && !response.equals("")) {
				object = JSONUtil.fromJson(response, SimpleResult.class);
			}

		}
		return object;
	}
	
	
	/**
	 * Lists the user's reservations. Passing status 1 omits the status parameter entirely; any
	 * other value is sent as the status filter.
	 */
	public ReservedDialListResult getReservedDials(int status) {
		ReservedDialListResult object = null;
		UserManager manager = UserManager.getInstance();
		SecUser user = manager.getUserNow();
		if (user != null) {
			HttpClientHelper client = new HttpClientHelper();
			client.addParam("action", "queryReservedCall");
			client.addParam("hostNumber", user.getAlias());
			client.addParam("password", user.getPassword());
			client.addParam("productId", "1");
			if (status != 1) {
				client.addParam("status", status);
			}
			String url = InterfaceConfig.SERVER_BASE + "userctrl";
			String response = client.readHtml(url);
			if (response != null && !response.equals("")) {
				object = JSONUtil.fromJson(response, ReservedDialListResult.class,
						"000");
			}

		}
		return object;
	}
	
	
	/**
	 * Uses the same request shape and null preconditions as addReservedDial, but with action
	 * modifyReservedCall and reservedId naming the record to update.
	 */
	public SimpleResult changeReservedDials(ReservedDial reservedDial) {
		SimpleResult object = null;
		UserManager manager = UserManager.getInstance();
		SecUser user = manager.getUserNow();
		if (user != null) {
			HttpClientHelper client = new HttpClientHelper();
			client.addParam("action", "modifyReservedCall");
			client.addParam("hostNumber", user.getAlias());
			client.addParam("password", user.getPassword());
			client.addParam("reservedId", String.valueOf(reservedDial.getReservedId()));
			client.addParam("clientType", "android");
			client.addParam("topic", reservedDial.getTopic());
			client.addParam("smsRemind", String.valueOf(reservedDial.getSmsRemind()));
			client.addParam("appointTime", String.valueOf(reservedDial.getAppointTime().getTime()));
			client.addParam("productId", "1");
			String participants = "";
			List<ReservedPart> parts = reservedDial.getReservedParts();
			for (ReservedPart part : parts) {
				participants += part.getCallName();
				participants += ",";
				participants += part.getCallNumber();
				participants += "|";
			}
			if (participants.endsWith("|")) {
				participants = participants.substring(0, participants.length() - 1);
			}
			client.addParam("participants", participants);
			String url = InterfaceConfig.SERVER_BASE + "userctrl";
			String response = client.readHtml(url);
			if (response != null && !response.equals("")) {
				object = JSONUtil.fromJson(response, SimpleResult.class);
			}

		}
		return object;
	}
	

	/**
	 * Deletes by id alone; no other dial fields are sent.
	 */
	public SimpleResult removeReservedDials(long reserveDialId) {
		SimpleResult object = null;
		UserManager manager = UserManager.getInstance();
		SecUser user = manager.getUserNow();
		if (user != null) {
			HttpClientHelper client = new HttpClientHelper();
			client.addParam("action", "deleteReservedCall");
			client.addParam("hostNumber", user.getAlias());
			client.addParam("password", user.getPassword());
			client.addParam("reservedId", String.valueOf(reserveDialId));
			client.addParam("productId", "1");
			String url = InterfaceConfig.SERVER_BASE + "userctrl";
			String response = client.readHtml(url);
			if (response != null && !response.equals("")) {
				object = JSONUtil.fromJson(response, SimpleResult.class);
			}
		}
		return object;
	}
	
}
