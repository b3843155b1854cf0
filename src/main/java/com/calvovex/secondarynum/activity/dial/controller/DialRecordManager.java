/*
 * Keeps call history and block entries in two local SQLite tables and syncs call history with the
 * server. Dial records live in "diallogre", opened through DataBaseHelper, and block entries live
 * in "blocks", opened through a new BlockListDBHelper. Each method opens the database, runs one
 * query, insert or delete, and closes it again. getHistory fetches newer records from the server
 * and saves each one through addDialLog. removeHistory, removeAllRecord and removeAllBlock send
 * deletions to the server.
 */
package com.calvovex.secondarynum.activity.dial.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.widget.Toast;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.blocklist.module.BlockLogItem;
import com.calvovex.secondarynum.activity.dial.module.CallRecordList;
import com.calvovex.secondarynum.activity.dial.module.DialRecord;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.util.DataBaseHelper;
import com.calvovex.util.PreferenceUtil;
import com.pririra.android.common.view.task.ProgressTask;
import com.pririra.android.util.DateUtil;
import com.pririra.android.util.HttpClientHelper;
import com.pririra.android.util.JSONUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DialRecordManager {

    private Context context;
    GregorianCalendar calendar;
    private UserManager userManager;
    /**
     * Fixed at construction and possibly null; a later login or logout is not seen by getHistory
     * or removeAllRecord on this instance.
     */
    SecUser user;
    private static final String BLOCKLIST_BASE_URL = "callinctrl";
    private static final String DELETE_BLOCKLIST_ACTION = "deletecallinblocklist";
    public static final String baseUri = "conferencectrl";
    /**
     * Reused by getAllRecord, so a list returned earlier changes whenever getAllRecord is called
     * again.
     */
    private List<DialRecord> allDialRecord = new ArrayList<DialRecord>();
    public static final String OK = "0";

    public DialRecordManager(Context context) {
        this.context = context;
        userManager = new UserManager(context);
        calendar = new GregorianCalendar();
        int timeSpinner = -7;
        calendar.add(Calendar.DAY_OF_YEAR, timeSpinner);
        user = userManager.getUserNow();
    }

    public void addDialLog(DialRecord dialLog, Context context) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getDataBaseHelper(context);
        SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", dialLog.getName());
        contentValues.put("number", dialLog.getPhoneNumber());
        // Stored as epoch milliseconds. getDialLogs sorts on this value and rebuilds the Date from
        // it, so the begin time must be set before insertion.
        contentValues.put("dateTime", dialLog.getBeginTime().getTime());
        contentValues.put("type", dialLog.getMettingType());
        contentValues.put("duration", dialLog.getCallDuration());
        contentValues.put("nativeId", dialLog.getNativeID());
        // The record id goes into contactId, which removeDiallog matches; removeDialLogs matches
        // the local _ID instead.
        contentValues.put("contactId", dialLog.getRecordId());
        // insert returns the new row id, or -1 on failure, so only a successful insert is logged.
        if (sqLiteDatabase.insert("diallogre", null, contentValues) > 0) {
            BaseHelper.log("----------", "本地添加成功");
        }
        dataBaseHelper.close();
    }

    public void addBlock(BlockLogItem blockLogItem, Context context) {
        // A new BlockListDBHelper is created on every call, while dial-log methods obtain theirs
        // from DataBaseHelper.getDataBaseHelper.
        BlockListDBHelper blockListDBHelper = new BlockListDBHelper(context);
        SQLiteDatabase sqLiteDatabase = blockListDBHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", blockLogItem.getContactName());
        contentValues.put("number", blockLogItem.getPhoneNumber());
        contentValues.put("type", blockLogItem.getBlockType());
        // The column is written as lowercase "datetime". getBlockLogs sorts by "dateTime", which
        // still matches because SQLite column names ignore case.
        contentValues.put("datetime", blockLogItem.getDatetime().getTime());
        contentValues.put("id", blockLogItem.getID());
        if (sqLiteDatabase.insert("blocks", null, contentValues) > 0) {
            BaseHelper.log("----------", "未接来电添加成功");
        }
        sqLiteDatabase.close();
        blockListDBHelper.close();
    }

    public List<DialRecord> getDialLogs(Context context) {
        List<DialRecord> dialLogArrayList = new ArrayList<DialRecord>();
        DataBaseHelper dataBaseHelper = DataBaseHelper.getDataBaseHelper(context);
        SQLiteDatabase sqLiteDatabase = dataBaseHelper.getReadableDatabase();
        // Returns records newest first by begin time; an empty table yields an empty list.
        Cursor cursor = sqLiteDatabase.query("diallogre", null, null, null, null, null, "dateTime desc");
        BaseHelper.log("--------------cursor", cursor.getCount() + "");
        DialRecord dialLog;
        while (cursor.moveToNext()) {
            dialLog = new DialRecord();
            // This local row id is the key that removeDialLogs deletes by.
            dialLog.setId(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
            dialLog.setName(cursor.getString(cursor.getColumnIndex("name")));
            dialLog.setPhoneNumber(cursor.getString(cursor.getColumnIndex("number")));
            dialLog.setBeginTime(new Date(cursor.getLong(cursor.getColumnIndex("dateTime"))));
            dialLog.setCallDuration(cursor.getString(cursor.getColumnIndex("duration")));
            dialLog.setMettingType(cursor.getInt(cursor.getColumnIndex("type")));
            dialLog.setNativeID(cursor.getLong(cursor.getColumnIndex("nativeId")));
            dialLog.setRecordId(cursor.getLong(cursor.getColumnIndex("contactId")));
            dialLogArrayList.add(dialLog);
        }
        cursor.close();
        dataBaseHelper.close();
        return dialLogArrayList;
    }

    public List<BlockLogItem> getBlockLogs(Context context) {
        List<BlockLogItem> blockLogItemArrayList = new ArrayList<BlockLogItem>();
        BlockListDBHelper blockListDBHelper = new BlockListDBHelper(context);
        SQLiteDatabase sqLiteDatabase = blockListDBHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query("blocks",
                null, null, null, null, null, "dateTime desc");
        BlockLogItem blockLogItem;
        while (cursor.moveToNext()) {
            blockLogItem = new BlockLogItem();
            // Block entries are identified by their own id column, which removeBlock matches
            // locally and removeAllBlock sends to the server.
            blockLogItem.setID(cursor.getLong(cursor.getColumnIndex("id")));
            blockLogItem.setContactName(cursor.getString(cursor.getColumnIndex("name")));
            blockLogItem.setPhoneNumber(cursor.getString(cursor.getColumnIndex("number")));
            blockLogItem.setBlockType(cursor.getInt(cursor.getColumnIndex("type")));
            blockLogItem.setDatetime(new Date(cursor.getLong(cursor.getColumnIndex("datetime"))));
            blockLogItemArrayList.add(blockLogItem);
        }
        cursor.close();
        blockListDBHelper.close();
        sqLiteDatabase.close();
        return blockLogItemArrayList;
    }

    public void removeDialLogs(Context context, long id) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getDataBaseHelper(context);
        SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();
        // Deletes by local row id; removeDiallog deletes by the record id stored in contactId.
        sqLiteDatabase.delete("diallogre", BaseColumns._ID + "='" + id + "'", null);
        sqLiteDatabase.close();
        dataBaseHelper.close();
    }

    public void removeDiallog(Context context, long id) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getDataBaseHelper(context);
        SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();
        // Matches the contactId column, where addDialLog stored the record's id.
        sqLiteDatabase.delete("diallogre", "contactId='" + id + "'", null);
        sqLiteDatabase.close();
        dataBaseHelper.close();
    }

    public void removeBlock(Context context, long id) {
        BlockListDBHelper blockListDBHelper = new BlockListDBHelper(context);
        SQLiteDatabase sqLiteDatabase = blockListDBHelper.getWritableDatabase();
        // The id is bound as a selection argument, and the delete count is only used for logging.
        int b = sqLiteDatabase.delete("blocks", "id=?", new String[] { String.valueOf(id) });
        if (b > 0) {
            BaseHelper.log("-------", "一行删除成功");
        }
        blockListDBHelper.close();
        sqLiteDatabase.close();
    }

    public void clearDialLogs(Context context) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getDataBaseHelper(context);
        SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();
        // Clears only the local table; removeAllRecord also sends a deletion request to the
        // server.
        sqLiteDatabase.delete("diallogre", null, null);
        sqLiteDatabase.close();
        dataBaseHelper.close();
    }

    public void clearBlocks(Context context) {
        BlockListDBHelper blockListDBHelper = new BlockListDBHelper(context);
        SQLiteDatabase sqLiteDatabase = blockListDBHelper.getWritableDatabase();
        // Local only; removeAllBlock handles deletions on the server side.
        sqLiteDatabase.delete("blocks", null, null);
        blockListDBHelper.close();
        sqLiteDatabase.close();
    }

    /**
     * Returns null when there is no user, the alias or password is missing, the response is empty,
     * or any exception occurs while parsing or saving. Otherwise it returns the server's records
     * after saving each one locally.
     */
    public List<DialRecord> getHistory(long timeStap) { //对认证用户查询历史记录
        List<DialRecord> result = null;
        if (user != null) {
            String userName = user.getAlias();
            String pwd = user.getPassword();
            if (userName != null && pwd != null) {
                HttpClientHelper http = new HttpClientHelper();
                http.addParam("action", "newQueryRecord");
                http.addParam("hostNumber", this.user.getAlias());
                http.addParam("password", this.user.getPassword());
                http.addParam("productId", "1");
                http.addParam("timeStamp", String.valueOf(timeStap));//使用时间戳查询更新的记录
                // Sent to the callinctrl path, not conferencectrl.
                String resultString = http.readHtml(InterfaceConfig.SERVER_BASE + BLOCKLIST_BASE_URL);
                if (resultString != null && !resultString.equals("")) {
                    // Removes the "result=" prefix so the rest parses as JSON, with dates read in
                    // the DateUtil.SIMPLE_DATETIME_SPACE format.
                    resultString = resultString.replace("result=", "");
                    try {
                        CallRecordList ret = JSONUtil.fromJson(resultString, CallRecordList.class, DateUtil.SIMPLE_DATETIME_SPACE);
                        if (ret.getCallRecordList().size() > 0) {
                            DialRecord dialRecord = ret.getCallRecordList().get(0);
                            //得到时间戳
                            long time = dialRecord.getTimeStamp();
                            // Only the first record's timestamp is saved, under "CurrentTime"; a
                            // zero value keeps the previously saved one.
                            if (time != 0) {
                                //此处时间戳由服务器端返回
                                PreferenceUtil preferenceUtil = new PreferenceUtil(context);
                                preferenceUtil.setPreference("CurrentTime", time);
                            }
                        }

                        List<DialRecord> listDialRecord = ret.getCallRecordList();
                        //将返回的记录保存到本地
                        for (DialRecord dr : listDialRecord) {
                            // Records are inserted inside the try, so a failure partway leaves the
                            // earlier records saved but still returns null.
                            addDialLog(dr, context);
                        }
                        return ret.getCallRecordList();
                    } catch (Exception e) {
                    }
                }

            }
        }

        return result;
    }

    public static String removeHistory(SecUser user, String[] ids) {
        HttpClientHelper http = new HttpClientHelper();
        http.addParam("action", "recordDelete");
        http.addParam("hostNumber", user.getAlias());
        http.addParam("password", user.getPassword());
        http.addParam("productId", "1");
        if (ids != null) {
            http.addParam("recordIds", StringUtils.join(ids, ","));
        } else {
            http.addParam("recordIds", "");
        }
        // Returns the raw response; DeleteHisTask reports a null value as a network failure.
        String result = http.readHtml(InterfaceConfig.SERVER_BASE
                + baseUri);
        return result;
    }

    /**
     * 在后台线程从服务器删除一条记录；记录号为0（只在本地）或未登录时不删
     */
    public static void removeHistoryInBackground(final SecUser user, final long recordId) {
        if (recordId != 0 && user != null) {
            new Thread() {
                public void run() {
                    // Runs on a new thread and discards the server's answer.
                    removeHistory(user, new String[] { String.valueOf(recordId) });
                }
            }.start();
        }
    }

    public List<DialRecord> getAllRecord() {
        allDialRecord.clear();
        // Reads only the local table; getHistory is what merges server records into it.
        allDialRecord.addAll(getDialLogs(context));
        return allDialRecord;
    }

    public void removeAllRecord() {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getDataBaseHelper(context);
        SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();
        // Local rows are deleted before the server request, so they are gone even if that request
        // fails.
        sqLiteDatabase.delete("diallogre", null, null);
        sqLiteDatabase.close();
        dataBaseHelper.close();
        if (user != null) {
            // The task calls removeHistory with null ids, which posts an empty recordIds value.
            DeleteHisTask task = new DeleteHisTask(context);
            task.execute();
        }
    }

    public String removeAllBlock(int blockType, List<BlockLogItem> blockLogItemList) {
        // Uses the current user from the shared UserManager instance, not the user captured in the
        // constructor.
        UserManager userManager = UserManager.getInstance();
        SecUser user = userManager.getUserNow();
        if (user != null) {
            HttpClientHelper http = new HttpClientHelper();
            http.addParam("action", DELETE_BLOCKLIST_ACTION);
            http.addParam("hostNumber", user.getAlias());
            http.addParam("password", user.getPassword());
            http.addParam("type", String.valueOf(blockType));
            http.addParam("productId", "1");
            String result = "";
            if (blockLogItemList != null) {
                for (BlockLogItem blockLogItem : blockLogItemList) {
                    // Builds a comma list such as "3,7," and then trims the trailing comma to give
                    // "3,7". A null or empty list sends an empty removeList.
                    result += blockLogItem.getID();
                    result += ",";
                }
                if (result.endsWith(",")) {
                    result = result.substring(0, result.length() - 1);
                }
            }
            http.addParam("removeList", result);
            String resultString = http.readHtml(InterfaceConfig.SERVER_BASE + BLOCKLIST_BASE_URL);
            // "result=1" returns OK ("0"), "result=0" returns "1", and a null or any other
            // response returns null.
            if ("result=1".equals(resultString)) {
                return OK;
            } else if ("result=0".equals(resultString)) {
                return "1";
            }
        }
        // Also returned when no user is logged in.
        return null;
    }

    private class DeleteHisTask extends ProgressTask<String, String, String> {

        public DeleteHisTask(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(String... params) {
            // Uses the user captured by the enclosing DialRecordManager, with null ids.
            return DialRecordManager.removeHistory(DialRecordManager.this.user, null);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                // A null result from removeHistory is shown to the user as a network connection
                // failure.
                Toast.makeText(DialRecordManager.this.context, "网络链接失败，请检查网络。", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

}
