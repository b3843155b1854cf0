package com.calvovex.secondarynum.activity.ym.core.web.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 页面加载的回调，由 WebViewClient 和 WebChromeClient 转发
 */
public interface PageLoadListener {

	void onWebPageStarted(WebView view, String url, Bitmap favicon);

	void onWebPageFinished(WebView view, String url);

	void onWebReceivedError(WebView view, int errorCode, String description, String failingUrl);

	/**
	 * Returning true means the listener has handled the URL and the WebView should not load it.
	 */
	boolean shouldOverrideUrlLoading(WebView view, String url);

	void onProgressChanged(WebView view, int newProgress);

	void onReceivedTitle(WebView view, String title);
}
