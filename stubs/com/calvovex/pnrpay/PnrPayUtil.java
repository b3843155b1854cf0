// Stand-in for the PnR (汇付天下) pay SDK wrapper: no PnR service, nothing is paid.
package com.calvovex.pnrpay;

import android.content.Context;

import com.calvovex.alipayPlugin.Product;

public class PnrPayUtil {

	public static void pay(Context context, Product product) {
	}
}
