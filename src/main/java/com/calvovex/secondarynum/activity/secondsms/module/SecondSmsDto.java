/*
 * Holds one SMS as a plain mutable record of type, id, sender number, content and receive time.
 * Callers fill it either through the setters or through the five-argument constructor.
 */
package com.calvovex.secondarynum.activity.secondsms.module;

import java.util.Date;

public class SecondSmsDto {
	/**
	 * 短信类型
	 */
	private String type;

	/**
	 * 短信ID
	 */
	private String smsId;

	/**
	 * 发送人电话号码
	 */
	private String sendPhoneNumber;

	/**
	 * 短信内容
	 */
	private String content;
	
	/**
	 * 接收日期时间
	 */
	private Date receiveDT;

	/**
	 * Leaves every field null, so callers must fill the object through the setters.
	 */
	public SecondSmsDto(){

	}
	/**
	 * Sets only the type, id, sender number and content fields, and receiveDT stays null until
	 * setReceiveDT is called.
	 */
	public SecondSmsDto(String type, String smsId, String sendPhoneNumber, String receivePhoneNumber, String content)  {
		this.type = type;
		this.smsId = smsId;
		this.sendPhoneNumber=sendPhoneNumber;
		this.content = content;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getSmsId() {
		return smsId;
	}
	
	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}

	public String getSendPhoneNumber() {
		return sendPhoneNumber;
	}

	public void setSendPhoneNumber(String sendPhoneNumber) {
		this.sendPhoneNumber = sendPhoneNumber;
	}

	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public Date getReceiveDT() {
		return receiveDT;
	}

	public void setReceiveDT(Date receiveDT) {
		this.receiveDT = receiveDT;
	}


}
