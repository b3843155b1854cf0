package com.pririra.android.util;

import java.util.ArrayList;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

/**
 * 发送短信
 */
public class SmsUtil {

	public static void sendSMS(Context context, String number, String text) {
		SmsManager smsManager = SmsManager.getDefault();
		if (SmsMessage.calculateLength(text, false)[0] > 1) {
			ArrayList<String> parts = smsManager.divideMessage(text);
			smsManager.sendMultipartTextMessage(number, null, parts, null, null);
		} else {
			smsManager.sendTextMessage(number, null, text, null, null);
		}
	}
}
