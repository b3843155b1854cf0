package com.calvovex.shenzhouPay;

public class ShenzhouPayInfo {
	
	//dispatch the events
	private final static int BASE = 0X0200;
	/**
	 * BASE is 0x0200 = 512, so these run from 513 to 520. pay() sends 517–520 as literals, so
	 * renumbering breaks it.
	 */
	public final static int PAY_RESULT = BASE + 1;
	public final static int CANCEL_FAIL = BASE + 2;
	public final static int CONFIRM_OK = BASE + 3;
	public final static int CONFIRM_FAIL = BASE + 4;
	public final static int SHOW_PROGRESS = BASE + 5;
	public final static int CLOSE_PROGRESS = BASE + 6;
	public final static int SHOW_ERROR = BASE + 7;
	public final static int SHOW_SUCCESS = BASE + 8;
	
	//The des encrpt key
	public static final String desKey= "YOUR_DES_KEY";
	//The privatekey and merId defined by shenzhou
	public static final String merId = "YOUR_MERCHANT_ID";
	public static final String privateKey = "YOUR_PRIVATE_KEY";
}
