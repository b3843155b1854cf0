/*
 * Bridge action that turns the array under "a" into UrlEntry objects and saves them in one
 * saveEntries call on UrlCacheStore. Each record follows the same key, value and expiry rules as
 * the single-record action, but bad records are skipped rather than failing the whole request.
 */
package com.calvovex.secondarynum.activity.ym.jsbridge.storage;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.cache.ActionCallback;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.action.base.ParamActionHandler;
import com.calvovex.secondarynum.activity.ym.cache.entry.UrlCacheStore;
import com.calvovex.secondarynum.activity.ym.cache.entry.UrlEntry;
import com.calvovex.secondarynum.activity.ym.util.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SaveCacheRecordListAction extends ParamActionHandler {
    @Override
    protected JSONObject buildResult(ActionContext actionContext, ActionCallback actionCallback, JSONObject params) {
        try {
            if (actionContext == null) {
                return newResult(3);
            }
            Context context = actionContext.getContext();
            if (context == null) {
                return newResult(3);
            }
            JSONArray records = JsonUtils.getJSONArray(params, "a", null);
            if (records == null) {
                return newResult(2);
            }
            int length = records.length();
            // An empty array is rejected with code 2, but an array whose records are all skipped
            // still reaches saveEntries with an empty list.
            if (length <= 0) {
                return newResult(2);
            }
            List entries = new ArrayList();
            for (int i = 0; i < length; i++) {
                JSONObject record = JsonUtils.getJSONObject(records, i, null);
                // Records that are not objects, or that lack key "a" or value "b", are dropped
                // without notice.
                if (record != null) {
                    String key = JsonUtils.getString(record, "a", null);
                    if (key != null) {
                        String value = JsonUtils.getString(record, "b", null);
                        if (value != null) {
                            // Expiry is scaled by 1000 and any negative value is clamped to -1, so
                            // -2 ends as -1 and an absent "c" ends as 0.
                            long expiry = JsonUtils.getLong(record, "c", 0L) * 1000L;
                            if (expiry < 0) {
                                expiry = -1;
                            }
                            UrlEntry urlEntry = new UrlEntry(key);
                            // Only entries that UrlEntry reports as valid for their key are added.
                            if (urlEntry.isValid()) {
                                urlEntry.setValue(value);
                                urlEntry.setExpiry(expiry);
                                entries.add(urlEntry);
                            }
                        }
                    }
                }
            }
            // A single boolean covers the whole batch: true gives code 0 and false gives code 3.
            return UrlCacheStore.getInstance(context).saveEntries(entries) ? newResult(0) : newResult(3);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
