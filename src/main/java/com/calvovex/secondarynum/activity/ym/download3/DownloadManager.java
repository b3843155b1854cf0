/*
 * Process-wide singleton that runs each distinct download once and broadcasts its events to every
 * registered listener. enqueue keys jobs by DownloadTask, whose equality follows the URL digest,
 * so a second request for the same URL returns true and shares the running job. The dispatch
 * methods call each registered item as a DownloadProgressListener, logging and skipping any that
 * throw. Success, failure and finish also drop the task from the job map so it can be enqueued
 * again, while start and progress leave it there.
 */
package com.calvovex.secondarynum.activity.ym.download3;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.compat.task.AsyncTaskCompat;
import com.calvovex.secondarynum.activity.ym.util.log.Logger;
import com.calvovex.secondarynum.activity.ym.c.observer.ObserverRegistry;
import com.calvovex.secondarynum.activity.ym.download2.CacheValidator;
import com.calvovex.secondarynum.activity.ym.download2.DownloadProgressListener;
import com.calvovex.secondarynum.activity.ym.download2.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.List;

class DownloadManager extends ObserverRegistry
{
	private DownloadManager()
	{
		instanceCount++;
		this.instanceId = instanceCount;
		this.tasks = new HashMap();
	}
	
	private static DownloadManager instance = null;
	private static int instanceCount = 0;
	private int instanceId = 0;
	
	/**
	 * Created lazily under the class lock; a constructor failure is swallowed and null is
	 * returned.
	 */
	public static synchronized DownloadManager getInstance()
	{
		try
		{
			if (instance==null)
			{
				instance = new DownloadManager();
			}
		}
		catch (Throwable e)
		{
		}
		return instance;
	}

	/**
	 * Running jobs keyed by task; an entry here is what makes enqueue a no-op for an equal task.
	 */
	@SuppressWarnings("unchecked")
	private HashMap tasks;
	
	private void executeTask(DownloadTask key, DownloadJob dt)
	{
		try
		{
			// Hands the job to AsyncTaskCompat.execute with an empty Void array.
			AsyncTaskCompat.execute(dt, new Void[0]);
		}
		catch (Throwable e)
		{
		}
	}

	void dispatchStart(DownloadTask key)
	{
		try
		{
			List items = getItems();
			for (int i = 0; i < items.size(); i++)
			{
				try
				{
					((DownloadProgressListener)items.get(i)).onDownloadStart(key);
				}
				catch (Throwable e)
				{
					Logger.error(e);
				}
			}
		}
		catch (Throwable e)
		{
		}
	}

	void dispatchProgress(DownloadTask key, long current, long size,
		int percent, long counter)
	{
		try
		{
			List items = getItems();
			for (int i = 0; i < items.size(); i++)
			{
				try
				{
					((DownloadProgressListener)items.get(i)).onDownloadProgress(
						key, current, size, percent, counter);
				}
				catch (Throwable e)
				{
					Logger.error(e);
				}
			}
		}
		catch (Throwable e)
		{
		}
	}
	
	void dispatchSuccess(DownloadTask key, File file)
	{
		try
		{
			List items = getItems();
			for (int i = 0; i < items.size(); i++)
			{
				try
				{
					((DownloadProgressListener)items.get(i)).onDownloadSuccess(
						key, file);
				}
				catch (Throwable e)
				{
					Logger.error(e);
				}
			}
			// Removed after the loop, so during the listener calls an equal task still counts as
			// queued.
			this.tasks.remove(key);
		}
		catch (Throwable e)
		{
		}
	}

	@SuppressWarnings("unchecked")
	public boolean enqueue(Context context, DownloadTask key, File cacheFile, CacheValidator validator)
	{
		try
		{
			if (key==null)
			{
				return false;
			}
			if (!key.isValid())
			{
				return false;
			}
			// An equal task is already running, which counts as accepted; the new cacheFile and
			// validator are ignored.
			if (this.tasks.containsKey(key))
			{
				return true;
			}
			DownloadJob dt = new DownloadJob(context,
				key, cacheFile, validator);
			// Stored before execution so that a repeat enqueue during startup already sees it.
			this.tasks.put(key, dt);
			this.executeTask(key, dt);
			return true;
			
		}
		catch (Throwable e)
		{
			return false;
		}
	}
	
	void dispatchFinished(DownloadTask key)
	{
		try
		{
			List items = getItems();
			for (int i = 0; i < items.size(); i++)
			{
				try
				{
					((DownloadProgressListener)items.get(i)).onDownloadFinished(
						key);
				}
				catch (Throwable e)
				{
					Logger.error(e);
				}
			}
			this.tasks.remove(key);
		}
		catch (Throwable e)
		{
		}
	}

	void dispatchFailure(DownloadTask key, File file)
	{
		try
		{
			List items = getItems();
			for (int i = 0; i < items.size(); i++)
			{
				try
				{
					((DownloadProgressListener)items.get(i)).onDownloadFailure(
						key, file);
				}
				catch (Throwable e)
				{
					Logger.error(e);
				}
			}
			this.tasks.remove(key);
		}
		catch (Throwable e)
		{
		}
	}
}
