/*
 * A plain holder for one game currency's name, index and exchange rate. CurrencyList uses index as
 * the key, replacing an older entry that has the same index.
 */
package com.calvovex.secondarynum.activity.ym.data.app.model;

/**
 * 游戏类应用中使用的虚拟货币信息
 * 
 */
public class VirtualCurrency {
	// 虚拟货币的名称
	private String name;
	// 虚拟货币的编号
	private int index;
	// 虚拟货币汇率
	private int quantity;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 虚拟货币的编号
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 虚拟货币的编号
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
