package com.calvovex.secondarynum.activity.blacklist.module;

import android.os.Parcel;
import android.os.Parcelable;

/** 供黑名单、预约拨号选择的联系人号码（是一个PhoneContact）。 */
public class PhoneContactBlock extends PhoneContact {

	public PhoneContactBlock(String contactName, String phoneNumber) {
		super(contactName, phoneNumber);
	}

	/**
	 * With its own creator, unparcelling gives a PhoneContactBlock rather than a PhoneContact. It
	 * relies on the parent writing the name first, then the number.
	 */
	public static final Parcelable.Creator<PhoneContactBlock> CREATOR = new Parcelable.Creator<PhoneContactBlock>() {
		public PhoneContactBlock createFromParcel(Parcel in) {
			return new PhoneContactBlock(in.readString(), in.readString());
		}

		public PhoneContactBlock[] newArray(int size) {
			return new PhoneContactBlock[size];
		}
	};
}
