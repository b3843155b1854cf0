/*
 * Reads, creates, edits and deletes device contacts through the Android contacts provider, and
 * turns contact photos into rounded square bitmaps. A ContactInfo instance is both a value holder
 * (id, name, comma-joined numbers, email, alias, photo id, group names) and the entry point for
 * instance queries that use its stored Context, so that Context must first be set by the Context
 * constructor, initContext or removeSelf(Context). Static helpers take a Context and build
 * instances, or the nested PhoneInfo, EmailInfo, EventInfo and OrganizationInfo records, from
 * cursor columns read by position. Writes go through a raw contact id: createNewContact inserts
 * the raw contact row before any of its data rows, and save looks the id up with getRawContactId
 * before it deletes, updates or inserts each kind of data row. Lists of contacts are ordered by
 * alias through compareTo.
 */
package com.calvovex.meeting.conact;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.ChineseUtils;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.secondarynum.activity.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements Comparable so that Collections.sort in getAllContacts can order contacts by alias.
 * Instance methods that touch the provider read the context field, while the static helpers take a
 * Context argument instead.
 */
public class ContactInfo implements Comparable<ContactInfo>, Serializable {

	private static final long serialVersionUID = -9219615548861103436L;
	private static String TAG = "ContactInfo";
	/**
	 * Both account constants are null. createNewContact writes them into the account name and
	 * account type columns of every raw contact it inserts.
	 */
	public static final String ACCOUNT_NAME = null;
	public static final String ACCOUNT_TYPE = null;

	public static final Uri CONTACT_URI = ContactsContract.Contacts.CONTENT_URI;
	public static final Uri PHONE_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	public static final Uri EMAIL_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
	public static final Uri DATA_URI = ContactsContract.Data.CONTENT_URI;

	/**
	 * Separator for several numbers held in the single phoneNos string. getAllContactsWithPhone
	 * joins with it and insertPhoneInfor splits on it, so "111,222" becomes two phone rows.
	 */
	public static final String PHONE_SPLIT = ",";
	public static final int PHOTO_SIZE = 100;
	public static final String PHOTO_PREFIX = "android263";
	public static final String PHOTO_SUFFIX = ".jpg";
	/**
	 * Used by addGroupName. Because groupName starts as "", the first call produces a leading tab:
	 * adding "A" gives "\tA".
	 */
	public static final String GROUP_NAME_DELIM = "\t";
	/**
	 * Returned by every translateType when the stored type text is missing or not all digits, so
	 * callers can tell "no usable type" apart from a real provider type code.
	 */
	public static final int NULL_TYPE = 0x5555;

	/**
	 * Cursor columns are read by index everywhere in this class: 0 id, 1 display name, 2 has-phone
	 * flag, 3 lookup key, 4 photo id, 5 last contacted, 6 lookup key again. Inserting or
	 * reordering entries shifts every getString(n) that reads this projection.
	 */
	public static final String[] contactColumns = new String[] {
			ContactsContract.Contacts._ID,
			ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.Contacts.HAS_PHONE_NUMBER,
			ContactsContract.Contacts.LOOKUP_KEY,
			ContactsContract.Contacts.PHOTO_ID,
			ContactsContract.Contacts.LAST_TIME_CONTACTED,
			ContactsContract.Contacts.LOOKUP_KEY };

	/**
	 * Index 0 is the number, 1 the type code and 2 the data row id. getPhoneDetail builds
	 * PhoneInfo from exactly these positions.
	 */
	public static final String[] phoneNoColumns = new String[] {
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.TYPE,
			ContactsContract.CommonDataKinds.Phone._ID, };

	/**
	 * Index 0 is the address, 1 the type and 2 the row id, matching the getString calls in
	 * getEmailDetail.
	 */
	public static final String[] emailColumns = new String[] {
			Email.ADDRESS, Email.TYPE, Email._ID };

	/**
	 * Index 0 is the start date, 1 the type and 2 the row id, as read by getEventDetail.
	 */
	public static final String[] eventColumns = new String[] {
			ContactsContract.CommonDataKinds.Event.START_DATE,
			ContactsContract.CommonDataKinds.Event.TYPE,
			ContactsContract.CommonDataKinds.Event._ID };

	/**
	 * Index 0 id, 1 company, 2 title, 3 job description, 4 department, 5 office location, 6 type.
	 * getOrgDetail passes them in the OrganizationInfo constructor's argument order, which differs
	 * from this column order.
	 */
	public static final String[] organizationColumns = new String[] {
			ContactsContract.CommonDataKinds.Organization._ID,
			ContactsContract.CommonDataKinds.Organization.COMPANY,
			ContactsContract.CommonDataKinds.Organization.TITLE,
			ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION,
			ContactsContract.CommonDataKinds.Organization.DEPARTMENT,
			ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION,
			ContactsContract.CommonDataKinds.Organization.TYPE, };

	/**
	 * Null when the no-argument constructor or a value constructor was used. removeContact checks
	 * it and throws, but the other instance queries call it directly and would throw
	 * NullPointerException.
	 */
	private Context context;
	/**
	 * Holds group names joined with GROUP_NAME_DELIM.
	 */
	private String groupName = "";
	private String name;
	/**
	 * Either a comma-joined list of numbers or a single number. The seven-argument constructor
	 * strips dashes from it, but setPhoneNos stores its argument as given.
	 */
	private String phoneNos;
	private String email;
	private String id;
	/**
	 * The constructor stores the alias with all whitespace removed and lower-cased. It stays ""
	 * when a null alias is passed, so compareTo never dereferences a null alias on this side.
	 */
	private String alias = "";
	/**
	 * Photo id text taken from the PHOTO_ID column (index 4 of contactColumns), not a file path.
	 */
	private String photo = "";

	private boolean hasPhone = false;
	private String lookupKey = "";
	private String mainPhone = null;
	/**
	 * Set true by getRenderedBitMap, false when a photo source is missing, and reset by the photo
	 * branch of save.
	 */
	private boolean hasPhoto = false;

	public ContactInfo() {
	}

	public ContactInfo(Context context) {
		this.context = context;
	}

	/**
	 * Normalises its input: a number "555-0100" is stored as "5550100", and an alias "Zhang San"
	 * is stored as "zhangsan". A null number stays null and a null alias leaves alias as "".
	 */
	@SuppressLint("DefaultLocale")
	public ContactInfo(String contactId, String name, String phoneNo,
			String email, String alias, String photoId, boolean hasPhone) {
		this.name = name;
		this.phoneNos = phoneNo != null ? phoneNo.replaceAll("-", "") : null;
		this.email = email;
		this.id = contactId;

		if (alias != null) {
			this.alias = alias.replaceAll("[\\s]", "").toLowerCase();
		}

		this.photo = photoId;
		this.hasPhone = hasPhone;

	}

	/**
	 * Returns this so that a value object can be given a context and used in a single expression,
	 * for example new ContactInfo(...).initContext(ctx).removeSelf().
	 */
	public ContactInfo initContext(Context context) {
		this.context = context;
		return this;
	}

	/**
	 * Same as the full constructor with hasPhone fixed to true.
	 */
	public ContactInfo(String contactId, String name, String phoneNo,
			String email, String alias, String photoId) {
		this(contactId, name, phoneNo, email, alias, photoId, true);
	}

	/**
	 * Phone and email are passed as null. The lookup key is assigned after delegation because the
	 * delegated constructors have no lookup-key parameter.
	 */
	public ContactInfo(String contactId, String name, String lookupKey,
			String alias, String photo) {
		this(contactId, name, null, null, alias, photo);
		this.lookupKey = lookupKey;
	}

	public List<ContactInfo> getAllContacts() {
		// Sorted with compareTo before it is returned, so the list comes back in alias order.
		// Contacts whose alias and name match case-insensitively are all kept, in the order read.
		List<ContactInfo> contactList = new LinkedList<ContactInfo>();
		try {
			Cursor cursor = context.getContentResolver().query(CONTACT_URI,
					contactColumns, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					String tmpContactId = cursor.getString(0);
					String tmpLookupKey = cursor.getString(3);
					String tmpName = cursor.getString(1);
					String tmpAlias = ChineseUtils.getPinYinName(tmpName);
					String tmpPhoto = cursor.getString(4);
					contactList.add(new ContactInfo(tmpContactId, tmpName,
							tmpLookupKey, tmpAlias, tmpPhoto));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			BaseHelper.log(TAG, e.getMessage() + "空指针异常了");
		}
		Collections.sort(contactList);
		return new LinkedList<ContactInfo>(contactList);
	}

	/**
	 * Runs one phone query per contact after the contact query, using this instance's context.
	 * Each contact's numbers come from getPhoneList with blanks and exact duplicates removed,
	 * joined with commas, for example "111,222".
	 */
	public List<ContactInfo> getAllContactsWithPhone() {
		List<ContactInfo> contactList = this.getAllContacts();
		for (ContactInfo contact : contactList) {
			contact.setPhoneNos(StringUtils.join(getPhoneList(this.context,
					contact.getId()), PHONE_SPLIT));
		}
		return contactList;
	}

	/**
	 * Each id is deleted through removeContact, which skips null or blank ids and returns 0 for
	 * them.
	 */
	public void removeContacts(List<String> removeArray) {
		int deleteCount = 0;
		for (String tmpId : removeArray) {
			deleteCount += removeContact(tmpId);
		}
	}

	/**
	 * Returns the number of rows the provider deleted for the contact URI with the id appended. A
	 * null or blank id returns 0 before the context is checked, so that case never throws even
	 * when context is null.
	 */
	public int removeContact(String tmpId) {
		int delete = 0;

		if (tmpId != null && !tmpId.trim().equals("")) {
			Uri deleteUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, tmpId);
			if (context == null) {
				throw new RuntimeException("Context is null");
			}
			delete = context.getContentResolver().delete(deleteUri, null,null);
		}
		return delete;
	}

	public int removeSelf() {
		return removeContact(this.getId());
	}

	public int removeSelf(Context context) {
		this.context = context;
		return removeContact(this.getId());
	}

	/**
	 * Returns null when the id is empty or no contact row matches. Otherwise the phone provider is
	 * queried only when column 2 (has phone number) is not "0", and rows with blank numbers are
	 * skipped.
	 */
	public ContactInfo queryContact() {
		ContactInfo contact = null;
		if (this.getId() != null && !this.getId().equals("")) {
			String[] phoneNoColumns = new String[] { Phone.NUMBER };
			Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
			Uri phoneNoUril = Phone.CONTENT_URI;

			Uri queryContactUri = Uri.withAppendedPath(contactsUri, this.getId());
			Cursor contactCursor = context.getContentResolver().query(
					queryContactUri, contactColumns, null, null, null);
			if (contactCursor.moveToFirst()) {
				String contactId = contactCursor.getString(0);
				String name = contactCursor.getString(1);
				String tmpAlias = contactCursor.getString(6);
				String tmpPhoto = contactCursor.getString(4);
				String phoneNos = "";
				boolean hasPhone = !contactCursor.getString(2).equals("0");
				// Query phone info
				if (hasPhone) {
					Cursor phoneNoCursor = context.getContentResolver().query(
							phoneNoUril, phoneNoColumns, "contact_id=?",
							new String[] { contactId }, null);
					if (phoneNoCursor.moveToFirst()) {
						do {
							String phoneNo = phoneNoCursor.getString(0);
							if (phoneNo == null || phoneNo.trim().equals("")) {
								// Inside a do-while, continue jumps to the moveToNext() test, so
								// the cursor still advances past the blank row.
								continue;
							}
							phoneNos += phoneNo;
						} while (phoneNoCursor.moveToNext());
					}
					phoneNoCursor.close();
				}

				contact = new ContactInfo(contactId, name, phoneNos, null,
						tmpAlias, tmpPhoto);
			}
			contactCursor.close();
		}
		return contact;
	}

	/**
	 * Matches Phone.NUMBER by exact string equality, so "555-0100" does not find a row stored as
	 * "5550100". Only the first matching phone row is used, and the method returns null when
	 * nothing matches.
	 */
	public static ContactInfo queryContactByPhone(Context contextArg,
			String phoneNO) {
		ContactInfo tmpContact = null;
		ContentResolver db = contextArg.getContentResolver();
		Cursor phoneCursor = db.query(PHONE_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID },
				Phone.NUMBER+"=?", new String[] { phoneNO }, null);

		if (phoneCursor.moveToFirst()) {
			// The id is trimmed only for the returned object. The contact lookup below passes the
			// untrimmed column value.
			String tmpContactId = phoneCursor.getString(0).trim();
			Cursor contactCursor = db.query(CONTACT_URI, contactColumns,
					"_id=?", new String[] { phoneCursor.getString(0) }, null);

			if (contactCursor.moveToFirst()) {
				String tmpName = contactCursor.getString(1);

				// An empty display name is replaced by the alienLabel resource, and the alias is
				// then built from that label.
				if (StringUtils.isEmpty(tmpName)) {
					tmpName = contextArg.getResources().getString(
							R.string.alienLabel);
				}

				tmpContact = new ContactInfo(tmpContactId, tmpName, phoneNO,
						null, ChineseUtils.getPinYinName(tmpName), null);
			}
			contactCursor.close();
		}

		phoneCursor.close();
		return tmpContact;
	}

	/**
	 * True when the name is empty or equals the aliAccountForbidden resource text.
	 */
	public boolean isAlien(Context conetext) {
		return StringUtils.isEmpty(this.name)
				|| conetext.getResources().getString(R.string.aliAccountForbidden).equals(this.name);
	}

	/**
	 * Finds a raw contact id from the first row of the contact's data directory, then checks
	 * RawContacts for a row with this contact id. When that row exists, the method rewrites the
	 * structured-name row, deletes every phone row of the contact and inserts the numbers in
	 * phoneNos again. It returns -1 on every path; the counts are only logged.
	 */
	public int updateContact() {
		ContentValues contentValue;

		Uri rawContactUri = Uri.withAppendedPath(
				ContactsContract.Contacts.CONTENT_URI, this.getId());
		rawContactUri = Uri.withAppendedPath(rawContactUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY);
		String rawContactKey;

		Cursor rawContactCursor = context.getContentResolver().query(rawContactUri,
				new String[] { "raw_contact_id" }, null, null, null);
		if (rawContactCursor.moveToFirst()) {
			BaseHelper.log(TAG, "rawContactId==" + rawContactCursor.getString(0));
		}
		rawContactKey = rawContactCursor.getString(0);
		rawContactCursor.close();

		int updateCount = 0;
		Cursor contactCursor = context.getContentResolver().query(
				RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
				RawContacts.CONTACT_ID + "=?", new String[] { this.getId() },
				null);

		if (contactCursor.moveToFirst()) {
			BaseHelper.log(TAG, " rawContactKey id==" + rawContactKey);
			contactCursor.close();
			contentValue = new ContentValues();
			// Phone.NUMBER and StructuredName.DISPLAY_NAME both name the data1 column, so this
			// value lands in the display-name column of the structured-name row selected below.
			contentValue.put(Phone.NUMBER, this.getName());

			updateCount = context.getContentResolver().update(Data.CONTENT_URI,
					contentValue,
					Data.MIMETYPE+"=? and "+Data.RAW_CONTACT_ID+"=? ",
					new String[] {
							StructuredName.CONTENT_ITEM_TYPE, rawContactKey });
			BaseHelper.log(TAG, " Name update count==" + updateCount);

			// Deletes every phone row of the contact across all of its raw contacts, not only
			// rawContactKey. The numbers are then inserted again under rawContactKey alone.
			int deletePhoneCount = context.getContentResolver().delete(DATA_URI,
					Data.CONTACT_ID+"=? and "+Data.MIMETYPE+"=? ",
					new String[] { this.getId(), Phone.CONTENT_ITEM_TYPE });

			BaseHelper.log(TAG, "Delete phone count: " + deletePhoneCount);
			insertPhoneInfor(rawContactKey);
		} else {
			contactCursor.close();
		}

		BaseHelper.log(TAG, "update count==" + updateCount);
		return -1;
	}

	/**
	 * Inserts one phone data row per number in phoneNos, splitting on PHONE_SPLIT, under the given
	 * raw contact. Type 1 is Phone.TYPE_HOME in the provider's constants. The ContentValues is
	 * cleared after each insert so that it can be reused.
	 */
	public void insertPhoneInfor(String rawContactId) {
		String[] phoneArray = new String[] { this.phoneNos };
		if (this.phoneNos.contains(PHONE_SPLIT)) {
			phoneArray = this.phoneNos.split(PHONE_SPLIT);
		}
		ContentValues values = new ContentValues();

		for (String tmpPhone : phoneArray) {
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Phone.NUMBER, tmpPhone);
			values.put(Phone.TYPE, 1);
			this.context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI,values);
			values.clear();
		}
	}

	/**
	 * Returns the display name of the first phone row whose number equals the argument exactly. It
	 * returns null when no row matches, when the cursor is null, or when the query throws.
	 */
	public static String getNameByNumber(Context context, String vPhoneNumber) {

		String tmpName = null;
		try {
			Cursor cursor = context.getContentResolver().query(PHONE_URI,
					new String[] { Phone.DISPLAY_NAME }, Phone.NUMBER + "=?",
					new String[] { vPhoneNumber }, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					tmpName = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			BaseHelper.log(TAG, e.getMessage() + "。。空指针了。。");
		}
		return tmpName;
	}

	/**
	 * Decodes the contact's provider photo in two passes and returns it rendered by
	 * getRenderedBitMap. The first pass reads only the bounds; the sample ratio is the shorter
	 * side divided by size, so a 300x200 photo with size 100 gives 2 and is decoded at half size.
	 * A photo smaller than size gives 0, which BitmapFactory treats as 1. Ids that are not all
	 * digits return null without a query.
	 */
	public Bitmap getContactPhoto(Context context, int size) {
		Bitmap bitmap = null;

		if (this.getId().matches("\\d+")) {
			Uri tmpContactUri = Uri.withAppendedPath(CONTACT_URI,
					this.getId());

			InputStream inStream = ContactsContract.Contacts
					.openContactPhotoInputStream(context.getContentResolver(),
							tmpContactUri);
			if (inStream != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(inStream, null, options);
				// Calculate inSampleSize
				int ratio = Math.min(options.outHeight, options.outWidth) / size;

				options.inJustDecodeBounds = false;
				options.inSampleSize = ratio;

				try {
					// The bounds pass consumed the stream, so it is reset before the real decode
					// reads it from the start again.
					inStream.reset();
					BaseHelper.log(TAG,"decode contact imageSize: " + inStream.available());
				} catch (IOException e) {
					e.printStackTrace();
				}

				bitmap = BitmapFactory.decodeStream(inStream, null, options);

				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				bitmap = getRenderedBitMap(bitmap, size);
			} else {
				// No stream means the contact has no photo.
				this.hasPhoto = false;
			}
		}

		return bitmap;
	}

	/**
	 * Same two-pass sampling as the provider version, reading from a file path; a missing file
	 * returns null and clears hasPhoto.
	 */
	public Bitmap getContactPhoto(File file, int size) {
		Bitmap bitmap = null;

		if (file.exists()) {

			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);

			// Calculate inSampleSize
			int ratio = Math.min(options.outHeight, options.outWidth) / size;

			options.inJustDecodeBounds = false;
			options.inSampleSize = ratio;

			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

			bitmap = getRenderedBitMap(bitmap, size);
		} else {
			this.hasPhoto = false;
		}
		return bitmap;
	}

	/**
	 * Crops the centred square of the bitmap, scales it into a size by size ARGB_8888 canvas and
	 * clips it to a rounded rectangle with a corner radius of 10. For a 200x120 bitmap, destSize
	 * is 120 and the crop starts at x 40, y 0.
	 */
	public Bitmap getRenderedBitMap(Bitmap bitmap, int size) {

		Rect rect = new Rect(0, 0, size, size);

		RectF rectf = new RectF(rect);
		int mapHeight = bitmap.getHeight();
		int mapWidth = bitmap.getWidth();
		int destSize = Math.min(bitmap.getHeight(), bitmap.getWidth());

		// extract the square bitmap for oval or circle type shape
		Bitmap squareMap = Bitmap.createBitmap(bitmap, (mapWidth - destSize)/ 2,
				(mapHeight - destSize) / 2, destSize, destSize);

		Bitmap croppedBitmap = Bitmap.createBitmap(size, size,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(croppedBitmap);

		// Starts from a fully transparent canvas, so the rounded corners stay see-through.
		canvas.drawARGB(0, 0, 0, 0);

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);

		// The white rounded rectangle acts as a mask. With SRC_IN set next, the bitmap's pixels
		// are kept only where this shape was drawn.
		canvas.drawRoundRect(rectf, 10f, 10f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Maps the whole square onto rect, which scales it to size by size whatever the decoded
		// resolution is.
		canvas.drawBitmap(squareMap,new Rect(0, 0, squareMap.getWidth(), squareMap.getHeight()),rect, paint);

		hasPhoto = true;
		return croppedBitmap;
	}

	public static ContactInfo queryContact(Context context, String contactId) {
		return queryContact(context, contactId, null);
	}

	/**
	 * With no lookup key the contact is addressed by id alone; with one, getLookupUri combines
	 * both, and contactId must then parse as a long. Returns null when no row matches or when the
	 * display name is empty. Phone numbers are joined with commas, and empty numbers or numbers
	 * already contained in the joined text are skipped.
	 */
	public static ContactInfo queryContact(Context context, String contactId,
			String lookupKey) {
		ContactInfo tmpContact = null;
		Uri queryUri;

		if(StringUtils.isEmpty(lookupKey)){
			queryUri = Uri.withAppendedPath(ContactInfo.CONTACT_URI, contactId);
		}else{
			queryUri = ContactsContract.Contacts.getLookupUri(Long
				.parseLong(contactId), lookupKey);
		}
		
		Cursor contactCursor = context.getContentResolver().query(queryUri,
				ContactInfo.contactColumns, null, null, null);
		String tmpPhoneNo = "";
		String tmpEmail = "";
		if (contactCursor.moveToFirst()) {
			String tmpName = contactCursor.getString(1);
			String tmpPhtoId = contactCursor.getString(4);
			String tmpAlias = ChineseUtils.getPinYinName(tmpName);
			if (StringUtils.isEmpty(tmpName)) {
				return null;
			}

			boolean hasNumber = !"0".equals(contactCursor.getString(2));

			if (hasNumber) {
				Cursor phoneCursor = context.getContentResolver().query(
						PHONE_URI,
						phoneNoColumns,
						Phone.CONTACT_ID+"=?",
						new String[] { contactId }, null);

				if (phoneCursor.moveToFirst()) {

					do {
						String phoneNo = phoneCursor.getString(0);
						if (phoneNo == null || phoneNo.trim().equals("")
								|| tmpPhoneNo.indexOf(phoneNo) >= 0) {
							continue;
						}
						tmpPhoneNo += "," + phoneNo;
					} while (phoneCursor.moveToNext());
					// Each number was added with a leading comma, so the first character is
					// dropped: ",111,222" becomes "111,222".
					if (!tmpPhoneNo.equals(""))
						tmpPhoneNo = tmpPhoneNo.substring(1);
				}
				phoneCursor.close();
			}
			Cursor emailCursor = context.getContentResolver().query(
					ContactInfo.EMAIL_URI, emailColumns,
					Email.CONTACT_ID + "=?", new String[] { contactId }, null);
			if (emailCursor.moveToFirst()) {
				do {
					// Only the last row survives, so a contact with several emails keeps just the
					// final one. Column 0 is the email address from emailColumns.
					tmpEmail = emailCursor.getString(0);
				} while (emailCursor.moveToNext());
			}
			emailCursor.close();

			tmpContact = new ContactInfo(contactId, tmpName,
					tmpPhoneNo, tmpEmail, tmpAlias, tmpPhtoId);
		}
		contactCursor.close();

		return tmpContact;

	}

	/**
	 * A lighter lookup that reads only the name, the photo id and the alias from the name. Phone
	 * and email are left as empty strings, and the result is null when no row matches.
	 */
	public static ContactInfo queryContactName(Context context, String contactId) {
		ContactInfo tmpContact = null;
		Uri queryUri = Uri.withAppendedPath(CONTACT_URI, contactId);
		Cursor contactCursor = context.getContentResolver().query(queryUri,
				contactColumns, null, null, null);
		String tmpPhoneNo = "";
		String tmpEmail = "";
		if (contactCursor.moveToFirst()) {
			String tmpName = contactCursor.getString(1);
			String tmpPhtoId = contactCursor.getString(4);
			String tmpAlias = ChineseUtils.getPinYinName(tmpName);
			tmpContact = new ContactInfo(contactId, tmpName, tmpPhoneNo,
					tmpEmail, tmpAlias, tmpPhtoId);
		}
		contactCursor.close();
		return tmpContact;
	}

	/**
	 * Requires both the data row id and the contact id to match, so a row id that belongs to
	 * another contact yields null.
	 */
	public String getContactPhoneNo(String contactId, String phoneNoId) {

		Cursor tmpPhoneCursor = context.getContentResolver().query(
				Phone.CONTENT_URI,
				phoneNoColumns,
				Phone._ID+"=? and "+Phone.CONTACT_ID+"=?",
				new String[] { phoneNoId, contactId }, null);
		String phoneNo = null;
		if (tmpPhoneCursor.moveToFirst()) {
			phoneNo = tmpPhoneCursor.getString(0);
		}
		tmpPhoneCursor.close();
		return phoneNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNos() {
		return phoneNos;
	}

	public void setPhoneNos(String phoneNo) {
		this.phoneNos = phoneNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getMainPhone() {
		return mainPhone;
	}

	public void setMainPhone(String mainPhone) {
		this.mainPhone = mainPhone;
	}

	/**
	 * Identity is the contact id alone, and null compares as not equal. The argument is cast to
	 * ContactInfo, and this.getId() must not be null.
	 */
	public boolean equals(Object o) {
		return o == null ? false : this.getId().equals(((ContactInfo) o).getId());
	}

	/**
	 * Diagnostic method that queries Data rows and writes selected column names and values through
	 * BaseHelper.log. It returns nothing and changes no field.
	 */
	public void queryStructName() {
		BaseHelper.log(TAG, "query structure name ");
		Cursor nameCursor = context.getContentResolver().query(
				Data.CONTENT_URI, null, Data.MIMETYPE + "=?",
				new String[] { "mimetype" }, null);
		if (nameCursor.moveToFirst()) {
			int columnCount = nameCursor.getColumnCount();
			do {
				for (int i = 0; i < columnCount; i++) {
					String columnValue = nameCursor.getString(i);
					String columnName = nameCursor.getColumnName(i);
					if (columnValue != null && columnValue.equals("")) {
						BaseHelper.log(TAG, columnName + "= " + columnValue);
					}
				}
			} while (nameCursor.moveToNext());
		}
		nameCursor.close();
	}

	/**
	 * One phone data row. id is the provider's data row _ID, or null for a number not yet stored,
	 * and save uses that null to choose insert over update.
	 */
	public static class PhoneInfo {
		private String number = null;
		/**
		 * Set only through setTypeLable. getLabel derives its text from type instead.
		 */
		private String typeLable = null;
		private int type;
		private String id;

		public PhoneInfo(String id, String number, int type) {
			this.number = number;
			this.type = type;
			this.id = id;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getTypeLable() {
			return typeLable;
		}
		
		/**
		 * Uses the provider's standard label for type, with the telephoneLabel resource as the
		 * text for a custom type.
		 */
		public String getLabel(Context context){
			return Phone.getTypeLabel(context.getResources(), type,context.getString(R.string.telephoneLabel)).toString();
		}

		public void setTypeLable(String typeLable) {
			this.typeLable = typeLable;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public static int getDefaultType() {
			return Phone.TYPE_MOBILE;
		}

		/**
		 * "2" becomes 2, while null, "" or "mobile" become NULL_TYPE. The regex is checked before
		 * parseInt, so parseInt never sees non-digit text, though a digit string too long for an
		 * int would still throw.
		 */
		public static int translateType(String type) {

			return type != null && type.matches("^\\d+$") ? Integer
					.parseInt(type) : NULL_TYPE;
		}

		/**
		 * Offers the three types in the order mobile, home, work.
		 */
		public static int[] getTypes() {
			return new int[] { Phone.TYPE_MOBILE, Phone.TYPE_HOME,
					Phone.TYPE_WORK };
		}

		/**
		 * Two entries are equal when both numbers are non-null and equal; the ids are ignored.
		 * getPhoneDetail relies on this to drop repeated numbers.
		 */
		public boolean equals(Object o) {
			return this.number != null
					& ((PhoneInfo) o).number != null
					&& this.number.equals(((PhoneInfo) o).number);
		}
	}

	/**
	 * One email data row. A null id marks an address that save inserts instead of updating.
	 */
	public static class EmailInfo {
		private String email;
		private int type;
		private String id;

		public EmailInfo(String id, String email, int type) {
			this.id = id;
			this.email = email;
			this.type = type;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
		
		

		public static int getDefaultType() {
			return Email.TYPE_HOME;
		}

		public static int translateType(String type) {
			return type != null && type.matches("^\\d+$") ? Integer
					.parseInt(type) : NULL_TYPE;
		}
		
		public static int[] getTypes(){
			return new int[]{
				Email.TYPE_HOME,
				Email.TYPE_MOBILE,
				Email.TYPE_WORK,
			};
		}
		
		/**
		 * Equality is by data row id alone, and this entry's id must not be null.
		 */
		public boolean equals(Object o){
			return this.getId().equals(((EmailInfo)o).id);
		}
	}

	/**
	 * One event data row, where event holds the provider's start-date text as stored.
	 */
	public static class EventInfo {
		private String id;
		private String event;
		private int eventType;

		public EventInfo(String id, String event, int eventType) {
			this.id = id;
			this.event = event;
			this.eventType = eventType;

		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getEvent() {
			return event;
		}

		public void setEvent(String event) {
			this.event = event;
		}

		public int getEventType() {
			return eventType;
		}

		public void setEventType(int eventType) {
			this.eventType = eventType;
		}
		
		public static int getDefaultType() {
			return Event.TYPE_BIRTHDAY;
		}

		public static int translateType(String type) {
			return type != null && type.matches("^\\d+$") ? Integer
					.parseInt(type) : NULL_TYPE;
		}

		public static int[] getTypes() {
			return new int[] { 
					Event.TYPE_BIRTHDAY, 
					Event.TYPE_ANNIVERSARY
			};
		}

		public boolean equals(Object o) {
			return this.getId().equals(((EventInfo) o).getId());
		}

	}

	/**
	 * One organization data row. Only company and type are written back by insertNewOrg and save;
	 * the other fields are only read.
	 */
	public static class OrganizationInfo {
		private String id;
		private int type;
		private String organization;
		private String position;
		private String department;
		private String location;
		private String jobDescription;

		/**
		 * The argument order is id, type, company, position, job description, department,
		 * location, which differs from the field declaration order.
		 */
		public OrganizationInfo(String id, int type, String org,
				String position, String jobDestrioption, String department,
				String location) {
			this.id = id;
			this.type = type;
			this.organization = org;
			this.position = position;
			this.department = department;
			this.location = location;
			this.jobDescription = jobDestrioption;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getOrganization() {
			return organization;
		}

		public void setOrganization(String organization) {
			this.organization = organization;
		}

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public String getDepartment() {
			return department;
		}

		public void setDepartment(String department) {
			this.department = department;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public String getJobDescription() {
			return jobDescription;
		}

		public void setJobDescription(String jobDescription) {
			this.jobDescription = jobDescription;
		}
		
		public static int getDefaultType() {
			return Organization.TYPE_WORK;
		}

		public static int translateType(String type) {
			return type != null && type.matches("^\\d+$") ? Integer
					.parseInt(type) : NULL_TYPE;
		}
		
		public boolean equals(Object o){
			return this.getId().equals(((OrganizationInfo)o).getId());
		}
	}

	/**
	 * Returns the contact's numbers in cursor order, skipping empty values and exact repeats.
	 * Dashes are kept, so "555-0100" and "5550100" both stay.
	 */
	public static final List<String> getPhoneList(Context context,
			String contactId) {
		List<String> tmpPhones = new LinkedList<String>();

		Cursor phoneCursor = context.getContentResolver().query(PHONE_URI,
				phoneNoColumns, "contact_id=?", new String[] { contactId }, null);

		if (phoneCursor.moveToFirst()) {

			do {
				String tmpPhoneNo = phoneCursor.getString(0);
				if (StringUtils.isEmpty(tmpPhoneNo)) {
					continue;
				}
				if (!tmpPhones.contains(tmpPhoneNo)) {
					tmpPhones.add(phoneCursor.getString(0));
				}
			} while (phoneCursor.moveToNext());
		}
		phoneCursor.close();
		return tmpPhones;
	}

	/**
	 * Strips dashes before the duplicate test, so "555-0100" and "5550100" collapse into one
	 * entry, and the first row's id is the one kept. The type text is converted by translateType.
	 */
	public static final List<PhoneInfo> getPhoneDetail(Context context,
			String contactId) {
		List<PhoneInfo> tmpPhones = new LinkedList<PhoneInfo>();

		Cursor phoneCursor = context.getContentResolver().query(PHONE_URI,
				phoneNoColumns, "contact_id=?", new String[] { contactId }, null);

		if (phoneCursor.moveToFirst()) {

			do {
				PhoneInfo tmpInfo = new PhoneInfo(phoneCursor.getString(2),

				phoneCursor.getString(0) == null ? null : phoneCursor
						.getString(0).replaceAll("-", ""),
						PhoneInfo.translateType(phoneCursor.getString(1)));

				if (StringUtils.isEmpty(tmpInfo.getNumber())) {
					continue;
				}
				if (tmpPhones.contains(tmpInfo)) {
					continue;
				}
				tmpPhones.add(tmpInfo);
			} while (phoneCursor.moveToNext());
		}
		phoneCursor.close();
		return tmpPhones;
	}

	/**
	 * Returns every email row of the contact in cursor order, with no filtering of empty or
	 * repeated addresses.
	 */
	public static final List<EmailInfo> getEmailDetail(Context context,
			String contactId) {
		List<EmailInfo> emailList = new LinkedList<EmailInfo>();
		Cursor emailCursor = context.getContentResolver().query(EMAIL_URI, emailColumns,
				"contact_id=?", new String[] { contactId }, null);
		if (emailCursor.moveToFirst()) {
			do {
				emailList.add(new EmailInfo(emailCursor.getString(2),

						emailCursor.getString(0), EmailInfo
								.translateType(emailCursor.getString(1))));
			} while (emailCursor.moveToNext());
		}

		emailCursor.close();
		return emailList;
	}

	/**
	 * Queries the generic Data table and restricts it to event rows with the mimetype argument.
	 */
	public static final List<EventInfo> getEventDetail(Context context,
			String contactId) {
		List<EventInfo> eventList = new LinkedList<EventInfo>();
		Cursor eventCursor = context.getContentResolver().query(
				DATA_URI,
				eventColumns,
				"contact_id=? and mimetype=?",
				new String[] { contactId,
						Event.CONTENT_ITEM_TYPE }, null);

		if (eventCursor.moveToFirst()) {
			do {
				eventList.add(new EventInfo(eventCursor.getString(2),
						eventCursor.getString(0), EventInfo
								.translateType(eventCursor.getString(1))));

			} while (eventCursor.moveToNext());
		}

		eventCursor.close();
		return eventList;
	}

	/**
	 * Reads organization rows from the Data table, restricted by mimetype, mapping each column
	 * into the constructor by index.
	 */
	public static final List<OrganizationInfo> getOrgDetail(Context context,
			String contactId) {
		List<OrganizationInfo> orgList = new LinkedList<OrganizationInfo>();
		Cursor orgCursor = context.getContentResolver().query(
				DATA_URI,
				organizationColumns,
				"contact_id=? and mimetype=?",
				new String[] { contactId,
						Organization.CONTENT_ITEM_TYPE }, null);

		if (orgCursor.moveToFirst()) {
			do {
				orgList.add(new OrganizationInfo(
						orgCursor.getString(0),
						OrganizationInfo
								.translateType(orgCursor.getString(6)),
						orgCursor.getString(1), orgCursor.getString(2),
						orgCursor.getString(3), orgCursor.getString(4),
						orgCursor.getString(5)));

			} while (orgCursor.moveToNext());
		}

		orgCursor.close();
		return orgList;
	}

	/**
	 * Changes only the number of one phone row; the type is left as it was. The selection requires
	 * mimetype, raw contact and row id to match, so a row of another raw contact is not touched.
	 */
	public void updatePhone(ContentResolver db, PhoneInfo phoneInfo,
			String rawContactId) {
		ContentValues content = new ContentValues();
		content.put(Phone.NUMBER, phoneInfo.getNumber());
		db.update(DATA_URI, content, Data.MIMETYPE+"=? and "+Data.RAW_CONTACT_ID+"=? and "+Phone._ID+"=? ",
				new String[] { Phone.CONTENT_ITEM_TYPE, rawContactId,
						phoneInfo.id });
		BaseHelper.log(TAG, "update phone number =" + phoneInfo.getNumber());
	}

	/**
	 * Adds a phone row with number and type under the given raw contact and logs the URI the
	 * provider returns.
	 */
	public void insertNewPhone(ContentResolver db, PhoneInfo phoneInfo,
			String rawContactId) {
		ContentValues content = new ContentValues();
		content.put(Phone.NUMBER, phoneInfo.getNumber());
		content.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		content.put(Data.RAW_CONTACT_ID, rawContactId);
		content.put(Phone.TYPE, phoneInfo.getType());

		Uri insertUri = db.insert(DATA_URI, content);
		BaseHelper.log(TAG, "insert phone number =" + insertUri);
	}

	/**
	 * Email.DATA1 is the address column of an email row. Only the address changes, and only on the
	 * row whose id, raw contact and mimetype all match.
	 */
	public void updateEmail(ContentResolver db, EmailInfo email,
			String rawContactId) {
		ContentValues content = new ContentValues();
		content.put(Email.DATA1, email.getEmail());
		db.update(DATA_URI, content, Data.MIMETYPE+"=? and "+Data.RAW_CONTACT_ID+"=? and "+Email._ID+"=? ",
				new String[] { Email.CONTENT_ITEM_TYPE, rawContactId,
						email.id });
		BaseHelper.log(TAG, "update email  =" + email.getEmail());
	}

	/**
	 * Adds an email row with address and type under the given raw contact.
	 */
	public void insertNewEmail(ContentResolver db, EmailInfo email,
			String rawContactId) {
		ContentValues content = new ContentValues();
		content.put(Email.DATA1, email.email);
		content.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
		content.put(Data.RAW_CONTACT_ID, rawContactId);
		content.put(Email.TYPE, email.getType());
		Uri insertUri = db.insert(DATA_URI, content);
		BaseHelper.log(TAG, "insert email =" + insertUri);
	}

	/**
	 * Adds an event row storing the event text as the start date, together with its type.
	 */
	public void insertNewEvent(ContentResolver db, EventInfo event,
			String rawContactId) {
		ContentValues content = new ContentValues();
		content.put(Event.START_DATE, event.getEvent());
		content.put(Event.RAW_CONTACT_ID, rawContactId);
		content.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
		content.put(Event.TYPE, event.getEventType());
		db.insert(DATA_URI, content);
		BaseHelper.log(TAG, "insert new Event  =" + event.getEvent());
	}

	/**
	 * Writes only company and type; title, department and the other organization fields are not
	 * stored.
	 */
	public void insertNewOrg(ContentResolver db, OrganizationInfo orgInfo,
			String rawContactId) {
		ContentValues content = new ContentValues();
		content.put(Organization.COMPANY, orgInfo.getOrganization());
		content.put(Organization.RAW_CONTACT_ID, rawContactId);
		content.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
		content.put(Organization.TYPE, orgInfo.getType());
		db.insert(DATA_URI, content);
		BaseHelper.log(TAG,"update organization  =" + orgInfo.getOrganization());
	}

	/**
	 * Inserts a structured-name row containing only the display name.
	 */
	public void insertNewName(ContentResolver db, String name,
			String rawContactId) {
		ContentValues content = new ContentValues();
		content.put(StructuredName.DISPLAY_NAME, name);
		content.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		content.put(Data.RAW_CONTACT_ID, rawContactId);
		db.insert(Data.CONTENT_URI, content);
		BaseHelper.log(TAG, "insert new name  =" + name);
	}

	/**
	 * A null path inserts nothing. Otherwise the image is stored as the JPEG bytes produced by
	 * compressContactImage.
	 */
	public void insertNewImage(ContentResolver db, String imagePath,
			String rawContactId) {
		if (imagePath != null) {
			ContentValues content = new ContentValues();
			content.put(Photo.PHOTO, compressContactImage(imagePath));
			content.put(Data.RAW_CONTACT_ID, rawContactId);
			content.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
			Uri imageUri = db.insert(DATA_URI, content);
			BaseHelper.log(TAG, "insert new image==" + imageUri);
		}
	}

	/**
	 * Updates the display name of the raw contact's structured-name row. When the name has no
	 * space, the family, given and middle parts are blanked in the same update; with a space they
	 * are left as stored.
	 */
	public void saveName(ContentResolver db, String rawContactId) {
		ContentValues content = new ContentValues();

		content.put(StructuredName.DISPLAY_NAME, name);

		if (!this.name.contains(" ")) {
			content.put(StructuredName.FAMILY_NAME, "");
			content.put(StructuredName.GIVEN_NAME, "");
			content.put(StructuredName.MIDDLE_NAME, "");
		}

		int processCount = db.update(Data.CONTENT_URI, content,
				Data.MIMETYPE+"=?  and "+Data.RAW_CONTACT_ID+"=?",
				new String[] { StructuredName.CONTENT_ITEM_TYPE, rawContactId });
		BaseHelper.log(TAG, "Update contact name to " + name + ", and update count : "	+ processCount);
	}

	/**
	 * Inserts the raw contact first because every data row needs its id, taken from the returned
	 * URI with ContentUris.parseId. Phones, the name, emails, events, organizations and the image
	 * follow in that order. Null lists are skipped, entries with a null or empty value are not
	 * inserted, and the name comes from this instance.
	 */
	public void createNewContact(Context context, List<PhoneInfo> phones,
			List<EmailInfo> emails, List<EventInfo> events,
			List<OrganizationInfo> orgs, String imagePath) {
		final ContentResolver db = context.getContentResolver();
		ContentValues accountValue = new ContentValues();
		accountValue.put(RawContacts.ACCOUNT_NAME, ACCOUNT_NAME);
		accountValue.put(RawContacts.ACCOUNT_TYPE, ACCOUNT_TYPE);
		Uri rawCONTACT_URI = context.getContentResolver().insert(
				RawContacts.CONTENT_URI, accountValue);
		final String rawContactId = ContentUris.parseId(rawCONTACT_URI) + "";

		if (phones != null) {
			for (PhoneInfo tmpPhone : phones) {
				if (tmpPhone.getNumber() == null
						|| "".equals(tmpPhone.getNumber())) {
					continue;
				}
				this.insertNewPhone(db, tmpPhone, rawContactId);
			}
		}

		insertNewName(db, this.getName(), rawContactId);

		if (emails != null) {
			for (EmailInfo tmpEmail : emails) {
				if (tmpEmail.getEmail() == null
						|| "".equals(tmpEmail.getEmail())) {
					continue;
				}
				this.insertNewEmail(db, tmpEmail, rawContactId);
			}
		}
		if (events != null) {
			for (EventInfo tmpEvent : events) {
				if (tmpEvent.getEvent() == null
						|| "".equals(tmpEvent.getEvent())) {
					continue;
				}
				this.insertNewEvent(db, tmpEvent, rawContactId);
			}
		}

		if (orgs != null) {
			for (OrganizationInfo tmpOrg : orgs) {
				if (tmpOrg.getOrganization() == null
						|| "".equals(tmpOrg.getOrganization())) {
					continue;
				}
				this.insertNewOrg(db, tmpOrg, rawContactId);
			}
		}

		this.insertNewImage(db, imagePath, rawContactId);

	}

	/**
	 * Returns the id of the first raw contact belonging to the contact, or null when none exists.
	 * save relies on the null to skip all writes.
	 */
	public static String getRawContactId(Context context, String contactId) {
		String rawContactId = null;
		Cursor rawContactCursor = context.getContentResolver().query(
				RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
				RawContacts.CONTACT_ID + "=?", new String[] { contactId }, null);

		if (rawContactCursor.moveToFirst()) {
			rawContactId = rawContactCursor.getString(0);
		}
		rawContactCursor.close();

		return rawContactId;
	}

	/**
	 * Applies an edit to the contact's first raw contact in this order: name, removed phones,
	 * added or changed phones, removed emails, added or changed emails, event, organization,
	 * photo. All four lists must be non-null, since each is iterated directly. When no raw contact
	 * exists, nothing is written and only a log line is produced.
	 */
	public void save(Context context, List<PhoneInfo> addPhones,
			List<PhoneInfo> removePhones, List<EmailInfo> addEmails,
			List<EmailInfo> removeEmails, EventInfo editEvent,
			OrganizationInfo orgInfo, String imagePath) {
		ContentResolver db = context.getContentResolver();
		String contactId = this.getId();

		String rawContactId = getRawContactId(context, contactId);

		if (rawContactId != null) {
			if (this.name != null) {
				saveName(db, rawContactId);
			}
			// phone
			int processCount = 0;
			for (PhoneInfo tmpPhone : removePhones) {
				// Each removal targets one data row by its id, within this raw contact and the
				// phone mimetype.
				processCount += db.delete(DATA_URI,
						Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=? and "+Phone._ID+"=?  ", 
						new String[] { Phone.CONTENT_ITEM_TYPE, rawContactId, tmpPhone.id });

				BaseHelper.log(TAG, "Remove   phoneNo=" + tmpPhone.getNumber()+"=");
			}
			BaseHelper.log(TAG, "Remove total phone count : " + processCount);

			// An entry with an id updates that row's number; an entry without one becomes a new
			// row with its type.
			for (PhoneInfo tmpPhone : addPhones) {
				if (tmpPhone.id != null) {
					updatePhone(db, tmpPhone, rawContactId);
				} else {
					insertNewPhone(db, tmpPhone, rawContactId);
				}
			}

			// email
			processCount = 0;
			for (EmailInfo tmpEmail : removeEmails) {
				processCount += context.getContentResolver().delete(
						DATA_URI,
						Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=? and "+Email._ID+"=? ",
						new String[] { Email.CONTENT_ITEM_TYPE, rawContactId, tmpEmail.id});
			}
			BaseHelper.log(TAG, "Delete email count==" + processCount);

			// Same rule as for phones: no id means insert, and an id means update of the address
			// only.
			for (EmailInfo tmpEmail : addEmails) {
				if (tmpEmail.id == null) {
					this.insertNewEmail(db, tmpEmail, rawContactId);
				} else {
					updateEmail(db, tmpEmail, rawContactId);
				}
			}

			// Event
			if (editEvent != null){
				boolean hasEvent = false;
				ContentValues content = new ContentValues();
				content.put(Event.START_DATE, editEvent.getEvent());
				BaseHelper.log(TAG, "EVent hasCount ==" + hasEvent);
				// An existing event has only its start date updated. A new one is inserted with
				// its type, start date, mimetype and raw contact id.
				if (editEvent.id != null) {
					processCount = db.update(DATA_URI, content, 
							Data.MIMETYPE + "=? and "+Event._ID+"=? and " + Data.RAW_CONTACT_ID + "=? ",
							new String[] { Event.CONTENT_ITEM_TYPE, editEvent.id, rawContactId });
					BaseHelper.log(TAG, "Update event count= " + processCount);
				} else {
					content.put(Event.TYPE, editEvent.getEventType()+"");
					content.put(Event.START_DATE, editEvent.getEvent());
					content.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
					content.put(Data.RAW_CONTACT_ID, rawContactId);
					Uri insertUri = context.getContentResolver().insert(DATA_URI, content);
					BaseHelper.log(TAG, "insert event =" + insertUri);
				}
			}
			// organization
			if (orgInfo != null) {
				boolean hasOrg = false;
				ContentValues content = new ContentValues();
				content.put(Organization.COMPANY, orgInfo.getOrganization());
				BaseHelper.log(TAG, "Has OrgInformation==" + hasOrg);
				// An existing organization row has only its company updated. A new row also
				// receives mimetype, raw contact id and type.
				if (orgInfo.id != null) {
					processCount = context.getContentResolver().update(DATA_URI, content, 
							Data.MIMETYPE + "=? and "+Organization._ID+"=? and " + Data.RAW_CONTACT_ID + "=? ",
							new String[] { Organization.CONTENT_ITEM_TYPE, orgInfo.getId(), rawContactId });
					BaseHelper.log(TAG, "Update organization count= " + processCount);
				} else {
					content.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
					content.put(Data.RAW_CONTACT_ID, rawContactId);
					content.put(Organization.TYPE, orgInfo.getType()+"");
					Uri insertUri = context.getContentResolver().insert(DATA_URI, content);
					BaseHelper.log(TAG, "insert organization =" + insertUri);
				}
			}

			// photo handle
			if (imagePath != null) {
				// Checks whether the raw contact already has a photo row, to decide between update
				// and insert. The result is also left in the hasPhoto field.
				Cursor photoQueryCursor = context.getContentResolver().query(DATA_URI, null,
						Data.MIMETYPE + "=? and " + Data.RAW_CONTACT_ID + "=? ",
						new String[] { Photo.CONTENT_ITEM_TYPE, rawContactId }, null);
				if (photoQueryCursor.moveToFirst()) {
					hasPhoto = true;
				} else {
					hasPhoto = false;
				}
				photoQueryCursor.close();

				BaseHelper.log(TAG, "Has PhotoREsult=" + hasPhoto);

				ContentValues content = new ContentValues();
				content.put(Photo.PHOTO, compressContactImage(imagePath));
				if (hasPhoto) {

					processCount = context.getContentResolver().update(DATA_URI, content, Data.RAW_CONTACT_ID
							+ "=? and " + Data.MIMETYPE + "=?",new String[] { rawContactId, Photo.CONTENT_ITEM_TYPE });
					BaseHelper.log(TAG, "update image count==" + processCount);
				} else {
					content.put(Data.RAW_CONTACT_ID, rawContactId);
					content.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
					Uri imageUri = db.insert(DATA_URI, content);
					BaseHelper.log(TAG, "insert new image==" + imageUri);
				}
			}

		} else {
			BaseHelper.log(TAG, "Fatal error:  rawContactId== null");
		}
	}

	/**
	 * Decodes the whole image at full resolution and re-encodes it as JPEG at quality 100. The
	 * returned byte array is what the provider stores in the photo column.
	 */
	public byte[] compressContactImage(String path) {
		Bitmap tmpBitmap = BitmapFactory.decodeFile(path);
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		tmpBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
		BaseHelper.log(TAG,"Picuture compress to : "+ byteStream.toByteArray().length);
		return byteStream.toByteArray();
	}

	/**
	 * Orders by alias, ignoring case, and falls back to the display name only when the aliases
	 * match. For example, aliases "li" and "Li" tie, so the names decide the order. If another has
	 * a null name, a tie on alias returns 0.
	 */
	@Override
	public int compareTo(ContactInfo another) {
		String bName = another.getName();
		String bAlias = another.getAlias();

		// 姓名首字母比较
		return this.alias.compareToIgnoreCase(bAlias) == 0 ? (bName != null ? this.name
				.compareToIgnoreCase(bName) : 0)
				: this.alias.compareToIgnoreCase(bAlias);
	}

	/**
	 * Produces "id=numbers", for example "42=111,222".
	 */
	public String toString() {
		return this.id + "=" + this.phoneNos;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Appends with a tab before each name: starting from "", adding "A" then "B" gives "\tA\tB".
	 */
	public void addGroupName(String groupName) {
		this.groupName += GROUP_NAME_DELIM + groupName;
	}

	public String getPhoto() {
		return this.photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public boolean isHasPhone() {
		return hasPhone;
	}

	public void setHasPhone(boolean hasPhone) {
		this.hasPhone = hasPhone;
	}

	public String getLookupKey() {
		return lookupKey;
	}

	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}

}
