// Stand-in for the UnionPay UPOMP plugin wrapper: the plugin is not available, so pay() answers
// false (unpaid); only a test may set respCode to "0000", and then the plugin's return to
// PayChannelChoose with its "xml" answer is made.
package com.calvovex.unionpay;

import android.content.Context;
import android.content.Intent;

import com.calvovex.alipayPlugin.Product;
import com.calvovex.secondarynum.activity.PayChannelChoose;

public class UnionPayUtil {

	public static String price;
	public static String respCode = null;

	public static boolean pay(Context context, Product product) {
		price = product.getPrice();
		if (respCode == null) {
			return false;
		}
		context.startActivity(new Intent(context, PayChannelChoose.class).putExtra("xml",
				"<upomp><respCode>" + respCode + "</respCode></upomp>"));
		return true;
	}
}
