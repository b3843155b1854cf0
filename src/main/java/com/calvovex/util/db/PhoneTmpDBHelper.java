/*
 * Opens phonetmp.db, which holds one table with an integer _id key and a phone text column.
 * Raising the version discards all rows.
 */
package com.calvovex.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhoneTmpDBHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "phonenumber";
	private static final String DATABASE_NAME = "phonetmp.db";
	private static final int DATABASE_VERSION = 1;

	public PhoneTmpDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The _id name matches BaseColumns._ID, which lets cursor adapters that require an _id
		// column read this table.
		String sql = "CREATE TABLE "
				+ TABLE_NAME
				+ " ( " + " "+ "_id"
				+ "  INTEGER PRIMARY KEY ,"
				+ " "+ "phone"
				+ "  TEXT " + " "
		        + " ); "

		;
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}
