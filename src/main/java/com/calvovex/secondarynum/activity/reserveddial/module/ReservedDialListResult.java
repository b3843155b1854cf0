package com.calvovex.secondarynum.activity.reserveddial.module;

import java.util.List;

/**
 * queryReservedCall的应答:code 0 成功
 */
public class ReservedDialListResult {
	private int code;
	/**
	 * Stays null unless the reply fills it, so check for null before use.
	 */
	private List<ReservedDial> reservedList;

	public int getCode() {
		return code;
	}

	public List<ReservedDial> getReservedList() {
		return reservedList;
	}
}
