package com.calvovex.secondarynum.activity.secondsms.module;

import java.io.Serializable;
import java.util.Date;

/**
 * 短信联系人:一个号码的最新短信、条数和未读条数;按最新短信时间倒序排列
 */
public class SecondSmsContact implements Serializable, Comparable<SecondSmsContact> {
	private static final long serialVersionUID = 1L;

	private String phoneNumber;
	private String content;
	private Date lastDate;
	private int count;
	/**
	 * The constructor does not set this; it stays 0 until setNotReadCount.
	 */
	private int notReadCount;
	private String contactName;

	public SecondSmsContact() {
	}

	public SecondSmsContact(String phoneNumber, String content, Date lastDate,
			int count, String contactName) {
		this.phoneNumber = phoneNumber;
		this.content = content;
		this.lastDate = lastDate;
		this.count = count;
		this.contactName = contactName;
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

	public String getContent() {
		return content;
	}

	public Date getLastDate() {
		return lastDate;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getNotReadCount() {
		return notReadCount;
	}

	public void setNotReadCount(int notReadCount) {
		this.notReadCount = notReadCount;
	}

	@Override
	public int compareTo(SecondSmsContact another) {
		// The arguments are swapped so that newer dates sort first: a contact at 10:00 comes
		// before one at 09:00. Both lastDate values must be non-null.
		return another.lastDate.compareTo(lastDate);
	}
}
