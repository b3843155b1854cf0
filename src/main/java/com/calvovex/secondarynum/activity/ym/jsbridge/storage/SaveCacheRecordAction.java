/*
 * Bridge action that stores one key/value pair with an expiry in UrlCacheStore and reports the
 * boolean from putEntry as code 0 or code 3.
 */
package com.calvovex.secondarynum.activity.ym.jsbridge.storage;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.cache.ActionCallback;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.action.base.ParamActionHandler;
import com.calvovex.secondarynum.activity.ym.cache.entry.UrlCacheStore;
import com.calvovex.secondarynum.activity.ym.util.json.JsonUtils;

import org.json.JSONObject;

public final class SaveCacheRecordAction extends ParamActionHandler {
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
            String key = JsonUtils.getString(params, "a", null);
            if (key == null) {
                return newResult(2);
            }
            // Both key "a" and value "b" are required, and if either is missing the method returns
            // code 2 before anything is written.
            String value = JsonUtils.getString(params, "b", null);
            if (value == null) {
                return newResult(2);
            }
            // The "c" value is scaled by 1000, so 30 becomes 30000, and an absent "c" gives 0.
            long expiry = JsonUtils.getLong(params, "c", 0L) * 1000L;
            // Any negative result is clamped to -1, so -5 becomes -5000 and then -1.
            if (expiry < 0) {
                expiry = -1;
            }
            return UrlCacheStore.getInstance(context).putEntry(key, value, expiry) ? newResult(0) : newResult(3);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
