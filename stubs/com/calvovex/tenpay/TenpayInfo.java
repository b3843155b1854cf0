// Stand-in for the Tenpay SDK wrapper's error texts: every code reads as a failed payment.
package com.calvovex.tenpay;

import android.content.Context;

public class TenpayInfo {

	public static String getErrorInfo(String code, Context context) {
		return "支付失败(" + code + ")";
	}
}
