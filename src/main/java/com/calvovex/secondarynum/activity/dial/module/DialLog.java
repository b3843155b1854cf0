package com.calvovex.secondarynum.activity.dial.module;

import java.util.Date;

/**
 * diallog表的一条拨号记录
 */
public class DialLog {

	private long id;
	private String name;
	private String number;
	/**
	 * Kept as a Date; the storage format is decided where diallog rows are read and written.
	 */
	private Date dateTime;
	private long contactId;

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}
}
