/*
 * Keeps a list of VirtualCurrency entries, with at most one entry per index when filled through
 * addCurrency, plus an update stamp. AppInfoCodec fills it from g2 and g3. The list is created
 * lazily, so getCurrencies never returns null.
 */
package com.calvovex.secondarynum.activity.ym.data.app.model;

import java.util.ArrayList;
import java.util.List;

public class CurrencyList {
	private List currencies;
	private long update = 0;

	public long getUpdate() {
		return update;
	}

	public void setUpdate(long update) {
		this.update = update;
	}

	// 添加虚拟货币，替换编号相同的旧项
	public synchronized void addCurrency(VirtualCurrency item) {
		if (currencies == null) {
			currencies = new ArrayList();
		}
		if (item != null) {
			try {
				// Scans the whole list and keeps the last position whose index matches, then
				// removes it and appends the new item at the end. For example, with entries of
				// index 1 and 2, adding index 1 yields the order 2, 1.
				int n = -1;
				for (int i = 0; i < currencies.size(); i++) {
					VirtualCurrency vCurrency = (VirtualCurrency) currencies.get(i);
					n = vCurrency.getIndex() == item.getIndex() ? i : n;
				}
				if (n >= 0 && n < currencies.size()) {
					currencies.remove(n);
				}
				currencies.add(item);
			} catch (Throwable th) {
			}
		}
	}

	/**
	 * Returns the live list, so changes made by a caller skip the one-per-index check in
	 * addCurrency.
	 */
	public List getCurrencies() {
		if (currencies == null) {
			currencies = new ArrayList();
		}
		return currencies;
	}

	@Override
	public String toString() {
		String re = null;
		try {
			StringBuilder logs = new StringBuilder();
			if (currencies != null) {
				for (int i = 0; i < currencies.size(); i++) { // 循成打印虚拟货币列表日志
					VirtualCurrency vCurrency = (VirtualCurrency) currencies.get(i);
					logs.append(String.format("[第%d套虚拟货币:%s,汇率=%d,编号:%d]", i, vCurrency.getName(), vCurrency.getQuantity(), vCurrency
							.getIndex()));
				}
			}
			re = String.format("Update:[%d],Currencys:%s", update, logs.toString());
		} catch (Throwable th) {
			re = super.toString();
		}
		return re;
	}
}
