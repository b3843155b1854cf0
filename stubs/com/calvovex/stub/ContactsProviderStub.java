// Stand-in for the device's contacts provider (authority com.android.contacts), kept in an
// in-memory SQLite database: one contact per raw contact, its name, phones, emails, events,
// organisations, photo and group memberships as data rows, and the groups table.
package com.calvovex.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

/**
 * Register under Robolectric with
 * Robolectric.setupContentProvider(ContactsProviderStub.class, "com.android.contacts").
 */
public class ContactsProviderStub extends ContentProvider {
	private static final int CONTACTS = 1, CONTACT = 2, CONTACT_DATA = 3, CONTACT_PHOTO = 4,
			CONTACT_LOOKUP = 5, RAW_CONTACTS = 6, DATA = 7, PHONES = 8, EMAILS = 9, EMAIL = 10,
			GROUPS = 11, GROUPS_SUMMARY = 12;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String[] paths = { "contacts", "contacts/#", "contacts/#/data", "contacts/#/photo",
				"contacts/lookup/*/#", "raw_contacts", "data", "data/phones", "data/emails",
				"data/emails/#", "groups", "groups_summary" };
		for (int i = 0; i < paths.length; i++) {
			MATCHER.addURI(ContactsContract.AUTHORITY, paths[i], i + 1);
		}
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " raw_contact_id INTEGER, mimetype TEXT");
				for (int i = 1; i < 15; i++) {
					data.append(", data").append(i).append(" TEXT");
				}
				db.execSQL(data.append(", data15 BLOB)").toString());
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
						+ " account_name TEXT, account_type TEXT, last_time_contacted INTEGER)");
				db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, notes TEXT,"
						+ " account_name TEXT, account_type TEXT, deleted INTEGER DEFAULT 0)");
				db.execSQL("CREATE VIEW view_contacts AS SELECT contact_id AS _id, (SELECT data1 FROM data"
						+ " WHERE raw_contact_id = r._id AND mimetype = '" + StructuredName.CONTENT_ITEM_TYPE
						+ "') AS display_name, EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = '"
						+ Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number, CAST(contact_id AS TEXT) AS lookup,"
						+ " (SELECT _id FROM data WHERE raw_contact_id = r._id AND mimetype = '"
						+ Photo.CONTENT_ITEM_TYPE + "') AS photo_id, last_time_contacted FROM raw_contacts r");
				db.execSQL("CREATE VIEW view_data AS SELECT d.*, c._id AS contact_id, display_name,"
						+ " has_phone_number, lookup, photo_id FROM data d JOIN raw_contacts r"
						+ " ON r._id = d.raw_contact_id JOIN view_contacts c ON c._id = r.contact_id");
				db.execSQL("CREATE VIEW view_groups_summary AS SELECT g.*, (SELECT COUNT(DISTINCT contact_id)"
						+ " FROM view_data WHERE mimetype = '" + GroupMembership.CONTENT_ITEM_TYPE
						+ "' AND data1 = g._id) AS summ_count FROM groups g");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// This stub answers null for every URI, unlike Android's contacts provider, which gives
		// the MIME type of the row or directory.
		return null;
	}

	/** Phones and emails are the data view narrowed to their mime type, as in the real provider. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String table = "view_data", where;
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			table = "view_contacts";
			where = null;
			break;
		case CONTACT:
			table = "view_contacts";
			where = "_id = " + ContentUris.parseId(uri);
			break;
		case CONTACT_LOOKUP:
			table = "view_contacts";
			where = "lookup = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2));
			break;
		case CONTACT_DATA:
			where = "contact_id = " + Long.parseLong(uri.getPathSegments().get(1));
			break;
		case CONTACT_PHOTO:
			where = "contact_id = " + Long.parseLong(uri.getPathSegments().get(1)) + " AND mimetype = '"
					+ Photo.CONTENT_ITEM_TYPE + "'";
			break;
		case RAW_CONTACTS:
			table = "raw_contacts";
			where = null;
			break;
		case DATA:
			where = null;
			break;
		case PHONES:
			where = "mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'";
			break;
		case EMAILS:
			where = "mimetype = '" + Email.CONTENT_ITEM_TYPE + "'";
			break;
		case EMAIL:
			where = "mimetype = '" + Email.CONTENT_ITEM_TYPE + "' AND _id = " + ContentUris.parseId(uri);
			break;
		case GROUPS:
			table = "groups";
			where = null;
			break;
		case GROUPS_SUMMARY:
			table = "view_groups_summary";
			where = null;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return db.query(table, projection, DatabaseUtils.concatenateWhere(where, selection), selectionArgs,
				null, null, sortOrder);
	}

	/** A new raw contact makes a new contact with the same id. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		long id = db.insert(table, null, values);
		if (table.equals("raw_contacts")) {
			// Each raw contact becomes its own contact with the same id here; Android's provider
			// aggregates raw contacts, so several may share one contact whose id differs.
			db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = " + id);
		}
		changed(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	/** Data rows are chosen through the data view, so selections may name contact_id too. */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String table = table(uri);
		int count = db.update(table, values, where(table, selection), selectionArgs);
		changed(uri);
		return count;
	}

	/** Deleting a contact deletes its raw contacts and their data rows. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count;
		if (MATCHER.match(uri) == CONTACT) {
			String raw = "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id = "
					+ ContentUris.parseId(uri) + ")";
			db.delete("data", raw, null);
			count = db.delete("raw_contacts", "contact_id = " + ContentUris.parseId(uri), null);
		} else {
			String table = table(uri);
			count = db.delete(table, where(table, selection), selectionArgs);
		}
		changed(uri);
		return count;
	}

	private static String table(Uri uri) {
		switch (MATCHER.match(uri)) {
		case RAW_CONTACTS:
			return "raw_contacts";
		case DATA:
			return "data";
		case GROUPS:
			return "groups";
		default:
			throw new IllegalArgumentException("Unsupported URI " + uri);
		}
	}

	private static String where(String table, String selection) {
		return table.equals("data") && selection != null
				? "_id IN (SELECT _id FROM view_data WHERE " + selection + ")" : selection;
	}

	/** Observers of the contacts list hear of every change, since any row can alter it. */
	private void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
		if (!uri.getPath().startsWith("/contacts")) {
			getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		}
	}
}
