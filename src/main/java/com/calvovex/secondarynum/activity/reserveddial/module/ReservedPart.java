package com.calvovex.secondarynum.activity.reserveddial.module;

/**
 * 预约通话的一个参与人
 */
public class ReservedPart {
	private String callName;
	/**
	 * The number is stored as given, with no formatting or validation.
	 */
	private String callNumber;

	public String getCallName() {
		return callName;
	}

	public void setCallName(String callName) {
		this.callName = callName;
	}

	public String getCallNumber() {
		return callNumber;
	}

	public void setCallNumber(String callNumber) {
		this.callNumber = callNumber;
	}
}
