package com.calvovex.secondarynum.activity.ym.d.task;

import android.content.ContentValues;

/**
 * 表 d4fI98p 的一行：a 应用包名（编码后），b 提示，c 已开始，d 已完成，e 未完成次数，f 任务类型。
 * 只含设置过或读出的列，DatabaseManager.update 只写这些列。
 */
public class AppRecord {

    /**
     * Package-visible so that DatabaseManager.update can write exactly these columns.
     */
    final ContentValues values = new ContentValues();

    public void setAppId(String appId) {
        values.put("a", appId);
    }

    public String getTip() {
        return values.getAsString("b");
    }

    public int getStarted() {
        return get("c");
    }

    public void setStarted(int started) {
        values.put("c", started);
    }

    public void setCompleted(int completed) {
        values.put("d", completed);
    }

    public int getCount() {
        return get("e");
    }

    public int getTaskType() {
        return get("f");
    }

    private int get(String column) {
        Integer value = values.getAsInteger(column);
        // Columns never set or read give 0; for example, getCount on a fresh record returns 0.
        return value == null ? 0 : value;
    }
}
