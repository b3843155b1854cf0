package com.calvovex.secondarynum.activity.dial.module;

import java.util.List;

/**
 * 服务器返回的通话记录 {"callRecordList":[...]}
 */
public class CallRecordList {

	/**
	 * The name matches the JSON key callRecordList, so renaming it breaks parsing.
	 */
	private List<DialRecord> callRecordList;

	public List<DialRecord> getCallRecordList() {
		return callRecordList;
	}
}
