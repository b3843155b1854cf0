package com.calvovex.secondarynum.activity.dial.module;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * 一条通话记录：本地diallogre表的行，也是服务器记录的Gson对象
 */
public class DialRecord {

	private long id;
	private long nativeID;
	private long recordId;
	private long blockID;
	private String name;
	private String phoneNumber;
	private Date beginTime;
	/**
	 * The server JSON calls this meetingType. Keep the annotation if the Java field is renamed.
	 */
	@SerializedName("meetingType")
	private int mettingType;
	/**
	 * Starts as "" so that a record built in code has an empty duration rather than null.
	 */
	private String callDuration = "";
	/**
	 * No setter, so this is filled only from parsed server data.
	 */
	private long timeStamp;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getNativeID() {
		return nativeID;
	}

	public void setNativeID(long nativeID) {
		this.nativeID = nativeID;
	}

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public long getBlockID() {
		return blockID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public int getMettingType() {
		return mettingType;
	}

	public void setMettingType(int mettingType) {
		this.mettingType = mettingType;
	}

	public String getCallDuration() {
		return callDuration;
	}

	public void setCallDuration(String callDuration) {
		// Null is stored as "" so callers can display or compare it without a null check.
		this.callDuration = callDuration == null ? "" : callDuration;
	}

	public long getTimeStamp() {
		return timeStamp;
	}
}
