/*
 * Checks phone number strings: validatePhone returns MATCH on success or a message string
 * otherwise, and isValid and validCellPhone reduce these checks to booleans.
 */
package com.calvovex.meeting.commons;

import android.content.Context;

/**
 * 手机号码工具类
 */
public class PhoneUtils {
	public static String MATCH = "0";
	final static String forbiddenPrefix = "^(400|800|168|12).*";

	final static String telephonePrefix = "^0[^0]\\d";
	final static String cellPhonePrefix = "^(13|14|15|18|17)\\d+";
	final static String cellPhoneZeroPrefix = "^0(13|14|15|18|17)\\d{9}$";

	/**
	 * phoneNo must not be null, since its length is read first.
	 */
	public static String validatePhone(String phoneNo) {
		String ret = MATCH;
		int phoneNoLen=phoneNo.length();
		// Length is checked before any pattern, so fewer than 7 or more than 25 characters fails
		// at once.
		if(phoneNoLen>25||phoneNoLen<7)
			ret="号码长度超出范围。";
		else if (phoneNo.matches(cellPhonePrefix)) {			
			// An all-digit number with a mobile prefix must be exactly 11 long; 13812345678
			// passes, while 138123456 passes the length check and then fails here.
			if (phoneNo.length() == 11)
				ret = MATCH;
			else
				ret = "Not match ";
		} else if (phoneNo.matches("^\\d+([*]\\d+)?") ) {
			// Digits, optionally followed by * and more digits, pass unless they start with 086,
			// 0086, 400, 800, 168 or 12.
			if (!phoneNo.startsWith("086") && !phoneNo.startsWith("0086")) {
				if (phoneNo.matches("^(400|800|168|12).*\\d+"))
					ret = "Not match";
				else
					ret = MATCH;
			} else
				ret = "Not match";
		} else {
			ret = "Not match";
		}
		
			
		return ret;
	}
	/**
	 * 验证号码是否以手机号前缀（13、14、15、17、18）开头且全为数字
	 * @return true：手机号；false：非手机号
	 */
	public static boolean validCellPhone(String phoneNo) {
		return phoneNo.matches(cellPhonePrefix);
	}

	public static boolean isValid(String phoneNo) {
		
		return validatePhone(phoneNo).equals(MATCH);
	}

	public static void hangoff(Context context){
	}

}
