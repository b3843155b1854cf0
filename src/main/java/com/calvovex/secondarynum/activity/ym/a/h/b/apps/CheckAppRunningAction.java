package com.calvovex.secondarynum.activity.ym.a.h.b.apps;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.cache.ActionCallback;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.action.base.ParamActionHandler;
import com.calvovex.secondarynum.activity.ym.util.json.JsonUtils;
import com.calvovex.secondarynum.activity.ym.util.app.AppManager;

import org.json.JSONObject;

public final class CheckAppRunningAction extends ParamActionHandler {
    @Override
    protected JSONObject buildResult(ActionContext actionContext, ActionCallback callback, JSONObject jp) {
        try {
            if (actionContext == null) {
                return newResult(3);
            }

            Context ctx = actionContext.getContext();

            if (ctx == null) {
                return newResult(3);
            }

            final String p = JsonUtils.byR(jp, "a", (String) null);
            if (p == null) {
                return newResult(2);
            }

            final int vc = JsonUtils.byR(jp, "b", 0);

            if (AppManager.checkRunning(ctx, p, vc)) {
                JSONObject result = newResult(0);
                result.put("d", new JSONObject().put("a", 1));
                return result;
            } else {
                JSONObject result = newResult(0);
                result.put("d", new JSONObject().put("a", 0));
                return result;
            }
        } catch (Throwable e) {
        }

        return null;
    }
}
