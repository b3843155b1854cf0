package com.calvovex.secondarynum.activity.notifycenter.module;

import java.util.Date;

/**
 * 一条公告
 */
public class SecNotify {
	private String messageTitle;
	private String messageContent;
	/**
	 * No setters, so these fields are filled only by reflection-based parsing and their names
	 * matter.
	 */
	private Date creatTime;

	public String getMessageTitle() {
		return messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public Date getCreatTime() {
		return creatTime;
	}
}
