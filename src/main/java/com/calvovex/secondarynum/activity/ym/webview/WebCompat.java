/*
 * Chooses WebView client classes and settings by the SDK level read through SdkVersionReader, and
 * wraps task execution. Chrome clients come in three tiers: up to 4, 5 to 6, and 7 and above.
 * WebView clients switch at 8, storage setup and database settings start at 5, and DOM storage
 * starts at 7. Every method catches Throwable, so a failure shows up only as a null client or a
 * skipped setting.
 */
package com.calvovex.secondarynum.activity.ym.webview;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.calvovex.secondarynum.activity.ym.core.web.callback.ChromeCallback;
import com.calvovex.secondarynum.activity.ym.core.web.callback.PageLoadListener;

public class WebCompat {

    public static int getSdkVersion() {
        int sdkVersion = 1;
        try {
            sdkVersion = SdkVersionReader.readSdkInt();
        } catch (Throwable safe) {
        }
        return sdkVersion;
    }

    public static WebChromeClient createChromeClient(Context context, ChromeCallback callback) {
        int sdkVersion = 1;
        try {
            sdkVersion = SdkVersionReader.readSdkInt();
        } catch (Throwable e0) {
        }

        // CompatChromeClient and HighApiChromeClient both fit this type, so the three tiers share
        // one variable.
        CallbackChromeClient client;
        try {
            // Example: SDK 4 gives a CallbackChromeClient, SDK 6 a CompatChromeClient and SDK 21 a
            // HighApiChromeClient; an unreadable version stays 1 and gets the basic client.
            if (sdkVersion <= 4) {
                client = CallbackChromeClient.create(callback);
            } else if (sdkVersion < 7) {
                client = CompatChromeClient.create(callback);
            } else {
                client = HighApiChromeClient.create(callback);
            }
        } catch (Throwable e1) {
            client = null;
        }
        return client;
    }

    public static WebViewClient createWebViewClient(PageLoadListener callback) {
        WebViewClient client = null;
        try {
            int sdkVersion = getSdkVersion();
            // SDK 8 and above gets the client that cancels SSL errors; older versions get
            // BasicWebViewClient, which leaves SSL handling to the base class.
            if (sdkVersion >= 8) {
                client = SslWebViewClient.create(callback);
            } else {
                client = BasicWebViewClient.create(callback);
            }
        } catch (Throwable t) {
        }
        return client;
    }

    public static void setupStorage(Context context) {
        try {
            // Below SDK 5 no storage setup runs.
            if (getSdkVersion() >= 5) {
                WebStorageSetup.setup(context);
            }
        } catch (Throwable e) {
        }
    }

    public static void applySettings(Context context, WebSettings settings) {
        int sdk = 1;
        try {
            sdk = SdkVersionReader.readSdkInt();
        } catch (Throwable ex) {
        }
        // Example: SDK 6 applies only the database settings, while SDK 7 and above also enables
        // DOM storage and the app cache; each step has its own catch, so a database failure does
        // not stop the DOM storage step.
        if (sdk <= 4) {
            return;
        }
        if (sdk >= 5) {
            try {
                DatabaseSettings.enableDatabase(context, settings);
            } catch (Throwable e0) {
            }
        }
        if (sdk >= 7) {
            try {
                DomStorageSettings.enableDomStorage(context, settings);
            } catch (Throwable e1) {
            }
        }
    }

    public static void executeTask(AsyncTask task, Object... params) {
        try {
            // If the parallel start throws, a plain serial execute is tried instead.
            TaskExecutor.executeParallel(task, params);
        } catch (Throwable t) {
            try {
                task.execute(params);
            } catch (Throwable ignored) {
            }
        }
    }
}
