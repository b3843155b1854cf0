package com.calvovex.secondarynum.activity.cost.entity;

/**
 * 一条账单:金额、时间、类型
 */
public class UserBill {
	/**
	 * The amount is kept as the server's text, and nothing in this class parses it.
	 */
	private String amount;
	private String dateTime;
	private String type;

	public String getAmount() {
		return amount;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getType() {
		return type;
	}
}
