/*
 * Bridge action that deletes one key from UrlCacheStore. It rejects a missing context with code 3
 * and a missing key under "a" with code 2.
 */
package com.calvovex.secondarynum.activity.ym.jsbridge.storage;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.cache.ActionCallback;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.action.base.ParamActionHandler;
import com.calvovex.secondarynum.activity.ym.cache.entry.UrlCacheStore;
import com.calvovex.secondarynum.activity.ym.util.json.JsonUtils;

import org.json.JSONObject;

public final class RemoveCacheRecordAction extends ParamActionHandler {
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
            // The result of deleteEntry is not checked, so code 0 is returned after the call
            // whether or not the key existed; only a thrown Throwable changes the outcome, to
            // null.
            UrlCacheStore.getInstance(context).deleteEntry(key);
            return newResult(0);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
