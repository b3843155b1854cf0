/*
 * Chooses the cache file name for a download task.
 */
package com.calvovex.secondarynum.activity.ym.download2;

/**
 * 用于根据一个下载任务，来进行名字解析的类
 */
public interface NameResolver
{
	public String resolveName(DownloadTask task,String cacheDir);
}
