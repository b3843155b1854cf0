/*
 * Holds the data for one reserved call: server id, participants, status, topic, SMS-reminder flag
 * and appointment time. ReservedDialManager reads these fields to build its add and modify
 * requests.
 */
package com.calvovex.secondarynum.activity.reserveddial.module;

import java.util.Date;
import java.util.List;

public class ReservedDial {
	private long reservedId;
	/**
	 * Must be non-null before add or modify. Each part contributes one name,number pair to the
	 * request.
	 */
	private List<ReservedPart> reservedParts;
	/**
	 * Not sent by the manager's add or modify requests.
	 */
	private int status;
	private String topic;
	private int smsRemind; // 短信提醒
	/**
	 * Sent as epoch milliseconds through getTime, so it must be set before add or modify.
	 */
	private Date appointTime;

	public long getReservedId() {
		return reservedId;
	}

	public void setReservedId(long reservedId) {
		this.reservedId = reservedId;
	}

	public List<ReservedPart> getReservedParts() {
		return reservedParts;
	}

	public void setReservedParts(List<ReservedPart> reservedParts) {
		this.reservedParts = reservedParts;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public int getSmsRemind() {
		return smsRemind;
	}

	public void setSmsRemind(int smsRemind) {
		this.smsRemind = smsRemind;
	}

	public Date getAppointTime() {
		return appointTime;
	}

	public void setAppointTime(Date appointTime) {
		this.appointTime = appointTime;
	}

}
