/*
 * Stores cached records in one SQLite table, with columns for a type, text content, a time and a
 * tag, behind a process-wide singleton. saveEntries inserts or updates rows in a single
 * transaction. queryEntries reads rows of one type, up to a limit, back into CacheRecord objects.
 * deleteEntry and deleteEntries remove rows by their generated _id. Every public method locks on
 * the helper, opens the database and closes it again before returning, so calls from different
 * threads run one at a time, and failures come back as null or false instead of exceptions.
 */
package com.calvovex.secondarynum.activity.ym.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvovex.secondarynum.activity.ym.cache2.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class CacheDbHelper extends SQLiteOpenHelper {

    /**
     * Columns are _id (autoincrement key), a (type, TINYINT), b (content, up to 1024 chars), c
     * (time, BIGINT) and d (tag, up to 64 chars); every query and ContentValues mapping below
     * relies on these letters.
     */
    private static final String CREATE_TABLE_SQL = String.format(Locale.US, "create table %s (%s integer primary key autoincrement, %s TINYINT, %s varchar(1024), %s BIGINT, %s varchar(64)) ",
            "a", "_id", "a", "b", "c", "d");

    private static CacheDbHelper instance;

    private CacheDbHelper(Context context) {
        // Schema version 2; raising this number makes SQLiteOpenHelper run onUpgrade, which drops
        // and recreates the table.
        super(context, buildDbName(context), null, 2);
    }

    /**
     * Synchronized so that two threads cannot each create a helper; the application context is
     * kept so the singleton holds no shorter-lived context.
     */
    static synchronized CacheDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The name is built from the app's package name and passed twice through TextUtil.transform,
     * so each package gets its own database file; changing any piece here opens a different, empty
     * database.
     */
    private static String buildDbName(Context context) {
        String str = "roid";
        str = str + context.getApplicationContext().getPackageName();
        str = str + "db";
        str = TextUtil.transform(str);
        str = "and" + str;
        str = str + "1";
        str = TextUtil.transform(str);
        return str;
    }

    /**
     * Returns null, never an empty list, when no row matches, the database is not open or anything
     * throws, so callers must check for null.
     */
    public List queryEntries(int type, int limit) {
        Cursor cursor = null;
        synchronized (this) {
            SQLiteDatabase db = getReadableDatabase();
            if (db == null) {
                return null;
            }
            if (!db.isOpen()) {
                return null;
            }
            try {
                try {
                    // No ordering is given, so SQLite decides which rows fall inside the limit;
                    // the limit goes in as text, for example 20 becomes "20".
                    cursor = db.query("a", new String[]{
                                    "_id", "b", "a", "c", "d"},
                            "a=?",
                            new String[]{Integer.toString(type)},
                            null,
                            null,
                            null,
                            Integer.toString(limit)
                    );
                    int count = cursor.getCount();
                    if (count <= 0) {
                        return null;
                    }
                    List list = new ArrayList();
                    while (cursor.moveToNext()) {
                        CacheRecord record = new CacheRecord();
                        // Cursor indexes follow the projection order: 0 is _id, 1 is b, 2 is a, 3
                        // is c and 4 is d.
                        record.setId(cursor.getInt(0));
                        record.setContent(cursor.getString(1));
                        record.setType(cursor.getInt(2));
                        record.setTime(cursor.getLong(3));
                        record.setTag(cursor.getString(4));
                        list.add(record);
                    }
                    return list;
                } catch (Throwable e) {
                    return null;
                }
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Throwable e) {
                }
                // The database is closed after every call, and the next get*Database call reopens
                // it.
                try {
                    if (db != null) {
                        db.close();
                    }
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * An id of 0 or below marks a record that was never stored, so nothing is attempted; the
     * method returns true only when a row was actually removed.
     */
    public boolean deleteEntry(CacheRecord record) {
        if (record == null) {
            return false;
        }
        if (record.getId() <= 0) {
            return false;
        }
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                return false;
            }
            if (!db.isOpen()) {
                return false;
            }
            try {
                int result = db.delete(
                        "a",
                        "_id=?",
                        new String[]{record.getId() + ""}
                );
                if (result > 0) {
                    return true;
                }
                return false;
            } catch (Throwable e) {
            } finally {
                try {
                    if (db != null) {
                        db.close();
                    }
                } catch (Throwable e) {
                }
            }
            return false;
        }
    }

    /**
     * Records with an id of 0 or below are skipped, and the transaction commits only as the
     * existing comment below describes. For example, with ids 5, 0 and 7, count is 2, so both 5
     * and 7 must be deleted; otherwise endTransaction rolls both deletes back and false is
     * returned.
     */
    public boolean deleteEntries(List list) {
        if (list == null) {
            return false;
        }
        if (list.size() <= 0) {
            return false;
        }
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                return false;
            }
            if (!db.isOpen()) {
                return false;
            }
            db.beginTransaction();
            try {
                CacheRecord record = null;
                int count = 0;
                int result = 0;
                for (int i = 0; i < list.size(); i++) {
                    record = (CacheRecord) list.get(i);
                    if (record.getId() <= 0) {
                        continue;
                    }
                    count++;
                    if (db.delete(
                            "a",
                            "_id=?",
                            new String[]{record.getId() + ""}
                    ) > 0) {
                        result++;
                    }
                }
                // commit only when every record with an id was deleted
                if (count <= 0 || (count != result)) {
                    return false;
                }
                db.setTransactionSuccessful();
                return true;
            } catch (Throwable e) {
            } finally {
                try {
                    if (db != null) {
                        // endTransaction must run before close; when setTransactionSuccessful was
                        // not reached, it rolls back every delete made in the loop.
                        db.endTransaction();
                        db.close();
                    }
                } catch (Throwable e) {
                }
            }
        }
        return false;
    }

    /**
     * Writes the whole list in one transaction: a record with an id above 0 updates its row, any
     * other record is inserted under a new _id, and null entries are skipped. An exception skips
     * setTransactionSuccessful, so no change is kept and false is returned.
     */
    public boolean saveEntries(List list) {
        if (list == null) {
            return false;
        }
        if (list.size() <= 0) {
            return false;
        }
        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            if (db == null) {
                return false;
            }
            if (!db.isOpen()) {
                return false;
            }
            db.beginTransaction();
            try {
                for (int i = 0; i < list.size(); i++) {
                    CacheRecord record = (CacheRecord) list.get(i);
                    if (record == null) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("b", record.getContent());
                    values.put("c", record.getTime());
                    values.put("a", record.getType());
                    values.put("d", record.getTag());
                    if (record.getId() > 0) {
                        db.update(
                                "a",
                                values,
                                "_id=?",
                                new String[]{record.getId() + ""}
                        );
                    } else {
                        db.insert(
                                "a",
                                null,
                                values
                        );
                    }
                }
                db.setTransactionSuccessful();
                return true;
            } catch (Throwable e) {
            } finally {
                try {
                    if (db != null) {
                        db.endTransaction();
                        db.close();
                    }
                } catch (Throwable e) {
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards all cached rows instead of migrating them.
        db.execSQL(" drop table if exists a");
        onCreate(db);
    }

}
