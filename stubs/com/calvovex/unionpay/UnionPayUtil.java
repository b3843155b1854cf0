// Stand-in for the UnionPay UPOMP plugin wrapper: the plugin is not available, so pay() answers
// false (unpaid).
package com.calvovex.unionpay;

import android.content.Context;

import com.calvovex.alipayPlugin.Product;

public class UnionPayUtil {

	public static String price;

	public static boolean pay(Context context, Product product) {
		price = product.getPrice();
		return false;
	}
}
