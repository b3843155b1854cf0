package com.calvovex.meeting.conact;

import android.content.Context;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.server.SimplePost;

/**
 * 通讯录同步:把本机有号码的联系人上传到服务器
 */
public class ContactControl {

	private static final String TAG = "ContactControl";

	private Context context;

	public ContactControl(Context context) {
		this.context = context;
	}

	/**
	 * 联系人以"姓名|号码,号码"表示,多个联系人以"~"分隔;返回服务器应答
	 */
	public String synConactsToServer(UserInfo user) {
		StringBuilder contacts = new StringBuilder();
		// Names and numbers are appended as they are, with no escaping of "|" or "~".
		for (ContactInfo contact : new ContactInfo(context).getAllContactsWithPhone()) {
			// The "~" goes before every entry except the first, e.g. "A|1~B|2".
			contacts.append(contacts.length() > 0 ? "~" : "").append(contact.getName()).append('|')
					.append(contact.getPhoneNos());
		}
		SimplePost post = new SimplePost("userctrl", "contactUpload");
		post.addParam("hostNumber", user.getPhoneno());
		post.addParam("password", user.getPassword());
		post.addParam("contacts", contacts.toString());
		// An empty string means the request failed, because SimplePost.execute turns a null read
		// into "".
		String result = post.execute();
		BaseHelper.log(TAG, result);
		return result;
	}
}
