/*
 * WebChromeClient that refuses JavaScript alert, confirm and prompt dialogs when the
 * ChromeCallback reports no owner. Otherwise it falls back to the default WebChromeClient handling
 * and cancels the result if that handling throws. Progress and title updates go to the callback's
 * page listener after the base class has run, with listener failures caught.
 */
package com.calvovex.secondarynum.activity.ym.webview;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calvovex.secondarynum.activity.ym.core.web.callback.ChromeCallback;

class CallbackChromeClient extends WebChromeClient {

    protected ChromeCallback callback;

    CallbackChromeClient(ChromeCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns null instead of throwing if construction fails.
     */
    static CallbackChromeClient create(ChromeCallback callback) {
        CallbackChromeClient client = null;
        try {
            client = new CallbackChromeClient(callback);
        } catch (Throwable t) {
        }
        return client;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Stays true when the default handler throws, so WebView treats the dialog as handled
        // after the result has been cancelled.
        boolean handled = true;
        try {
            // A null owner cancels the JsResult and returns true, so no dialog is shown; if
            // getOwner itself throws, for instance with a null callback, the check is skipped and
            // the default handling runs.
            if (this.callback.getOwner() == null) {
                result.cancel();
                return true;
            }
        } catch (Throwable e0) {
        }
        try {
            // If the default handler throws, the result is cancelled so the page's script is not
            // left waiting for an answer.
            handled = super.onJsAlert(view, url, message, result);
        } catch (Throwable e1) {
            try {
                result.cancel();
            } catch (Throwable ignored) {
            }
        }
        return handled;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        boolean handled = true;
        try {
            // Same owner check and fallback as onJsAlert.
            if (this.callback.getOwner() == null) {
                result.cancel();
                return true;
            }
        } catch (Throwable e0) {
        }
        try {
            handled = super.onJsConfirm(view, url, message, result);
        } catch (Throwable e1) {
            try {
                result.cancel();
            } catch (Throwable ignored) {
            }
        }
        return handled;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean handled = true;
        boolean hasOwner;
        try {
            // A throwing getOwner counts as having an owner, which matches the fall-through
            // behaviour of the alert and confirm handlers.
            hasOwner = this.callback.getOwner() != null;
        } catch (Throwable e0) {
            hasOwner = true;
        }
        if (!hasOwner) {
            try {
                result.cancel();
            } catch (Throwable ignored) {
            }
            return handled;
        }
        try {
            handled = super.onJsPrompt(view, url, message, defaultValue, result);
        } catch (Throwable e1) {
            try {
                result.cancel();
            } catch (Throwable ignored) {
            }
        }
        return handled;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        try {
            // Both the callback and its page listener are null-checked, so forwarding progress is
            // optional.
            if (this.callback != null && this.callback.getPageListener() != null) {
                this.callback.getPageListener().onProgressChanged(view, newProgress);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        try {
            if (this.callback != null && this.callback.getPageListener() != null) {
                this.callback.getPageListener().onReceivedTitle(view, title);
            }
        } catch (Throwable e) {
        }
    }
}
