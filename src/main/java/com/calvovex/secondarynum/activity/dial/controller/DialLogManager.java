/*
 * Stores and reads dial log rows in the "diallog" SQLite table through DataBaseHelper. Each method
 * opens the database, does one insert, query or delete, then closes both the database and the
 * helper. Timestamps are stored as epoch milliseconds taken when the row is added.
 */
package com.calvovex.secondarynum.activity.dial.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvovex.secondarynum.activity.dial.module.DialLog;
import com.calvovex.util.DataBaseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DialLogManager {
	
	public void addDialLog(DialLog dialLog, Context context) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getDataBaseHelper(context);
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", dialLog.getName());
		values.put("number", dialLog.getNumber());
		// The time is taken at insert. The DialLog's own date is not stored.
		values.put("dateTime", new Date().getTime());// 存入毫秒数
		db.insert("diallog", null, values);
		db.close();
		dataBaseHelper.close();
	}
	
	public List<DialLog> getDialLogs(Context context, Date dateStart, Date dateEnd) {
		List<DialLog> dialLogs = new ArrayList<DialLog>();
		DataBaseHelper dataBaseHelper = DataBaseHelper.getDataBaseHelper(context);
		SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
		// Both range ends are inclusive, and results come newest first.
		Cursor cursor = db.query("diallog", null, "dateTime >= " + dateStart.getTime() + " and dateTime <= " + dateEnd.getTime(), null, null, null, "dateTime desc");
		while (cursor.moveToNext()) {
			DialLog dialLog = new DialLog();
			// Columns are read by position: 0 id, 1 name, 2 number, 4 time. Column 3 is skipped,
			// so this depends on the table's column order.
			dialLog.setId(cursor.getLong(0));
			dialLog.setName(cursor.getString(1));
			dialLog.setNumber(cursor.getString(2));
			dialLog.setDateTime(new Date(cursor.getLong(4)));
			dialLogs.add(dialLog);
		}
		cursor.close();
		db.close();
		dataBaseHelper.close();
		return dialLogs;
	}
	
	public void removeDialLogs(Context context, long id) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getDataBaseHelper(context);
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		// Deletes at most the row with this _id. An id with no row deletes nothing.
		db.delete("diallog", "_id='" + id + "'", null);
		db.close();
		dataBaseHelper.close();
	}
	
	public void clearDialLogs(Context context) {
		DataBaseHelper dataBaseHelper = DataBaseHelper.getDataBaseHelper(context);
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		// A null where clause removes every row in the table.
		db.delete("diallog", null, null);
		db.close();
		dataBaseHelper.close();
	}
	
}
