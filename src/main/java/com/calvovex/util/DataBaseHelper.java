/*
 * Opens the app's SQLite database named PriceSeconds and creates three tables: secondsms for
 * messages, and diallogre and diallog for dial records. The schema version is the app's package
 * version code, so a higher version code triggers onUpgrade. onUpgrade reruns the same
 * create-if-not-exists statements and leaves existing tables and rows unchanged.
 */
package com.calvovex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvovex.meeting.commons.BaseHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
	public static final String dbName = "PriceSeconds";
	public static final String TABLE_SECONDSMS = "secondsms";
	
	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			 int version) {
		super(context, name, factory, version);
	}

	public static DataBaseHelper getDataBaseHelper(Context context){
		// If the package lookup fails, VersionUtil returns 1, so the database opens at version 1.
		int version = VersionUtil.getVersionCode(context);
		return new DataBaseHelper(context, dbName, null, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createDialLogTable(db);
		createSmsTable(db);
	}
	
	private void createSmsTable(SQLiteDatabase db){
		db.execSQL("create table if not exists secondsms (_id integer primary key autoincrement,type integer,status integer,smsid varchar(32),phonenumber varchar(20),content varchar(300),datetime datetime)");
		BaseHelper.log("DBinfo", "secondsms表已创建");
	}
	
	private void createDialLogTable(SQLiteDatabase db){
		db.execSQL("create table if not exists diallogre ("
				+ "_id integer primary key autoincrement," 
				+ "name varchar(10) ,"
				+ "  number varchar(20) ,"
				+ "  duration varchar(20) ,"
				+ "  type integer , "
				+ "nativeId integer , "
				+ "contactId interger ,"
				+ "  dateTime long " 
				+ ") ");
		// ConferenceMemberAdd的拨号记录（DialLogManager按列序读取）
		db.execSQL("create table if not exists diallog (_id integer primary key autoincrement, name varchar(10), number varchar(20), contactId integer, dateTime long)");
		BaseHelper.log("DBinfo", "diallog表已创建");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every statement uses if not exists, so a column added to a table definition here would
		// never reach a database that already holds that table.
		createDialLogTable(db);
		createSmsTable(db);
	}
}
