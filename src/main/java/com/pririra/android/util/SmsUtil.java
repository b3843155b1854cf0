package com.pririra.android.util;

import android.content.Context;
import android.telephony.SmsManager;

/**
 * 发送短信
 */
public class SmsUtil {

	public static void sendSMS(Context context, String number, String text) {
		// context is unused. An empty number or text throws IllegalArgumentException.
		SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
	}
}
