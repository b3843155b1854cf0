package com.calvovex.secondarynum.activity.blacklist.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/** 通话记录中的一条（名字、号码、时间），供加入黑名单时选择。 */
public class DialLog implements Parcelable {
	private String name;
	private String phoneNumber;
	private Date datetime;

	public DialLog(String name, String phoneNumber, Date datetime) {
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.datetime = datetime;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public Date getDatetime() {
		return datetime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(phoneNumber);
		// Stores the time as epoch milliseconds, so datetime must not be null here. The creator
		// reads the fields back in this order, so both sides must change together.
		dest.writeLong(datetime.getTime());
	}

	public static final Parcelable.Creator<DialLog> CREATOR = new Parcelable.Creator<DialLog>() {
		public DialLog createFromParcel(Parcel in) {
			// The read order must mirror writeToParcel: name, number, then time.
			return new DialLog(in.readString(), in.readString(), new Date(in.readLong()));
		}

		public DialLog[] newArray(int size) {
			return new DialLog[size];
		}
	};
}
