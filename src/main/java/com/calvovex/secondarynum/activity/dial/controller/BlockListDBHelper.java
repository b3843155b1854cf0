package com.calvovex.secondarynum.activity.dial.controller;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 未接/拦截来电的本地表blocks，id为服务器记录号
 */
public class BlockListDBHelper extends SQLiteOpenHelper {

	public BlockListDBHelper(Context context) {
		super(context, "blocks.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the local row key, while id holds the server record number, so the table keeps
		// both.
		db.execSQL("create table blocks (_id integer primary key autoincrement, id integer, name varchar(10), number varchar(20), type integer, datetime long)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version bump drops every stored row, because the table is recreated empty.
		db.execSQL("drop table if exists blocks");
		onCreate(db);
	}
}
