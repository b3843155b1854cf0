package com.calvovex.secondarynum.activity.secondsms.module;

/**
 * userSendMessage的返回:code "0" 成功,"-93" 见SecondSmsManager.sendSms
 */
public class SmsSendResult {
	/**
	 * The code is kept as a string, so compare it with "0", not with the int 0.
	 */
	private String code;
	private String smsId;

	public String getCode() {
		return code;
	}

	public String getSmsId() {
		return smsId;
	}
}
