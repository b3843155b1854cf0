/*
 * SQLite helper for a single task table, at schema version 5, in a database file whose name comes
 * from the app id.
 */
package com.calvovex.secondarynum.activity.ym.d.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvovex.secondarynum.activity.ym.info.app.AppInfoProvider;
import com.calvovex.secondarynum.activity.ym.util.codec.Codec;

public class TaskDatabaseHelper extends SQLiteOpenHelper {

    TaskDatabaseHelper(Context ctx) {
        super(ctx, getDatabaseName(ctx), null, 5);
    }

    /**
     * Appends a fixed suffix to the app id and passes the result through Codec.encode, so each
     * host app gets its own database file.
     */
    private static String getDatabaseName(Context ctx) {
        String packageName = AppInfoProvider.getAppId(ctx);
        packageName = packageName + "a3Gd7fse";
        packageName = Codec.encode(packageName);
        return packageName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column a is the primary key and the only text key; b is text, and c, d, f and e are
        // integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS d4fI98p(a VARCHAR PRIMARY KEY, b VARCHAR, c INTEGER, d INTEGER, f INTEGER, e INTEGER);");
    }

    /**
     * Any version change drops the table and recreates it empty, so every stored row is lost on
     * upgrade or downgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS d4fI98p");
        this.onCreate(db);
    }
}
