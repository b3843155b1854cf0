package com.calvovex.secondarynum.activity.cost.entity;

import java.util.List;

/**
 * 账单查询结果(JSON模型)
 */
public class BillsResult {
	/**
	 * No setter, so the list is filled only when the response is parsed.
	 */
	private List<UserBill> bills;

	public List<UserBill> getBills() {
		return bills;
	}
}
