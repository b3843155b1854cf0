package com.calvovex.secondarynum.activity.ym.core.web.callback;

import android.app.Activity;

/**
 * WebChromeClient 所需的宿主
 */
public interface ChromeCallback {

	/** 显示 JavaScript 对话框的 Activity；为 null 时不显示 */
	Activity getOwner();

	/**
	 * Receives the progress and title updates forwarded from the WebChromeClient.
	 */
	PageLoadListener getPageListener();
}
