package com.calvovex.secondarynum.activity.ym.a.h.b.apps;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.cache.ActionCallback;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.action.base.JsonActionHandler;
import com.calvovex.secondarynum.activity.ym.info.app.AppInfoProvider;
import com.calvovex.secondarynum.activity.ym.util.app.AppPackageInfo;
import com.calvovex.secondarynum.activity.ym.util.app.PackageUtils;

import org.json.JSONObject;

public class DeviceInfoAction extends JsonActionHandler {
    @Override
    protected JSONObject buildResult(ActionContext actionContext, ActionCallback callback) {
        try {
            if (actionContext == null) {
                return newResult(3);
            }

            Context ctx = actionContext.getContext();

            if (ctx == null) {
                return newResult(3);
            }

            JSONObject result = newResult(0);

            JSONObject ao = new JSONObject();

            JSONObject ahO = new JSONObject();
            ahO.put("pn", ctx.getPackageName());

            ahO.put("vc", AppInfoProvider.getVersionCode(ctx));

            ahO.put("vn", AppInfoProvider.getVersionName(ctx));

            try {
                AppPackageInfo info = PackageUtils.getAppInfo(ctx, ctx.getPackageName());
                if (info != null) {
                    ahO.put("an", info.getLabel());
                }
            } catch (Throwable e) {
            }

            ao.put("a", ahO);

            JSONObject bo = new JSONObject();

            bo.put("aid", AppInfoProvider.getAppId(ctx));

            bo.put("chn", AppInfoProvider.getChannel(ctx));

            ao.put("b", bo);

            result.put("d", ao);

            return result;
        } catch (Throwable e) {
        }

        return null;
    }
}
