/*
 * Keeps a local SQLite table of second-number text messages and keeps it in step with the server,
 * the status bar and the rest of the app. Outgoing messages are saved first and then posted to the
 * server, and the server's reply code sets the stored status. Incoming server records are saved or
 * applied as status updates, and then a notification is raised for each conversation with unread
 * messages. Every write announces itself with a package-local broadcast, and an unread count is
 * kept in preferences. Static helpers turn a typed length into a remaining-characters tip and a
 * maximum length using per-user limits.
 */
package com.calvovex.secondarynum.activity.secondsms.controller;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.dial.controller.ContactManager;
import com.calvovex.secondarynum.activity.secondsms.module.SecondSms;
import com.calvovex.secondarynum.activity.secondsms.module.SecondSmsContact;
import com.calvovex.secondarynum.activity.secondsms.module.SecondSmsDto;
import com.calvovex.secondarynum.activity.secondsms.module.SmsSendResult;
import com.calvovex.secondarynum.activity.secondsms.view.activity.SecondSmsDialogActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUserInfo;
import com.calvovex.util.DataBaseHelper;
import com.calvovex.util.NotificationUtil;
import com.calvovex.util.PreferenceUtil;
import com.pririra.android.util.HttpClientHelper;
import com.pririra.android.util.JSONUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SecondSmsManager {
	/**
	 * Action of the package-local broadcast sent after every insert, update or delete so that open
	 * screens can reload.
	 */
	public static final String SECONDMSG_CHANGE = "com.calvovex.action.receivemsg";

	/**
	 * Used for database access, preferences, broadcasts, toasts and notifications, so it must stay
	 * valid for the manager's lifetime.
	 */
	private Context context;

	public SecondSmsManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns false without saving anything when no user is signed in. Otherwise the row is stored
	 * before the network call, so the message appears locally even if the request fails.
	 */
	public boolean sendSms(String to, String content) {
		boolean isSuccess = false;
		UserManager userManager = UserManager.getInstance();

		SecUser secUser = userManager.getUserNow();
		if (secUser != null) {
			
			// New outgoing row with type 1 and status 1, stamped with the current time; the later
			// status update targets it by the returned row id.
			SecondSms sms = new SecondSms(1, 1, "", to, content, new Date());
			long msgId = saveMsg(sms);
			sms.setId(msgId);
			
			HttpClientHelper httpClientHelper = new HttpClientHelper();
			httpClientHelper.addParam("action", "userSendMessage");
			httpClientHelper.addParam("hostNumber", secUser.getAlias());
			httpClientHelper.addParam("password", secUser.getPassword());
			httpClientHelper.addParam("recevieNumber", to);
			httpClientHelper.addParam("productId", "1");
			try {
				// The content is URL-encoded only for the request, after the raw text has already
				// been stored.
				content = URLEncoder.encode(content, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httpClientHelper.addParam("msgContent", content);

			String result = httpClientHelper.readHtml(InterfaceConfig.SERVER_BASE + "userctrl");
			// A null or empty reply is treated like a rejected send and marks the row with status
			// 4.
			if (result != null && !result.equals("")) {
				SmsSendResult sendResult = JSONUtil.fromJson(result,
						SmsSendResult.class);
				BaseHelper.log("SmsManager", "sendResult = " + result);
				if (sendResult == null) {
					setStatusById(sms, 4);
					isSuccess = false;
				} else {
					// Code "0" and code "-93" both count as success and store the server's sms id,
					// but with status 2 and status 5 respectively; any other code means status 4.
					if (sendResult.getCode().equals("0")) {
						sms.setSmsId(sendResult.getSmsId());
						setStatusById(sms, 2);
						isSuccess = true;
					} else if (sendResult.getCode().equals("-93")) {
						sms.setSmsId(sendResult.getSmsId());
						setStatusById(sms, 5);
						isSuccess = true;
					} else {
						setStatusById(sms, 4);
						isSuccess = false;
					}
				}
			} else {
				setStatusById(sms, 4);
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/**
	 * Returns only the newly inserted messages; status-update records are applied to existing rows
	 * and are not returned.
	 */
	public List<SecondSms> receiveMsges(List<SecondSmsDto> secondSmsDtos) {
		List<SecondSms> smsList = new ArrayList<SecondSms>();
		for (SecondSmsDto smsDto : secondSmsDtos) {
			SecondSms sms = new SecondSms();
			sms.setSmsId(smsDto.getSmsId());
			sms.setStatus(0);
			sms.setPhoneNumber(smsDto.getSendPhoneNumber());
			String content = "";
			try {
				content = URLDecoder.decode(smsDto.getContent(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sms.setContent(content);
			sms.setDatetime(smsDto.getReceiveDT());

			// Type "1" records are new incoming messages, stored as type 2 with status 20, which
			// is the pair getSmsContacts treats as unread. The server's receive time is replaced
			// by the current time.
			if (smsDto.getType().equals("1")) {
				sms.setType(2);
				sms.setDatetime(new Date());
				sms.setStatus(20);
				saveMsg(sms);
				smsList.add(sms);

			} else if (smsDto.getType().equals("3")) {
				sms.setType(1);
				setStatus(sms, 4);
			}
		}
		// Each conversation that still has unread messages gets one notification, keyed by its
		// number, so a newer notification replaces the older one for the same sender.
		List<SecondSmsContact> notReadList = getSmsContacts(true);
		for (SecondSmsContact contact : notReadList) {
			// the notification id is taken from the last 9 digits of the number
			String phoneNumber = contact.getPhoneNumber();
			// Keeping at most 9 digits keeps the value below the int limit of 2147483647; for
			// example "13812345678" becomes id 812345678.
			if(phoneNumber.length() > 9){
				phoneNumber = phoneNumber.substring(phoneNumber.length() - 9);
			}
			String title;
			if (!contact.getContactName().equals("")) {
				title = contact.getContactName();
			} else {
				title = contact.getPhoneNumber();
			}
			int notReadCount = contact.getNotReadCount();
			setNotReadCount(notReadCount);
			Intent intent = new Intent(context, SecondSmsDialogActivity.class);
			intent.putExtra("contact", contact);
			intent.putExtra("notReadCount",notReadCount);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// With more than one unread message the body shows the count; with one it shows the
			// latest message text.
			if (notReadCount > 1) {
				NotificationUtil.showNotification(context, intent,
						R.drawable.tz, title, "您有" + notReadCount
								+ "条未读信息", Integer.valueOf(phoneNumber));
			} else {
				NotificationUtil.showNotification(context, intent,
						R.drawable.tz, title, contact.getContent(),
						Integer.valueOf(phoneNumber));
			}
		}
		// A broadcast with no message attached tells listeners to reload everything.
		sendMsgChangeBroadcast(null);
		return smsList;
	}

	public void setNotReadCount(int notReadCount) {
		PreferenceUtil preferenceUtil = new PreferenceUtil(context);
		preferenceUtil.setPreference("notReadCount", notReadCount);
	}

	public int getNotReadCount() {

		PreferenceUtil preferenceUtil = new PreferenceUtil(context);
		return preferenceUtil.getInt("notReadCount", 0);
	}

	/**
	 * Opening a conversation marks its incoming rows (type 2) as status 10, which drops them out
	 * of the unread filter before the count is taken. The stored count here is the number of
	 * conversations still unread, not the number of messages.
	 */
	public synchronized List<SecondSms> getMemberSms(String number) {
		List<SecondSms> sms = new ArrayList<SecondSms>();
		if (number != null) {
			setStatusByNumber(number, 2, 10);
			List<SecondSmsContact> notReadList = getSmsContacts(true);
			int notReadCount = notReadList.size();
			setNotReadCount(notReadCount);
			DataBaseHelper dataBaseHelper = DataBaseHelper
					.getDataBaseHelper(context);
			SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
			// Waits one half second if another thread holds the lock, then queries whatever the
			// outcome.
			if (db.isDbLockedByOtherThreads()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Cursor cursor = db.query("secondsms", null, "phonenumber = ?",
					new String[] { number }, null, null, "datetime asc");
			while (cursor.moveToNext()) {
				sms.add(getSmsFromCursor(cursor));
			}
			cursor.close();
			db.close();
			// Derives the notification id the same way receiveMsges does, so the matching
			// notification is cleared.
			if(number.length() > 9){
				number = number.substring(number.length() - 9);
			}
			NotificationUtil.removeNotification(context, Integer.valueOf(number
					.replaceAll(" ", "")));
		}
		return sms;
	}

	/**
	 * Returns null when no row has this id.
	 */
	public SecondSms getSms(long _id) {
		List<SecondSms> sms = new ArrayList<SecondSms>();
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getDataBaseHelper(context);
		SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
		Cursor cursor = db.query("secondsms", null, "_id = '" + _id + "'",
				null, null, null, "datetime asc");
		while (cursor.moveToNext()) {
			sms.add(getSmsFromCursor(cursor));
		}
		cursor.close();
		db.close();
		return sms.size() > 0 ? sms.get(0) : null;
	}

	/**
	 * Groups the rows for one number, so there is at most one result; it returns null when the
	 * number has no messages. The count fields are left at zero.
	 */
	public SecondSmsContact getSmsContact(String phoneNumber) {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getDataBaseHelper(context);
		SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
		SecondSmsContact smsContact = null;
		String selection = "phonenumber =?";
		// In SQLite, the bare columns next to max(datetime) come from the row with the latest
		// datetime, so the contact carries the newest message text and time.
		Cursor cursor = db.query("secondsms", new String[] { "_id", "smsid",
				"type", "status", "phonenumber", "content", "datetime",
				"max(datetime)" }, selection,
				new String[] { String.valueOf(phoneNumber) }, "phonenumber",
				null, null, null);
		while (cursor.moveToNext()) {
			SecondSms sms = getSmsFromCursor(cursor);
			String contactName = ContactManager.getNameByPhoneNumber(context,
					sms.getPhoneNumber());
			smsContact = new SecondSmsContact(sms.getPhoneNumber(),
					sms.getContent(), sms.getDatetime(), 0, contactName);
		}
		cursor.close();
		db.close();
		return smsContact;
	}

	/**
	 * Builds one entry per phone number, holding the newest message. With notReadOnly, only
	 * numbers that have unread incoming rows are included.
	 */
	public List<SecondSmsContact> getSmsContacts(boolean notReadOnly) {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getDataBaseHelper(context);
		SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
		List<SecondSmsContact> smsContacts = new ArrayList<SecondSmsContact>();
		String selection = "";
		if (notReadOnly) {
			selection = "type ='2' and status='20'";
		}
		Cursor cursor = db.query("secondsms", new String[] { "_id", "smsid",
				"type", "status", "phonenumber", "content", "datetime",
				"max(datetime)" }, selection, null, "phonenumber", null, null,
				null);
		while (cursor.moveToNext()) {
			SecondSms sms = getSmsFromCursor(cursor);
			String contactName = ContactManager.getNameByPhoneNumber(context,
					sms.getPhoneNumber());
			SecondSmsContact smsContact = new SecondSmsContact(sms
					.getPhoneNumber(), sms.getContent(), sms.getDatetime(), 0,
					contactName);
			smsContacts.add(smsContact);
		}
		cursor.close();
		// Total message counts are filled in only for the full list; the unread-only list leaves
		// them unset.
		if (!notReadOnly) {
			cursor = db.query("secondsms", new String[] { "phonenumber",
					"count(_id) as count" }, null, null, "phonenumber", null,
					null, null);
			while (cursor.moveToNext()) {
				String phoneNumber = cursor.getString(cursor
						.getColumnIndex("phonenumber"));
				int count = cursor.getInt(cursor.getColumnIndex("count"));
				for (SecondSmsContact contact : smsContacts) {
					if (contact.getPhoneNumber().equals(phoneNumber)) {
						contact.setCount(count);
					}
				}
			}
			cursor.close();
		}
		// Unread counts per number are always filled in, from rows with type 2 and status 20.
		cursor = db.query("secondsms", new String[] { "phonenumber",
				"count(_id) as count" }, "type ='2' and status='20'", null,
				"phonenumber", null, null, null);
		while (cursor.moveToNext()) {
			String phoneNumber = cursor.getString(cursor
					.getColumnIndex("phonenumber"));
			int count = cursor.getInt(cursor.getColumnIndex("count"));
			for (SecondSmsContact contact : smsContacts) {
				if (contact.getPhoneNumber().equals(phoneNumber)) {
					contact.setNotReadCount(count);
				}
			}
		}
		cursor.close();
		db.close();
		// The order comes from SecondSmsContact's own natural ordering.
		Collections.sort(smsContacts);
		return smsContacts;
	}

	/**
	 * Expects the cursor to contain all seven message columns. A datetime that is missing or fails
	 * to parse leaves the message's date unset.
	 */
	public SecondSms getSmsFromCursor(Cursor cursor) {
		SecondSms sms = new SecondSms();

		sms.setId(cursor.getLong(cursor.getColumnIndex("_id")));
		sms
				.setSmsId(cursor
						.getString(cursor.getColumnIndex("smsid")));
		sms.setType(cursor.getInt(cursor.getColumnIndex("type")));
		sms.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		sms.setPhoneNumber(cursor.getString(cursor
				.getColumnIndex("phonenumber")));
		sms.setContent(cursor.getString(cursor.getColumnIndex("content")));
		String dateTime = cursor.getString(cursor.getColumnIndex("datetime"));
		if (dateTime != null && !dateTime.equals("")) {
			// The pattern must match the one saveMsg writes with, or stored dates would not read
			// back.
			SimpleDateFormat dateFormater = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

			try {
				Date itemDate = dateFormater.parse(dateTime);
				sms.setDatetime(itemDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return sms;
	}

	/**
	 * Returns the new row id, which the Android insert call returns as -1 if the insert fails. A
	 * message without a date is stored with no datetime.
	 */
	public long saveMsg(SecondSms sms) {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getDataBaseHelper(context);
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("smsid", sms.getSmsId());
		values.put("type", sms.getType());
		values.put("status", sms.getStatus());
		values.put("phonenumber", sms.getPhoneNumber());
		values.put("content", sms.getContent());
		Date date = sms.getDatetime();
		if (date != null) {
			SimpleDateFormat dateFormater = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String dateTime = dateFormater.format(date);
			values.put("datetime", dateTime);
		}
		long id = db.insert("secondsms", null, values);
		db.close();
		sendMsgChangeBroadcast(sms);
		return id;
	}

	/**
	 * Matches rows by the server sms id, so it can update rows whose local id is unknown, and it
	 * updates every row that shares that id.
	 */
	public void setStatus(SecondSms sms, int newStatus) {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getDataBaseHelper(context);
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		db.execSQL("update secondsms set status ='" + newStatus
				+ "' where smsid=?", new Object[] { sms.getSmsId() });
		db.close();
		sendMsgChangeBroadcast(sms);
	}

	public void setStatusById(SecondSms sms, int newStatus) {
		// A local id of 0 means the row was never identified, so nothing is written and no
		// broadcast is sent.
		if (sms.getId() != 0) {
			DataBaseHelper dataBaseHelper = DataBaseHelper
					.getDataBaseHelper(context);
			SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
			db.execSQL("update secondsms set status ='" + newStatus
					+ "' where _id='" + sms.getId() + "'");
			// Also records the server's sms id on the local row once the send reply has supplied
			// it.
			if (sms.getSmsId() != null) {
				db.execSQL("update secondsms set smsid =? where _id='"
						+ sms.getId() + "'", new Object[] { sms.getSmsId() });
			}
			db.close();
			sendMsgChangeBroadcast(sms);
		}
	}

	/**
	 * Changes only rows of the given type for this number; an empty number does nothing.
	 */
	public void setStatusByNumber(String phoneNumber, int type, int newStatus) {
		if (phoneNumber.length() > 0) {
			DataBaseHelper dataBaseHelper = DataBaseHelper
					.getDataBaseHelper(context);
			SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
			db.execSQL("update secondsms set status ='" + newStatus
					+ "' where phonenumber=? and type='"
					+ type + "'", new Object[] { phoneNumber });
			db.close();
			sendMsgChangeBroadcast(null);
		}
	}

	public void removeMsgById(long _id) {
		// The row is loaded first so the broadcast carries the deleted message; an unknown id does
		// nothing.
		SecondSms sms = getSms(_id);
		if (sms != null) {

			DataBaseHelper dataBaseHelper = DataBaseHelper
					.getDataBaseHelper(context);
			SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
			db.delete("secondsms", "_id='" + _id + "'", null);
			db.close();
			sendMsgChangeBroadcast(sms);
		}
	}

	public void removeMsgByPhoneNumber(String phoneNumber) {
		if (!phoneNumber.equals("")) {
			DataBaseHelper dataBaseHelper = DataBaseHelper
					.getDataBaseHelper(context);
			SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
			db.delete("secondsms", "phoneNumber=?", new String[] { phoneNumber });
			db.close();

			// Listeners receive a message object holding only the phone number of the removed
			// conversation.
			SecondSms sms = new SecondSms();
			sms.setPhoneNumber(phoneNumber);
			sendMsgChangeBroadcast(sms);
		}
	}

	private void sendMsgChangeBroadcast(SecondSms sms) {
		Intent intent = new Intent(SECONDMSG_CHANGE);
		// Limiting the broadcast to this package keeps it inside the app; the "sms" extra may be
		// null.
		intent.setPackage(context.getPackageName());
		intent.putExtra("sms", sms);
		context.sendBroadcast(intent);

	}

	/**
	 * 验证并检查号码是否支持发送
	 * 
	 * @param phoneNumbers
	 *            要验证的号码
	 * @return 如果号码前缀不支持或长度不是11位 则返回false 否则返回true
	 */
	public boolean checkNumber(String... phoneNumbers) {
		// Stops at the first number that fails and shows a toast for it; an empty argument list
		// returns true. Every accepted prefix, including "95040", also requires exactly 11
		// characters.
		for (String phoneNumber : phoneNumbers) {
			boolean success = true;
			if (phoneNumber.startsWith("13") || phoneNumber.startsWith("14")
					|| phoneNumber.startsWith("15")
					|| phoneNumber.startsWith("18")
					|| phoneNumber.startsWith("95040")) {
				if (phoneNumber.length() != 11) {
					Toast.makeText(context, "请输入11位电话号码", Toast.LENGTH_SHORT).show();
					success = false;
					return success;
				}
			} else {
				Toast.makeText(context, "对不起,禁止向此号码发送短信",
						Toast.LENGTH_SHORT).show();
				success = false;
				return success;
			}

		}
		return true;

	}

	/**
	 * Uses 67 characters per extra part and a signature length of 10, unless the current user's
	 * info gives non-zero values. The first part holds 70 minus the signature. Within it, the tip
	 * is the number of characters left: 60 typed gives "0". Beyond it, the tip is the remainder
	 * followed by the part count: 61 gives n=2, m=67, r=66, so "66(2)"; 128 gives n=3, m=134,
	 * r=66, so "66(3)".
	 */
	public static String getSmsTip(int length) {
		UserManager userManager = UserManager.getInstance();
		SecUserInfo userInfo = userManager.getUserInfoNow();
		String countText = "";

		int singleSmsByteNumber = 67;
		if (userInfo != null && userInfo.getSmsLength() != 0) {
			singleSmsByteNumber = userInfo.getSmsLength();
		}
		int signLength = 10;
		if (userInfo != null && userInfo.getSmsSign() != 0) {
			signLength = userInfo.getSmsSign();
		}
		if (length <= 70 - signLength) {
			countText = String.valueOf(70 - signLength - length);
		} else {
			int n = (length - (70 - signLength + 1)) / singleSmsByteNumber + 2;
			int m = (n - 1) * singleSmsByteNumber;
			int r = m - (length - (70 - signLength));
			countText = String.valueOf(r) + "(" + n + ")";
		}

		return countText;

	}

	/**
	 * The first part holds 70 minus the signature length, and each further allowed part adds the
	 * per-part size. With the defaults and 3 parts allowed: 2*67+60 = 194; with 1 part: 60.
	 */
	public static int getSmsMaxLength() {
		UserManager userManager = UserManager.getInstance();
		SecUserInfo userInfo = userManager.getUserInfoNow();
		int smsLength;
		int singleSmsByteNumber = 67;
		if (userInfo != null && userInfo.getSmsLength() != 0) {
			singleSmsByteNumber = userInfo.getSmsLength();
		}
		int signLength = 10;
		if (userInfo != null && userInfo.getSmsSign() != 0) {
			signLength = userInfo.getSmsSign();
		}
		int maxSmsCount = 1;
		if (userInfo != null && userInfo.getSmsCount() != 0) {
			maxSmsCount = userInfo.getSmsCount();
		}
		if(maxSmsCount == 1){
			smsLength = 70 - signLength;
		} else {
			smsLength = (maxSmsCount -1)* singleSmsByteNumber
			+ 70 - signLength;
		}

		return smsLength;
	}

}
