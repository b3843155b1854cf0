/*
 * Plain holder pairing an order ID with tip text; ScheduleTask shows getTips() in a toast, and
 * SubmitTipTask hands the whole object to EarnPointsTipStore.
 */
package com.calvovex.secondarynum.activity.ym.points;

/**
 * 积分提示
 *
 */
public class EarnPointsTip {

    // 订单ID
	private String orderId;

	// 提示
	private String tips;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	@Override
	public String toString() {
		return "EarnPointsTips_Object [orderId=" + orderId + ", tips=" + tips + "]";
	}
}
