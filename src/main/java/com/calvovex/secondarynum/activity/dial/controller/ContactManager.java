/*
 * Keeps static caches of device contacts, dial records, block records and a pinyin-indexed contact
 * list. All four are loaded together by init, which any getter or finder calls when it finds its
 * own field null. The search methods scan savedContactList and write the match type and span onto
 * each PhoneContact in the cache itself. A later search therefore overwrites what an earlier
 * result list shows. convertPinyin2Num turns a name's pinyin into phone keypad digits, so typed
 * digits can match names.
 */
package com.calvovex.secondarynum.activity.dial.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.secondarynum.activity.blocklist.module.BlockLogItem;
import com.calvovex.secondarynum.activity.dial.module.DialRecord;
import com.calvovex.secondarynum.activity.dial.module.PhoneContact;
import com.calvovex.util.pinyin4j.Cn2Spell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ContactManager {
	
	/**
	 * Set by init. getAllRecords and getAllBlocks use it, so it must be assigned before they run.
	 */
	public static DialRecordManager dialRecordManager;

	public static List<ContactInfo> listSaveContact;//所有联系人
	public static List<DialRecord> allRecordList;//所有通话记录
	public static List<BlockLogItem> allBlockList;//所有拦截记录
	/**
	 * Replaced as a whole, never edited in place, each time getPhoneContacts runs.
	 */
	public static List<PhoneContact> savedContactList;//所有联系人+拼音缓存
	
	/**
	 * 加载联系人、通话记录和拦截记录缓存
	 * @param context Context
	 */
	public static void init(Context context) {
		// Created first because the record and block loads below call through it.
		dialRecordManager = new DialRecordManager(context);
		ContactManager.getPhoneContacts(context);
		ContactManager.getAllPhoneContacts(context);
		ContactManager.getAllRecords(context);
		ContactManager.getAllBlocks(context);
	}
	
	/**
	 * 获取联系人姓名
	 * @param context Context
	 * @param PhoneNumber String 号码
	 * @return String 联系人姓名
	 */
	public static String getNameByPhoneNumber(Context context, String PhoneNumber) {
		// Lazy init loads all four caches, not only this one.
		if (savedContactList == null) {
			init(context);
		}
		if (PhoneNumber != null) {
			for(PhoneContact phoneContact:savedContactList){
				// Matches on exact string equality with the stored number. So "138 1234" and
				// "1381234" do not match. Returns "" when nothing matches or the number is null.
				if (phoneContact.getPhoneNumber().equals(PhoneNumber)) {
					return phoneContact.getContactName();
				}
			}
		}
		return "";
	}
	
	/**
	 * 获取联系人列表
	 * @param context Context
	 * @return List<ContactInfo> 联系人列表
	 */
	public static List<ContactInfo> getAllPhone(Context context) {
		if (listSaveContact == null) {
			init(context);
		}
		return listSaveContact;
	}
	
	/**
	 * 获取所有通话记录
	 * @param context Context
	 * @return List<DialRecord> 通话记录列表
	 */
	public static List<DialRecord> getAllRecord(Context context) {
		if (allRecordList == null) {
			init(context);
		}
		return allRecordList;
	}
	
	/**
	 * 获取所有拦截记录
	 * @param context Context
	 * @return List<BlockLogItem> 拦截记录列表
	 */
	public static List<BlockLogItem> getAllBlock(Context context) {
		if (allBlockList == null) {
			init(context);
		}
		return allBlockList;
	}
	
	/**
	 *  获取所有联系人
	 * @param context Context
	 * @return List<ContactInfo> 联系人列表
	 */
	public static List<ContactInfo> getAllPhoneContacts(Context context) {
		listSaveContact = new ContactInfo(context).getAllContacts();
		// A null result gives an empty list to the caller, but the listSaveContact field stays
		// null.
		return listSaveContact!=null?listSaveContact:new ArrayList<ContactInfo>();
	}
	
	/**
	 * 获取所有通话记录
	 * @param context Context
	 * @return List<DialRecord> 通话记录列表
	 */
	public static List<DialRecord> getAllRecords(Context context) {
		allRecordList = dialRecordManager.getDialLogs(context);
		return allRecordList;
	}
	
	/**
	 * 获取所有拦截记录
	 * @param context Context
	 * @return List<BlockLogItem> 拦截记录列表
	 */
	public static List<BlockLogItem> getAllBlocks(Context context) {
		allBlockList = dialRecordManager.getBlockLogs(context);
		return allBlockList;
	}

	/**
	 * 按拼音、号码或姓名查询
	 * @param context Context
	 * @param cond String 查询条件
	 * @return List<PhoneContact> 查询结果
	 */
	public static List<PhoneContact> findByCombo(Context context, String cond) {
		if (savedContactList == null) {
			init(context);
		}
		List<PhoneContact> mFoundList = new ArrayList<PhoneContact>();
		
		// Checks are tried in order, and only the first hit counts. Full pinyin substring,
		// ignoring case, gives type 2. Initials as a prefix, case-sensitive, gives type 3. Phone
		// substring gives type 1. Name substring gives type 4. Every contact has its match fields
		// rewritten, and misses get type 0. End is start plus cond length, exclusive.
		if (!cond.equals("")) {
			int numLength = cond.length();
			for (PhoneContact contact : savedContactList) {
	
				if (contact.getPinyinAll().toLowerCase(Locale.getDefault()).indexOf(cond.toLowerCase(Locale.getDefault())) != -1) {
					//拼音全部匹配
					int indexStart = contact.getPinyinAll().toLowerCase(Locale.getDefault()).indexOf(cond.toLowerCase(Locale.getDefault()));
					mFoundList.add(contact);
					contact.setMatchType(2);
					contact.setMatchStart(indexStart);
					contact.setMatchEnd(indexStart + numLength);
				} else if (contact.getPinyinSimple().indexOf(cond) == 0) {
					//拼音首字母匹配
					mFoundList.add(contact);
					contact.setMatchType(3);
					contact.setMatchStart(0);
					contact.setMatchEnd(numLength);
				} else if (contact.getPhoneNumber().indexOf(cond) != -1) {
					//号码匹配
					int indexStart = contact.getPhoneNumber().indexOf(cond);
					mFoundList.add(contact);
					contact.setMatchType(1);
					contact.setMatchStart(indexStart);
					contact.setMatchEnd(indexStart + numLength);
				} else if (contact.getContactName().indexOf(cond) != -1) {
					//姓名匹配
					int indexStart = contact.getContactName().indexOf(cond);
					mFoundList.add(contact);
					contact.setMatchType(4);
					contact.setMatchStart(indexStart);
					contact.setMatchEnd(indexStart + numLength);
				} else {
					//无匹配
					contact.setMatchType(0);
					contact.setMatchStart(0);
					contact.setMatchEnd(0);
				}
			}	
			return mFoundList;
		} else {
			// An empty query returns every contact in a new list, with all match marks cleared.
			for (PhoneContact contact : savedContactList) {
				contact.setMatchType(0);
				contact.setMatchStart(0);
				contact.setMatchEnd(0);
				mFoundList.add(contact);
			}
			return mFoundList;
		}
	}
	
	/**
	 * 号码查询
	 * @param context Context
	 * @param num String 号码
	 * @return PhoneContact 第一个匹配的联系人，无匹配时为null
	 */
	public static PhoneContact findByPhoneNumber(Context context, String num) {
		if (savedContactList == null) {
			init(context);
		}
		PhoneContact result = null;
		// Returns the first contact in sorted order whose number contains num anywhere, or null if
		// none does.
		for (PhoneContact contact : savedContactList) {
			if (contact.getPhoneNumber().indexOf(num) != -1) {
				result = contact;
				break;
			}
		}
		return result;
	}

	/**
	 * 核心号码查询
	 * @param context Context
	 * @param num String 数字串
	 * @return List<PhoneContact> 查询结果
	 */
	public static List<PhoneContact> findByNumber(Context context, String num) {
		if (savedContactList == null) {
			init(context);
		}
		List<PhoneContact> mFoundList;
		if ("".equals(num)) {
			// An empty query returns the cache list itself, not a copy. Its match fields are left
			// as the last search set them.
			mFoundList = savedContactList;
		} else {
			mFoundList = new ArrayList<PhoneContact>();
			int numLength = num.length();
			for (PhoneContact contact : savedContactList) {
				// numberAll and numberSimple are the keypad digits of the pinyin, so typed digits
				// match names. Priority is full digits (type 2), then initial digits as a prefix
				// (type 3), then the raw phone number (type 1).
				if (contact.getNumberAll().indexOf(num) != -1) {
					//号码字符匹配
					int indexStart = contact.getNumberAll().indexOf(num);
					mFoundList.add(contact);
					contact.setMatchType(2);
					contact.setMatchStart(indexStart);
					contact.setMatchEnd(indexStart + numLength);
				} else if (contact.getNumberSimple().indexOf(num) == 0) {
					//号码首字母匹配
					mFoundList.add(contact);
					contact.setMatchType(3);
					contact.setMatchStart(0);
					contact.setMatchEnd(numLength);
				} else if (contact.getPhoneNumber().indexOf(num) != -1) {
					//号码本身匹配
					int indexStart = contact.getPhoneNumber().indexOf(num);
					mFoundList.add(contact);
					contact.setMatchType(1);
					contact.setMatchStart(indexStart);
					contact.setMatchEnd(indexStart + numLength);
				} else {
					//无匹配
					contact.setMatchType(0);
					contact.setMatchStart(0);
					contact.setMatchEnd(0);
				}
			}			
		}
		return mFoundList;
	}
	
	/**
	 * 获取联系人列表，并附带拼音解析
	 * @param context Context
	 * @return List<PhoneContact> 联系人列表
	 */
	public static List<PhoneContact> getPhoneContacts(Context context) {
		List<PhoneContact> phoneContacts = new ArrayList<PhoneContact>();
		ContentResolver resolver = context.getContentResolver();
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, null, null, null, null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				PhoneContact phoneContact = new PhoneContact();
				String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
				phoneContact.setPhoneNumber(phoneNumber);
				String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
				phoneContact.setContactName(contactName);
				long contactId = phoneCursor.getLong(phoneCursor.getColumnIndex(Phone.CONTACT_ID));
				phoneContact.setContactId(contactId);
				phoneContact.setPinyinAll(Cn2Spell.converterToSpellWithHeader(phoneContact.getContactName()));
				phoneContact.setPinyinSimple(Cn2Spell.converterToFirstSpell(phoneContact.getContactName()));
				
				// Digit strings are built from the pinyin, and the conversion keeps one character
				// per character. So match offsets in numberAll line up with pinyinAll.
				phoneContact.setNumberAll(convertPinyin2Num(phoneContact.getPinyinAll()));
				phoneContact.setNumberSimple(convertPinyin2Num(phoneContact.getPinyinSimple()));

				phoneContact.setPositions(Cn2Spell.getPositions(phoneContact.getPinyinAll()));
				phoneContacts.add(phoneContact);
			}
			phoneCursor.close();
		}
		// 进行排序
		Collections.sort(phoneContacts);
		// Assigned only after the list is fully built and sorted, so searches never scan a
		// half-filled list.
		savedContactList = phoneContacts;
		return phoneContacts;
	}
	
	/**
	 * 拼音转换成数字
	 * @param pinyin String 拼音
	 * @return String 数字串
	 */
	private static String convertPinyin2Num(String pinyin) {
		// 核心数字匹配 
		StringBuilder number = new StringBuilder();
		// Letters map to the standard phone keypad groups in either case, and digits map to
		// themselves. Any other character, such as '0', a space or a non-ASCII char, is copied
		// unchanged. Example: "zhang" becomes 9,4,2,6,4, giving "94264".
		for (int j = 0; j < pinyin.length(); j++) {
			char py = pinyin.charAt(j);
			if (py == '1') {
				number.append('1');
			} else if (py == '2' || py == 'a' || py == 'b' || py == 'c'|| py == 'A' || py == 'B' || py == 'C') {
				number.append('2');
			} else if (py == '3' || py == 'd' || py == 'e' || py == 'f'|| py == 'D' || py == 'E' || py == 'F') {
				number.append('3');
			} else if (py == '4' || py == 'g' || py == 'h' || py == 'i'|| py == 'G' || py == 'H' || py == 'I') {
				number.append('4');
			} else if (py == '5' || py == 'j' || py == 'k' || py == 'l'|| py == 'J' || py == 'K' || py == 'L') {
				number.append('5');
			} else if (py == '6' || py == 'm' || py == 'n' || py == 'o'|| py == 'M' || py == 'N' || py == 'O') {
				number.append('6');
			} else if (py == '7' || py == 'p' || py == 'q' || py == 'r'|| py == 's' || py == 'P' || py == 'Q' || py == 'R' || py == 'S') {
				number.append('7');
			} else if (py == '8' || py == 't' || py == 'u' || py == 'v'|| py == 'T' || py == 'U' || py == 'V') {
				number.append('8');
			} else if (py == '9' || py == 'w' || py == 'x' || py == 'y'|| py == 'z' || py == 'W' || py == 'X' || py == 'Y'|| py == 'Z') {
				number.append('9');
			} else {
				number.append(py);
			}
		}
		return number.toString();
	}
	
}
