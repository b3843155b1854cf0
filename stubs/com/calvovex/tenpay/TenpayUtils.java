// Stand-in for the Tenpay (财付通) SDK wrapper: no Tenpay service, so each payment answers what=258
// with a failed statusCode.
package com.calvovex.tenpay;

import android.content.Context;
import android.os.Handler;

import com.calvovex.alipayPlugin.Product;

public class TenpayUtils {

	public static boolean checkTenPayInstall(Context context) {
		return false;
	}

	public static void payOrder(Context context, Product product, Handler handler) {
		handler.obtainMessage(258, "{\"statusCode\":\"66200000\"}").sendToTarget();
	}
}
