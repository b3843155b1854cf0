/*
 * Charges through a payment plugin. Each public pay method picks a goods id and checks the device
 * with the helper. It then fetches an order code for the current user from a server, fills a
 * request map and hands that map to the plugin. Only a failed device check yields false. A missing
 * user or order still sends the request, with a null order id.
 */
package com.calvovex.util.chinamobilepayutil.impl;

import android.app.Activity;
import android.content.Context;

import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.util.HttpResultUtil;
import com.calvovex.util.chinamobilepayutil.IChinaMobilePay;
import com.pririra.android.util.HttpClientHelper;
import com.umpay.huafubao.plugin.android.intf.Huafubao;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 通过华付宝的apk方式直接计费
 * 
 */
public class ChinaMobilePayByAPK implements IChinaMobilePay {

	@Override
	public boolean payCombo(Context context) {
		return payByGoodsId(context, "327601");
	}

	@Override
	public boolean pay5(Context context) {
		return payByGoodsId(context, "100");
	}

	/**
	 * The returned true does not depend on any payment result, since pay returns nothing.
	 */
	private boolean payByGoodsId(Context context, String goodsId) {
		ChinaMobilePayHelper helper = new ChinaMobilePayHelper(context);
		boolean isSupportCmcc = helper.detectMobile();
		if (!isSupportCmcc) {
			return false;
		}
		String orderCode = getOrderCode(context, goodsId);
		pay(context, goodsId, orderCode);
		return true;
	}

	/*
	 * 手機計費代碼
	 */
	public void pay(Context context, String goodsId, String orderId) {
		Map<String, String> reqmap = new HashMap<String, String>();
		// 商戶號
		reqmap.put("merId", "3276");
		// 計費代碼
		reqmap.put("goodsId", goodsId);
		// 商戶訂單號
		reqmap.put("orderId", orderId);
		// 商戶日期yyyymmdd
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale
				.getDefault());
		// The merchant date is formatted in the device's default time zone.
		String data = format.format(new Date());
		reqmap.put("merDate", data);
		// 計費金額
		reqmap.put("amount", "1000");
		// 商戶保留信息
		reqmap.put("merPriv", "263");
		// 擴展保留域
		reqmap.put("expand", "263");

		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		Huafubao hfb = new Huafubao((Activity) context, null);
		hfb.setRequest(reqmap, true);
	}

	public static String getOrderCode(Context context, String goodsId) {
		UserManager um = UserManager.getInstance();
		SecUser su = um.getUserNow();
		if (su != null) {
			String uid = su.getAlias();
			String urlPath = InterfaceConfig.HFB_SERVER;
			// The user alias goes into the query unencoded while goodsId is URL-encoded. The
			// server URL is expected to end ready for appended parameters.
			urlPath += "telephone=" + uid
					+ "&";
			urlPath += "goodsId=" + URLEncoder.encode(goodsId);
			HttpClientHelper httpUtil = new HttpClientHelper();
			// This HTTP read runs on the calling thread.
			String resultStr = httpUtil.readHtml(urlPath);
			Map<String, String> result = HttpResultUtil.getResultMap(resultStr);

			// Yields null when the parsed response has no order key.
			return result.get("order");
		}
		return null;
	}
}
