/*
 * Base for download front ends that turn a URL into a tracked download and pass the manager's
 * events on to their own observers. startDownload either enqueues a direct file link with the
 * shared DownloadManager or starts a DownloadWebView worker; the TaskListener callbacks, which
 * name such a worker, enqueue the resolved task or drop the worker. Because the manager reports
 * every task to every registered listener, each onDownload callback first checks activeTasks and
 * ignores tasks this instance did not enqueue. It then calls a subclass hook and the matching
 * notify method for each observer. Subclasses supply the cache directory, name resolver, URL test
 * and notification casts.
 */
package com.calvovex.secondarynum.activity.ym.download3;

import android.content.Context;
import android.net.Uri;

import com.calvovex.secondarynum.activity.ym.util.codec.Codec;
import com.calvovex.secondarynum.activity.ym.util.cache.CacheDir;
import com.calvovex.secondarynum.activity.ym.c.observer.ObserverRegistry;
import com.calvovex.secondarynum.activity.ym.download2.CacheValidator;
import com.calvovex.secondarynum.activity.ym.download2.DownloadProgressListener;
import com.calvovex.secondarynum.activity.ym.download2.DownloadTask;
import com.calvovex.secondarynum.activity.ym.download2.NameResolver;
import com.calvovex.secondarynum.activity.ym.download2.TaskListener;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class AbstractDownloadListener extends ObserverRegistry
	implements CacheValidator, DownloadProgressListener, TaskListener
{
	
	
	protected abstract void onFileFailed(DownloadTask task, File cacheFile);

	protected abstract CacheDir getCacheDir(DownloadTask task);

	protected abstract NameResolver getNameResolver();

	/**
	 * Drops the finished worker from activeWorkers; nothing else is notified.
	 */
	public void onTaskFinished(DownloadWebView downloadWebView)
	{
		try
		{
			if ((this.activeWorkers!=null)&&(downloadWebView!=null))
			{
				this.activeWorkers.remove(downloadWebView);
			}
		}
		catch (Throwable e)
		{
		}
	}
	
	/**
	 * The cache file is the cache directory's file for the resolver's name, and filenameInferred
	 * is only passed through to the resolver. Any failure, such as a null directory or resolver,
	 * yields null, which the callers then hand to the manager as the cache file.
	 */
	protected File resolveFile(DownloadTask task, String filenameInferred)
	{
		try
		{
			CacheDir dir = this.getCacheDir(task);
			NameResolver nameResolver = this.getNameResolver();
			String name = nameResolver.resolveName(task, filenameInferred);
			return dir.getFile(name);
		}
		catch (Throwable e)
		{
		}
		return null;

	}
	

	public void onTaskFailed(DownloadWebView downloadWebView,
			DownloadTask task)
	{
		try
		{
			// A null worker returns here, before onDownloadFinished, so no finish notification
			// goes out for it.
			if ((this.activeWorkers==null)||(downloadWebView==null))
			{
				return;
			}
			this.activeWorkers.remove(downloadWebView);
		}
		catch (Throwable e)
		{
		}
		try
		{
			// The failure is reported as a finished task; onDownloadFinished still ignores it
			// unless it is in activeTasks.
			this.onDownloadFinished(task);
		}
		catch (Throwable e)
		{
		}
	}

	public final void onTaskSuccess(DownloadWebView downloadWebView,
			DownloadTask task, String url, String uaKey, String uaValue)
	{
		try
		{
			// A null or invalid task returns from the whole method, so the worker stays in
			// activeWorkers.
			if (task==null)
			{
				return;
			}
			if (!task.isValid())
			{
				return;
			}
			DownloadManager dm = DownloadManager.getInstance();
			// uaKey is passed as the resolver's directory argument. When the manager accepts the
			// task, including when it already holds an equal task, the task is recorded under its
			// name.
			if (dm.enqueue(this.context, task, this.resolveFile(task, uaKey), this))
			{
				this.activeTasks.add(task);
				this.tasksByName.put(task.getName(), task);
				this.urlByName.put(task.getName(), task.getUrl());
			}
		}
		catch (Throwable e)
		{
		}
		try
		{
			this.activeWorkers.remove(downloadWebView);
		}
		catch (Throwable e)
		{
		}
	}
	

	public final void onDownloadProgress(DownloadTask task, long bytesRead,
		long contentLength, int percent, long bytesPerSecond)
	{
		if (task==null)
		{
			return;
		}
		try
		{			
			// The manager dispatches every task to every listener, so tasks enqueued by other
			// listeners stop here.
			if (!this.activeTasks.contains(task))
			{
				return;
			}
		}
		catch (Throwable e)
		{
		}
		try
		{
			List items = getItems();
			for (int i=0;i<items.size();i++)
			{
				try
				{
					Object obj = items.get(i);
					if (obj!=null)
					{
						notifyProgress(obj, task, bytesRead, contentLength, percent, bytesPerSecond);
					}
				}
				catch (Throwable e)
				{
				}
			}
		}
		catch (Throwable e)
		{
		}
	}

	protected abstract void notifyProgress(Object obj,DownloadTask task, long bytesRead,
			long contentLength, int percent, long bytesPerSecond);

	protected abstract void notifyFinished(Object obj,DownloadTask task);

	protected abstract void onDownloadEnded(DownloadTask task);

	
	public boolean startDownload(String url)
	{
		return this.startDownload(url, (String)null);
	}
	
	protected abstract void notifyStart(Object obj,DownloadTask task);

	protected abstract void notifySuccess(Object obj,DownloadTask task, File file);

	protected abstract void notifyFailure(Object obj,DownloadTask task, File file);


	protected abstract boolean isApkUrl(String url);
	

	public boolean startDownload(String url,String apkName)
	{
		if (url==null)
		{
			return false;
		}
		try
		{
			url = url.trim();
			if (url.length()<=0)
			{
				return false;
			}
			// A URL already tracked as a name counts as started, and no second download begins.
			if (this.tasksByName.containsKey(url))
			{
				return true;
			}

			//如果是以apk结尾，不应该从网页上解析下载
			if (!this.isNetworkUrl(url))
			{
				// apkName becomes the task's normalized key, so isFileValid verifies the
				// downloaded file against it.
				DownloadTask task = SimpleDownloadTask.create(url,apkName);
				DownloadManager dm = DownloadManager.getInstance();
				if (dm.enqueue(this.context, task, this.resolveFile(task, null), this))
				{
					this.activeTasks.add(task);
					this.urlByName.put(url, url);
					this.tasksByName.put(url, task);
					return true;
				}
				return false;
			}
			
			// Other URLs are resolved by loading the page in a worker, which stays in
			// activeWorkers until a TaskListener callback removes it.
			DownloadWebView dwv = new DownloadWebView(
				this.context, this, url, apkName);
			this.activeWorkers.add(dwv);
			try
			{
				// The worker runs on its own thread, and loadPage is still called if starting that
				// thread fails.
				new Thread(dwv).start();
			}
			catch (Throwable e)
			{
			}
			dwv.loadPage();
			return true;
		}
		catch (Throwable e)
		{
		}
		return false;
	}

	public AbstractDownloadListener(Context context)
	{
		super();
		// Keeps the application context, so a null context throws here. Registering with the
		// manager is what routes the manager's dispatch calls to this listener.
		this.context = context.getApplicationContext();
		this.activeTasks = new HashSet();
		DownloadManager.getInstance().add(this);
	}
	
	
	/**
	 * DownloadWebView workers that are still resolving a page.
	 */
	private HashSet activeWorkers = new HashSet();
	private HashMap urlByName = new HashMap();
	/**
	 * Names, or URLs for direct links, of downloads in flight; startDownload checks it to avoid
	 * duplicates, and success, failure or finish removes the entry.
	 */
	private HashMap tasksByName = new HashMap();
	public Context context;
	/**
	 * Every task this listener enqueued; the onDownload callbacks use it to filter the manager's
	 * broadcasts.
	 */
	private HashSet activeTasks;

	public Context getContext()
	{
		return context;
	}

	public boolean isFileValid(DownloadTask task, File file)
	{
		if (task==null)
		{
			return false;
		}
		if (file==null)
		{
			return false;
		}
		try
		{
			if (!file.exists())
			{
				return false;
			}
			// The checks run in order: the file must exist; a normalized key alone decides,
			// through Codec.verify; otherwise a positive expected length must match. For example,
			// an expected 2048 with a 2048-byte file is valid, while no key and length 0 is always
			// invalid.
			if (task.getNormalizedKey()!=null)
			{
				return Codec.verify(file, task.getNormalizedKey());
			}
			if (task.getExpectedLength()<=0)
			{
				return false;
			}
			return task.getExpectedLength()==file.length();
		}
		catch (Throwable e)
		{
		}
		return false;
	}
	
	/**
	 * 不带query和fragment的apk链接直接下载，其余链接需要先加载网页
	 */
	protected boolean isNetworkUrl(String url)
	{
		try
		{
			Uri uri = Uri.parse(url);
			String query = uri.getQuery();
			String fragment = uri.getFragment();
			if ((query==null)&&(fragment==null)&&this.isApkUrl(url))
			{
				return false;
			}
		}
		catch (Throwable e)
		{
		}
		return true;
	}

	public final void onDownloadSuccess(DownloadTask task,
			File cacheFile)
	{
		if (task==null)
		{
			return ;
		}
		try
		{
			// Clearing the name before the activeTasks check lets the same URL be started again,
			// even for tasks this instance then ignores.
			if (this.tasksByName.containsKey(task.getName()))
			{
				this.tasksByName.remove(task.getName());
			}
		}
		catch (Throwable e)
		{
		}
		try
		{
			if (!this.activeTasks.contains(task))
			{
				return;
			}
		}
		catch (Throwable e)
		{
		}
		try
		{
			this.onFileReady(task, cacheFile);
		}
		catch (Throwable e)
		{
		}
		try
		{
			List items = getItems();
			for (int i=0;i<items.size();i++)
			{
				try
				{
					Object obj = items.get(i);
					if (obj!=null)
					{
						this.notifySuccess(obj, task, cacheFile);
					}
				}
				catch (Throwable e)
				{
				}
			}
		}
		catch (Throwable e)
		{
		}
	}

	public final void onDownloadFailure(DownloadTask task,
			File cacheFile)
	{
		if (task==null)
		{
			return ;
		}
		try
		{
			if (this.tasksByName.containsKey(task.getName()))
			{
				this.tasksByName.remove(task.getName());
			}
		}
		catch (Throwable e)
		{
		}
		try
		{
			if (!this.activeTasks.contains(task))
			{
				return;
			}
		}
		catch (Throwable e)
		{
		}
		try
		{
			this.onFileFailed(task, cacheFile);
		}
		catch (Throwable e)
		{
		}
		try
		{
			List items = getItems();
			for (int i=0;i<items.size();i++)
			{
				try
				{
					Object obj = items.get(i);
					if (obj!=null)
					{
						this.notifyFailure(obj, task, cacheFile);
					}
				}
				catch (Throwable e)
				{
				}
			}
		}
		catch (Throwable e)
		{
		}
	}
	
	protected abstract void onFileReady(DownloadTask task, File cacheFile);

	public boolean isCacheable(DownloadTask task)
	{
		if (task==null)
		{
			return false;
		}
		try
		{
			// Cacheable exactly when the task has neither a normalized key nor a positive expected
			// length, which is when isFileValid has nothing to check against.
			if (task.getNormalizedKey()!=null)
			{
				return false;
			}
			if (task.getExpectedLength()>0)
			{
				return false;
			}
		}
		catch (Throwable e)
		{
			return true;
		}
		return true;
	}

	public final void onDownloadStart(DownloadTask task)
	{
		if (task==null)
		{
			return;
		}
		try
		{			
			if (!this.activeTasks.contains(task))
			{
				return;
			}
		}
		catch (Throwable e)
		{
		}
		try
		{
			this.onDownloadStarted(task);
		}
		catch (Throwable e)
		{
		}
		try
		{
			List items = getItems();
			for (int i=0;i<items.size();i++)
			{
				try
				{
					Object obj = items.get(i);
					if (obj!=null)
					{
						this.notifyStart(obj, task);
					}
				}
				catch (Throwable e)
				{
				}
			}
		}
		catch (Throwable e)
		{
		}
	}

	protected abstract void onDownloadStarted(DownloadTask task);

	public final void onDownloadFinished(DownloadTask task)
	{
		if (task==null)
		{
			return;
		}
		try
		{
			if (this.tasksByName.containsKey(task.getName()))
			{
				this.tasksByName.remove(task.getName());
			}
		}
		catch (Throwable e)
		{
		}
		try
		{
			if (!this.activeTasks.contains(task))
			{
				return;
			}
		}
		catch (Throwable e)
		{
		}
		try
		{
			this.onDownloadEnded(task);
		}
		catch (Throwable e)
		{
		}
		try
		{
			List items = getItems();
			for (int i=0;i<items.size();i++)
			{
				try
				{
					Object obj = items.get(i);
					if (obj!=null)
					{
						this.notifyFinished(obj, task);
					}
				}
				catch (Throwable e)
				{
				}
			}
		}
		catch (Throwable e)
		{
		}
	}

}
