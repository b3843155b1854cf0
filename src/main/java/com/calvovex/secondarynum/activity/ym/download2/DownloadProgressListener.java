package com.calvovex.secondarynum.activity.ym.download2;

/**
 * Adds start and progress events to the result callbacks. DownloadManager casts every registered
 * observer to this type.
 */
public interface DownloadProgressListener extends DownloadCallback
{
	/**
	 * 下载进度变化时触发调用
	 * @param task 下载任务key
	 * @param bytesRead 已读字节数
	 * @param contentLength 总字节数
	 * @param percent 百分比
	 * @param bytesPerSecond 秒速
	 */
	void onDownloadProgress(DownloadTask task, long bytesRead,
		long contentLength, int percent, long bytesPerSecond);
	
	/**
	 * 下载开始时触发
	 */
	void onDownloadStart(DownloadTask task);

}
