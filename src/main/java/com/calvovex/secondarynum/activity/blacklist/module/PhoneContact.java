package com.calvovex.secondarynum.activity.blacklist.module;

import android.os.Parcel;
import android.os.Parcelable;

/** 通讯录中的一个号码及联系人名。 */
public class PhoneContact implements Parcelable {
	private String contactName;
	private String phoneNumber;

	public PhoneContact(String contactName, String phoneNumber) {
		this.contactName = contactName;
		this.phoneNumber = phoneNumber;
	}

	public String getContactName() {
		return contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the creator's two readString calls. Swapping either side swaps name
		// and number.
		dest.writeString(contactName);
		dest.writeString(phoneNumber);
	}

	/**
	 * Builds a plain PhoneContact, so subclasses need their own creator to get their own type
	 * back.
	 */
	public static final Parcelable.Creator<PhoneContact> CREATOR = new Parcelable.Creator<PhoneContact>() {
		public PhoneContact createFromParcel(Parcel in) {
			return new PhoneContact(in.readString(), in.readString());
		}

		public PhoneContact[] newArray(int size) {
			return new PhoneContact[size];
		}
	};
}
