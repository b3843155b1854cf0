package com.calvovex.alipayPlugin.entity;

/**
 * 支付宝订单:orderInfo(URL编码)及其签名
 */
public class AliPayJson {

	/**
	 * Both fields are only read here and are used as a pair: the signature belongs to orderInfo
	 * exactly as encoded.
	 */
	private String orderInfo;
	private String sign;

	public String getOrderInfo() {
		return orderInfo;
	}

	public String getSign() {
		return sign;
	}
}
