/*
 * Opens the nocall.db SQLite database, which holds one table whose column names come from NoCall.
 * Raising the version recreates that table from scratch.
 */
package com.calvovex.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "notshout";
	private static final String DATABASE_NAME = "nocall.db";
	private static final int DATABASE_VERSION = 1;

	public MyDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql = "CREATE TABLE "
				+ TABLE_NAME
				+ " ( "
				+ NoCall._ID
				+ " INTEGER PRIMARY KEY,"
				+ NoCall.NAME
				+ " TEXT, "
				+ NoCall.TIME
				+ " TEXT" + " ); "

		;
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops the table, so every stored row is lost before onCreate rebuilds it
		// empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

}
