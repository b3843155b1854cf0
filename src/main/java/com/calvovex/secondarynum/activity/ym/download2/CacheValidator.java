package com.calvovex.secondarynum.activity.ym.download2;

import java.io.File;

/**
 * 接收缓存文件的处理类，缓存结果
 */
public interface CacheValidator
{	
	/**
	 * 下载到的文件是否有效
	 */
	public boolean isFileValid(DownloadTask task, File file);
	
	/**
	 * 判断该缓存文件是否能被系统处理
	 */
	public boolean isCacheable(DownloadTask task);
	
}
