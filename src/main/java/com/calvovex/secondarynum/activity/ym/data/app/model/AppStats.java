/*
 * Pairs a status code with the time it was last updated. AppInfoCodec always writes both as f1 and
 * f2 and always recreates this object when decoding.
 */
package com.calvovex.secondarynum.activity.ym.data.app.model;

/**
 * 应用状态信息
 * 
 */
public class AppStats {
	// 应用状态
	private int code;
	// 状态数据最后一次更新的时间
	private long timestamp;

	// 应用状态
	public int getCode() {
		return code;
	}

	// 应用状态
	public void setCode(int status) {
		code = status;
	}

	// 数据最后一次更新的时间
	public long getTimestamp() {
		return timestamp;
	}

	// 数据最后一次更新的时间
	public void setTimestamp(long updateTime) {
		timestamp = updateTime;
	}
}
