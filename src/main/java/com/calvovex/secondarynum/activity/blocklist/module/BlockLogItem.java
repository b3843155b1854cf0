package com.calvovex.secondarynum.activity.blocklist.module;

import java.util.Date;

/** 一条拦截记录（服务器 id、类型、时间、号码、联系人名）。 */
public class BlockLogItem {
	private long ID;
	private String contactName;
	private String phoneNumber;
	/**
	 * Uses the same values as the BlockType extra read in BlockListActivity, where 3 is the
	 * default.
	 */
	private int blockType;
	private Date datetime;

	public long getID() {
		return ID;
	}
	public void setID(long iD) {
		ID = iD;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public int getBlockType() {
		return blockType;
	}
	public void setBlockType(int blockType) {
		this.blockType = blockType;
	}
	public Date getDatetime() {
		return datetime;
	}
	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}
}
