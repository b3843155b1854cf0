package com.calvovex.secondarynum.activity.blocklist.module;

import java.util.Date;

/** 拦截设置：是否开启及开始、结束时间（只用时分）。 */
public class BlockSettings {
	private boolean enable;
	/**
	 * The settings screen reads and sets only the hour and minute of these times.
	 */
	private Date startTime;
	private Date endTime;

	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
