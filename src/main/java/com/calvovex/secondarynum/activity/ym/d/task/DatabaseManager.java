package com.calvovex.secondarynum.activity.ym.d.task;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * Single shared access to the task database. Every read and write goes to table d4fI98p, where
 * rows are matched on column a.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private Context context;
    private TaskDatabaseHelper helper;

    private DatabaseManager(Context context) {
        this.context = context;
        this.helper = new TaskDatabaseHelper(context);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Keeping the application context means no Activity is held. A new instance is built only
        // when a different application context arrives.
        if (instance == null || instance.context != app) {
            instance = new DatabaseManager(app);
        }
        return instance;
    }

    /** 没有该应用的记录时返回 null */
    public AppRecord getRecord(String appId) {
        Cursor cursor = helper.getReadableDatabase().query("d4fI98p", null, "a=?", new String[] { appId }, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            AppRecord record = new AppRecord();
            // Only the first matching row is copied. The finally block closes the cursor on every
            // path, including the early null return.
            DatabaseUtils.cursorRowToContentValues(cursor, record.values);
            return record;
        } finally {
            cursor.close();
        }
    }

    /** 写入记录中设置过的列；没有该应用的行时新建 */
    public void update(AppRecord record) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // record.values must hold column a. When no row matches, the same values are inserted as a
        // new row.
        if (db.update("d4fI98p", record.values, "a=?", new String[] { record.values.getAsString("a") }) == 0) {
            db.insert("d4fI98p", null, record.values);
        }
    }
}
