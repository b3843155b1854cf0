package com.calvovex.secondarynum.activity.blacklist.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvovex.secondarynum.activity.blacklist.module.DialLog;
import com.calvovex.util.DataBaseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 读取本地通话记录（表diallogre），最新的在前
 */
public class DialLogManager {

	public static List<DialLog> getAllDialList(Context context) {
		List<DialLog> list = new ArrayList<DialLog>();
		DataBaseHelper helper = DataBaseHelper.getDataBaseHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("diallogre", new String[] { "name", "number", "dateTime" }, null, null,
				null, null, "dateTime desc");
		while (cursor.moveToNext()) {
			list.add(new DialLog(cursor.getString(0), cursor.getString(1), new Date(cursor.getLong(2))));
		}
		cursor.close();
		helper.close();
		return list;
	}
}
