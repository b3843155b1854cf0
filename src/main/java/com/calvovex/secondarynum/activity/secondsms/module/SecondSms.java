package com.calvovex.secondarynum.activity.secondsms.module;

import java.io.Serializable;
import java.util.Date;

/**
 * 表secondsms中的一条短信;type 1 发送 2 接收,status 见SecondSmsManager
 */
public class SecondSms implements Serializable {
	/**
	 * The version is fixed: changing the fields breaks reading instances serialized earlier, such
	 * as the "sms" broadcast extra.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Row id; it stays 0 until setId, because the field constructor leaves it unset.
	 */
	private long id;
	private String smsId;
	private int type;
	private int status;
	private String phoneNumber;
	private String content;
	private Date datetime;

	public SecondSms() {
	}

	/**
	 * Argument order differs from field order: type and status come before smsId.
	 */
	public SecondSms(int type, int status, String smsId, String phoneNumber,
			String content, Date datetime) {
		this.type = type;
		this.status = status;
		this.smsId = smsId;
		this.phoneNumber = phoneNumber;
		this.content = content;
		this.datetime = datetime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSmsId() {
		return smsId;
	}

	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getDatetime() {
		return datetime;
	}

	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}
}
