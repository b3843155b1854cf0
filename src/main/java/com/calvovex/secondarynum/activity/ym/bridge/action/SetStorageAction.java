/*
 * Bridge action that can fill two page caches for a url and then asks the ActionContext to open a
 * redirect to it. Page bodies and redirect metadata come from the nested "b" object and the title
 * from the top-level "c". The outcome of openRedirect is turned into a result code, and any
 * Throwable yields null.
 */
package com.calvovex.secondarynum.activity.ym.bridge.action;

import com.calvovex.secondarynum.activity.ym.cache.ActionCallback;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.cache.AsyncWebPageCache;
import com.calvovex.secondarynum.activity.ym.browser.jsbridge.DefaultRedirectRequest;
import com.calvovex.secondarynum.activity.ym.cache.RedirectRequest;
import com.calvovex.secondarynum.activity.ym.cache.WebPageCache;
import com.calvovex.secondarynum.activity.ym.action.base.ParamActionHandler;
import com.calvovex.secondarynum.activity.ym.util.json.JsonUtils;

import org.json.JSONObject;

public final class SetStorageAction extends ParamActionHandler {
    @Override
    protected JSONObject buildResult(ActionContext actionContext, ActionCallback actionCallback, JSONObject params) {
        try {
            if (actionContext == null) {
                return newResult(3);
            }
            String url = JsonUtils.getString(params, "a", null);
            if (url == null) {
                return newResult(2);
            }
            // Keys "a" to "d" of the nested object hold the page, the async page, the referer and
            // the extra value, and any of them may be absent.
            JSONObject pages = JsonUtils.getJSONObject(params, "b", null);
            String page = JsonUtils.getString(pages, "a", null);
            String asyncPage = JsonUtils.getString(pages, "b", null);
            String referer = JsonUtils.getString(pages, "c", null);
            String extra = JsonUtils.getString(pages, "d", null);
            String title = JsonUtils.getString(params, "c", null);
            // Both cache writes are attempted before the redirect, and a failure in either is
            // swallowed so the redirect still goes ahead.
            try {
                if (page != null) {
                    WebPageCache.getInstance().storePage(url, page);
                }
                if (asyncPage != null) {
                    AsyncWebPageCache.getInstance().storePage(url, asyncPage);
                }
            } catch (Throwable ignored) {
            }
            // The request carries the context's WebView and source url, while referer, extra and
            // title may still be null.
            RedirectRequest redirectRequest = new DefaultRedirectRequest(actionContext.getWebView(), actionContext.getSourceUrl());
            redirectRequest.setReferer(referer);
            redirectRequest.setExtra(extra);
            redirectRequest.setUrl(url);
            redirectRequest.setTitle(title);
            // UnSupport maps to code 4, Success to code 0, and every other outcome to code 3.
            switch (actionContext.openRedirect(redirectRequest)) {
                case UnSupport:
                    return newResult(4);
                case Success:
                    return newResult(0);
                default:
                    return newResult(3);
            }
        } catch (Throwable ignored) {
            return null;
        }
    }
}
