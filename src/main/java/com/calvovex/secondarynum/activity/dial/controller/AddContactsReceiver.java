/*
 * When the broadcast arrives, reloads all device contacts into ContactManager's shared contact
 * list. It then rebuilds the pinyin-indexed contact cache.
 */
package com.calvovex.secondarynum.activity.dial.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvovex.meeting.conact.ContactInfo;

import java.util.List;

public class AddContactsReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		List<ContactInfo> newContactList = new ContactInfo(context).getAllContacts();
		//更新联系人列表
		ContactManager.listSaveContact.clear();
		// Refills the existing list object rather than replacing it, so anyone holding the list
		// from getAllPhone sees the new contacts.
		ContactManager.listSaveContact.addAll(newContactList);
		// searches and name lookups read the pinyin cache
		ContactManager.getPhoneContacts(context);
	}
	
}
