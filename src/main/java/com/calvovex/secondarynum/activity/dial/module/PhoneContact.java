package com.calvovex.secondarynum.activity.dial.module;

/**
 * 联系人号码及其拼音、键盘数字串，搜索时记下匹配类型和位置
 */
public class PhoneContact implements Comparable<PhoneContact> {

	private String phoneNumber;
	private String contactName;
	private String pinyinAll;
	private String pinyinSimple;
	/**
	 * numberAll and numberSimple are the keypad digit forms used for dial-pad search.
	 */
	private String numberAll;
	private String numberSimple;
	private long contactId;
	private int[] positions;
	/**
	 * matchType, matchStart and matchEnd describe the most recent search only and are overwritten
	 * by the next one.
	 */
	private int matchType;
	private int matchStart;
	private int matchEnd;

	/** 按全拼排序，不分大小写 */
	@Override
	public int compareTo(PhoneContact another) {
		// pinyinAll must be set on both contacts or sorting throws. Equal pinyin compares as 0
		// whatever the number is.
		return pinyinAll.compareToIgnoreCase(another.pinyinAll);
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPinyinAll() {
		return pinyinAll;
	}

	public void setPinyinAll(String pinyinAll) {
		this.pinyinAll = pinyinAll;
	}

	public String getPinyinSimple() {
		return pinyinSimple;
	}

	public void setPinyinSimple(String pinyinSimple) {
		this.pinyinSimple = pinyinSimple;
	}

	public String getNumberAll() {
		return numberAll;
	}

	public void setNumberAll(String numberAll) {
		this.numberAll = numberAll;
	}

	public String getNumberSimple() {
		return numberSimple;
	}

	public void setNumberSimple(String numberSimple) {
		this.numberSimple = numberSimple;
	}

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public int[] getPositions() {
		return positions;
	}

	public void setPositions(int[] positions) {
		this.positions = positions;
	}

	public int getMatchType() {
		return matchType;
	}

	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}

	public int getMatchStart() {
		return matchStart;
	}

	public void setMatchStart(int matchStart) {
		this.matchStart = matchStart;
	}

	public int getMatchEnd() {
		return matchEnd;
	}

	public void setMatchEnd(int matchEnd) {
		this.matchEnd = matchEnd;
	}
}
