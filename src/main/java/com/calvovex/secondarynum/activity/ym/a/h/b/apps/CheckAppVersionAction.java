package com.calvovex.secondarynum.activity.ym.a.h.b.apps;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.cache.ActionCallback;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.action.base.ParamActionHandler;
import com.calvovex.secondarynum.activity.ym.util.json.JsonUtils;
import com.calvovex.secondarynum.activity.ym.util.app.AppManager;

import org.json.JSONObject;

public final class CheckAppVersionAction extends ParamActionHandler {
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

            final String vn = JsonUtils.byR(jp, "b", (String) null);

            final int vc = JsonUtils.byR(jp, "c", 0);

            boolean output = AppManager.checkVersion(ctx, p, vc, vn);

            JSONObject result = newResult(0);
            result.put("d", new JSONObject().put("a", output ? 1 : 0));
            return result;

        } catch (Throwable e) {
        }

        return null;
    }
}
