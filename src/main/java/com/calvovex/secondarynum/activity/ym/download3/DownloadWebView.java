package com.calvovex.secondarynum.activity.ym.download3;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvovex.secondarynum.activity.ym.download2.TaskListener;

/**
 * Loads a page and captures the file download it triggers. run() is a 60 s timeout that reports
 * finished or failed to the listener.
 */
public class DownloadWebView extends WebView implements DownloadListener, Runnable {

    private boolean downloadStarted = false;
    private TaskListener listener = null;
    private String url;
    private String fileName;

    public DownloadWebView(Context context, TaskListener listener, String url, String fileName) {
        super(context);
        // Routes downloads started by the page to onDownloadStart instead of letting the WebView
        // handle them.
        this.setDownloadListener(this);
        this.listener = listener;
        configureSettings();
        this.setWebChromeClient(new DownloadChromeClient());
        this.setWebViewClient(new DownloadWebViewClient());
        this.url = url;
        this.fileName = fileName;
    }

    public void configureSettings() {
        try {
            WebSettings settings = this.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } catch (Throwable ex) {
        }
    }

    public void loadPage() {
        this.loadUrl(url);
    }

    @Override
    public void onDownloadStart(String urlStr, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            if (listener != null) {
                SimpleDownloadTask task = new SimpleDownloadTask(urlStr, fileName, contentLength);
                // The task keeps the real download URL, and its name holds the page URL.
                task.setName(url);//请求链接
                listener.onTaskSuccess(this, task, userAgent, contentDisposition, mimetype);
            }
        } catch (Throwable ex) {
        }
        // Set even when the listener is null or threw, so run() reports finished instead of
        // failed.
        downloadStarted = true;
    }

    @Override
    public void run() {
        try {
            // Blocks for 60 s, so run() must be called off the UI thread.
            Thread.sleep(60 * 1000);
        } catch (Throwable ex) {
        }
        try {
            if (listener != null) {
                if (downloadStarted) {
                    listener.onTaskFinished(this);
                } else {
                    // On timeout the task is built from the page URL, because no download URL was
                    // received.
                    SimpleDownloadTask task = new SimpleDownloadTask(url, fileName);
                    listener.onTaskFailed(this, task);
                }
            }
        } catch (Throwable ex) {
        }
    }
}
