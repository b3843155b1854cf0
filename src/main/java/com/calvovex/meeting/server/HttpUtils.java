package com.calvovex.meeting.server;

public class HttpUtils {

	/**
	 * 去掉应答的"result="前缀并trim;null时返回""
	 */
	public static String getResultBody(String response) {
		if (response == null) {
			return "";
		}
		response = response.trim();
		// 7 is the length of "result="; e.g. " result= 1 " gives "1".
		return response.startsWith("result=") ? response.substring(7).trim() : response;
	}
}
