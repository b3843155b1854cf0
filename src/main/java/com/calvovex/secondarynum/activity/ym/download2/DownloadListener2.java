/*
 * Callbacks for one download's start, progress, success and cancellation; onError receives only a
 * status code, not the task.
 */
package com.calvovex.secondarynum.activity.ym.download2;

import java.io.File;

/**
 * 下载事件的监听接口
 */
public interface DownloadListener2
{
	
	void onProgress(DownloadTask task, long bytesRead, long contentLength,
		int percent, long bytesPerSecond);

	void onSuccess(DownloadTask task, File file);

	void onError(int staus);

	void onCancel(DownloadTask task);

	void onStart(DownloadTask task);
}
