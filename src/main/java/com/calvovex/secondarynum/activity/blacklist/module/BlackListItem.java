package com.calvovex.secondarynum.activity.blacklist.module;

/** 黑名单中的一个号码及其在通讯录中的名字。 */
public class BlackListItem {
	/**
	 * The network connector sets only phoneNumber, so name stays null unless a caller sets it.
	 */
	private String phoneNumber;
	private String name;

	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
