/*
 * Holds one secondary number as a plain mutable bean: its digits, an int state, its NumberType,
 * the combos it belongs to, a combo id, the combo that reserved it, and the time of its latest
 * reservation. It has no logic of its own, and each getter returns exactly the object or value
 * last passed to its setter.
 */
package com.calvovex.secondarynum.activity.nummanagement.module;

import java.util.Date;
import java.util.List;

public class SecondNum {
	/** 已被谁预约了 */
	private String reservedComboId;
	/**
	 * A plain int that no setter checks, so any value can be stored here.
	 */
	private int state;
	private NumberType numberType;
	private List<Combo> comboList;//组合列表
	private String comboId;//组合id
	private String secondNum;
	private Date reserveTime;//最近一次预约时间
	public String getReservedComboId() {
		return reservedComboId;
	}
	public void setReservedComboId(String reservedComboId) {
		this.reservedComboId = reservedComboId;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}

	public NumberType getNumberType() {
		return numberType;
	}
	public void setNumberType(NumberType numberType) {
		this.numberType = numberType;
	}
	public List<Combo> getComboList() {
		return comboList;
	}
	public void setComboList(List<Combo> comboList) {
		this.comboList = comboList;
	}
	public String getSecondNum() {
		return secondNum;
	}
	public void setSecondNum(String secondNum) {
		this.secondNum = secondNum;
	}
	public Date getReserveTime() {
		return reserveTime;
	}
	public void setReserveTime(Date reserveTime) {
		this.reserveTime = reserveTime;
	}
	public String getComboId() {
		return comboId;
	}
	public void setComboId(String comboId) {
		this.comboId = comboId;
	}

}
