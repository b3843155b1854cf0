// Stand-in for the Tenpay (财付通) SDK wrapper: no Tenpay service, so each payment answers what=258
// with a failed statusCode; only a test may set statusCode to "66210035" (paid).
package com.calvovex.tenpay;

import android.content.Context;
import android.os.Handler;

import com.calvovex.alipayPlugin.Product;

public class TenpayUtils {

	public static String statusCode = "66200000";

	public static boolean checkTenPayInstall(Context context) {
		return false;
	}

	public static void payOrder(Context context, Product product, Handler handler) {
		handler.obtainMessage(258, "{\"statusCode\":\"" + statusCode + "\"}").sendToTarget();
	}
}
