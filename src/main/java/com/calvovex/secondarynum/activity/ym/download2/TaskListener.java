package com.calvovex.secondarynum.activity.ym.download2;

import com.calvovex.secondarynum.activity.ym.download3.DownloadWebView;

/**
 * 任务监听器
 */
public interface TaskListener
{
	/**
	 * 执行成功
	 */
	void onTaskSuccess(DownloadWebView webview,DownloadTask task, String url,
		String uaKey, String uaValue);

	/**
	 * 执行失败
	 */
	void onTaskFailed(DownloadWebView downloadWebView,DownloadTask task);
		
	/**
	 * 本线程结束
	 */
	void onTaskFinished(DownloadWebView downloadWebView);

}
