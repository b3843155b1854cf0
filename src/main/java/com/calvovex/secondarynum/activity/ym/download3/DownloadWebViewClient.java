package com.calvovex.secondarynum.activity.ym.download3;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DownloadWebViewClient extends WebViewClient {

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView follow redirects itself, so a redirect to the file
        // still reaches the download listener.
        return false;
    }
}
