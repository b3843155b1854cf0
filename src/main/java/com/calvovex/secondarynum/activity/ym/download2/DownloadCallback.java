package com.calvovex.secondarynum.activity.ym.download2;

import java.io.File;

/**
 * 用于定义下载过程的若干结果的接口
 */
public interface DownloadCallback
{

	/**
	 * 下载成功时触发
	 */
	public void onDownloadSuccess(DownloadTask task,File newFile);

	/**
	 * 下载失败时触发
	 */
	public void onDownloadFailure(DownloadTask key,File cacheFile);

	/**
	 * 下载完成触发 
	 */
	public void onDownloadFinished(DownloadTask key);
	

}
