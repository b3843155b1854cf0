/*
 * Bridge action that checks a shortcut request, copies its fields into a ShortcutInfo and hands a
 * ShortcutCreateTask to the callback's UI-thread runner. A missing context gives code 3, a missing
 * url gives code 2, and the returned code tells whether the task was accepted.
 */
package com.calvovex.secondarynum.activity.ym.bridge.action;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.cache.ActionCallback;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.action.base.ParamActionHandler;
import com.calvovex.secondarynum.activity.ym.browser.jsbridge.shortcut.model.ShortcutInfo;
import com.calvovex.secondarynum.activity.ym.util.json.JsonUtils;
import com.calvovex.secondarynum.activity.ym.util.system.InstallChecker;

import org.json.JSONObject;

public final class CreateShortcutAction extends ParamActionHandler {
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
            // The url under key "a" is the only required field, and every other field may be
            // absent.
            String url = JsonUtils.getString(params, "a", null);
            if (url == null) {
                return newResult(2);
            }
            String iconUrl = JsonUtils.getString(params, "b", null);
            // Without "c" the title falls back to a fixed default string rather than null.
            String title = JsonUtils.getString(params, "c", "网页快捷方式");
            String iconPath = null;
            String iconDesc = null;
            // Icon parsing has its own try block, so a malformed "d" object leaves iconPath and
            // iconDesc null instead of aborting; "b" is read only when "a" is present.
            try {
                JSONObject icon = JsonUtils.getJSONObject(params, "d", null);
                if (icon != null) {
                    iconPath = JsonUtils.getString(icon, "a", null);
                    if (iconPath != null) {
                        iconDesc = JsonUtils.getString(icon, "b", null);
                    }
                }
            } catch (Throwable ignored) {
            }
            String iconHash = JsonUtils.getString(params, "e", null);
            String pageId = JsonUtils.getString(params, "f", null);
            ShortcutInfo shortcutInfo = new ShortcutInfo();
            shortcutInfo.setIconHash(iconHash);
            shortcutInfo.setIconPath(iconPath);
            shortcutInfo.setIconDesc(iconDesc);
            shortcutInfo.setIconUrl(iconUrl);
            shortcutInfo.setTitle(title);
            shortcutInfo.setUrl(url);
            shortcutInfo.setPageId(pageId);
            // When InstallChecker reports false, the method returns null rather than a result
            // object, even though the ShortcutInfo has already been built.
            if (!InstallChecker.isInstalled(context)) {
                return null;
            }
            // Code 0 means only that js_SDK_Handler_RunOnUIThread accepted the task; the shortcut
            // is added later, and ShortcutCreateTask swallows any failure.
            return actionCallback.js_SDK_Handler_RunOnUIThread(new ShortcutCreateTask(this, context, shortcutInfo)) ? newResult(0) : newResult(3);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
