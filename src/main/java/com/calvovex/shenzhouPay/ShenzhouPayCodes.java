/*
 * String status codes compared against the payment server's reply body: "200" means the card was
 * charged, and getMessage picks a user message for eight of these codes. FAIL_TO_PAY and
 * FAIL_TO_CON are not server replies but the values payOrder itself returns when the request
 * fails.
 */
package com.calvovex.shenzhouPay;

public class ShenzhouPayCodes {

	//The following connection codes are from shenzhou system by convention 
	public static final String OK = "200";
	public static final String FAIL_TO_PAY = "-1";
	
	public static final String FAIL_TO_CON = "-2";
	public static final String ORDER_REPEAT = "102";
	public static final String CARD_INFO_WRONG = "104";
	public static final String SYS_BUSY = "106";
	public static final String CARD_BALANCE_NOT_ENOUGH = "107";
	public static final String PAY_NOT_SUPORT = "913";
	public static final String CARD_VALUE_WRONG = "915";
	public static final String ORDER_COMPLETE = "908";
	
	
	/**
	 * The codes from here down have no case in getMessage, so they show the generic failure text.
	 */
	public static final String CARD_TYPE_NOT_SUPPORT = "916";
	public static final String ILLEGAL_ORDER = "912";
	public static final String ILLEGAL_ORDER_NO = "911";
	public static final String CANNOT_REPEATE_PAY = "909";
	public static final String ILLEGAL_OUT = "914";
	
}
