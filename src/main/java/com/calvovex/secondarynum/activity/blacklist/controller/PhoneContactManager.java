package com.calvovex.secondarynum.activity.blacklist.controller;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.calvovex.secondarynum.activity.blacklist.module.PhoneContact;
import com.calvovex.secondarynum.activity.blacklist.module.PhoneContactBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取系统通讯录中的号码（每个号码一项，按姓名排序，号码去掉空格和横线）
 */
public class PhoneContactManager {

	/**
	 * One entry per number row, sorted by display name. Spaces and hyphens are removed, so "138
	 * 0013-8000" becomes "13800138000". A null cursor gives an empty list.
	 */
	public static List<PhoneContactBlock> getAllPhoneContacts(Context context) {
		List<PhoneContactBlock> list = new ArrayList<PhoneContactBlock>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(new PhoneContactBlock(cursor.getString(0), cursor.getString(1).replaceAll("[ -]", "")));
			}
			cursor.close();
		}
		return list;
	}

	public static List<PhoneContact> getPhoneContacts(Context context) {
		return new ArrayList<PhoneContact>(getAllPhoneContacts(context));
	}

	/** 号码是否已在通讯录中（完全相同） */
	public static boolean isPhoneNumberExist(String phoneNumber, Context context) {
		// Queries the contacts again on every call. The argument must already be stripped of
		// spaces and hyphens to match.
		for (PhoneContact contact : getAllPhoneContacts(context)) {
			if (contact.getPhoneNumber().equals(phoneNumber))
				return true;
		}
		return false;
	}
}
