/*
 * Lazily created singleton resolver that names a task's cache file by the task's URL digest,
 * ignoring the directory argument and returning null on any error.
 */
package com.calvovex.secondarynum.activity.ym.download2;

public class DefaultNameResolver extends BaseNameResolver
{
	private static DefaultNameResolver instance = null;
	
	public static synchronized DefaultNameResolver getInstance()
	{
		if (instance==null)
		{
			instance = new DefaultNameResolver();
		}
		return instance;
	}
	
	@Override
	public String resolveName(DownloadTask task, String cacheDir)
	{
		String name=null;
		try
		{
			name = task.getUrlHash();
		}
		catch (Throwable e)
		{
		}
		return name;
	}

}
