/*
 * Loads images by URL through a soft-reference memory cache backed by files in a cache directory,
 * and downloads misses through the shared DownloadManager. loadImage answers from memory at once,
 * or enqueues a download and returns null; the result arrives later through the registered
 * ImageListener observers. isFileValid, this loader's validator, decodes the file and caches the
 * bitmap when decoding succeeds, and onDownloadSuccess reuses that bitmap or decodes again.
 * pendingRequests filters the manager's broadcasts down to the tasks this loader asked for.
 */
package com.calvovex.secondarynum.activity.ym.download3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvovex.secondarynum.activity.ym.util.cache.CacheDir;
import com.calvovex.secondarynum.activity.ym.c.observer.ObserverRegistry;
import com.calvovex.secondarynum.activity.ym.download2.CacheValidator;
import com.calvovex.secondarynum.activity.ym.download2.DownloadProgressListener;
import com.calvovex.secondarynum.activity.ym.download2.DownloadTask;
import com.calvovex.secondarynum.activity.ym.download2.ImageListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class ImageLoader extends ObserverRegistry implements
		CacheValidator, DownloadProgressListener
{
	/**
	 * A null context throws IllegalArgumentException and a null cache directory throws
	 * IOException; only after both checks does the loader register with the manager to receive its
	 * broadcasts.
	 */
	public ImageLoader(Context context, CacheDir cacheDir)
			throws IOException
	{
		super();
		if (context==null)
		{
			throw new IllegalArgumentException("context is null");
		}
		this.context = context.getApplicationContext();
		if (cacheDir==null)
		{
			throw new IOException("Cache Directory is null");
		}
		this.cacheDir = cacheDir;
		this.memoryCache = new HashMap();
		this.pendingRequests = new HashSet();
		DownloadManager.getInstance().add(this);
	}
	

	private Context context;
	
	private CacheDir cacheDir;
	
	/**
	 * Maps a task to a SoftReference to its bitmap, so the garbage collector may clear bitmaps
	 * under memory pressure; lookups match by URL digest.
	 */
	@SuppressWarnings("unchecked")
	private HashMap memoryCache;


	/**
	 * Tasks requested through loadImage; only these produce ImageListener calls.
	 */
	@SuppressWarnings("unchecked")
	private HashSet pendingRequests;
	
	@SuppressWarnings("unchecked")
	protected Bitmap getCachedBitmap(DownloadTask task)
	{
		try
		{
			if (memoryCache.containsKey(task))
			{
				SoftReference r = (SoftReference)memoryCache.get(task);
				if (r!=null)
				{
					Bitmap bitmap = (Bitmap)r.get();
					if ((bitmap!=null)&&(!bitmap.isRecycled()))
					{
						return bitmap;
					}
				}
				// A cleared or recycled entry is dropped, so the next lookup is a plain miss.
				memoryCache.remove(task);
			}
			return null;
		}
		catch (Throwable e)
		{
			return null;
		}
	}
	
	protected Bitmap decodeBitmap(File file)
	{
        if (file==null)
        {
            return null;
        }
		try
		{
			if (file.exists())
			{
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if ((bitmap!=null)&&(!bitmap.isRecycled()))
				{
					return bitmap;
				}
			}
		}
		catch (Throwable e)
		{
			
		}
		return null;
	}
	
	/**
	 * 尝试加载一个图片，
	 * @param url
	 * @return 位图对象或者空，如果缓存中有的话，立即返回，否则返回空
	 */
	public Bitmap loadImage(String url)
	{
		try
		{
			// A fresh task on each call still finds earlier cache entries, because tasks compare
			// by URL digest.
			DownloadTask task = new SimpleDownloadTask(url);
			if (task.isValid())
			{
				Bitmap bitmap = this.getCachedBitmap(task);
				if (bitmap!=null)
				{
					return bitmap;
				}
				File file = this.cacheDir.getFile(task.getUrlHash());
				// The task is marked pending before enqueue so that a report for it is recognized,
				// and unmarked again if the manager refuses it.
				pendingRequests.add(task);
				if (!DownloadManager.getInstance().enqueue(this.context, task, file, this))
				{
					pendingRequests.remove(task);
				}
			}
		}
		catch (Throwable e)
		{
		}
		return null;
	}

	public final void onDownloadProgress(DownloadTask task, long bytesRead, long contentLength, int percent,
			long bytesPerSecond)
	{
		//do nothing
	}
	

	@SuppressWarnings("unchecked")
	protected boolean cacheBitmap(DownloadTask task, Bitmap bitmap)
	{
		try
		{
			// result records whether a live bitmap was already cached, and it is returned for a
			// null or recycled bitmap. After a store, the method returns true only when it
			// replaced an existing entry, so the first store for a task returns false.
			boolean result = this.getCachedBitmap(task)!=null;
			if (bitmap==null)
			{
				return result;
			}
			if (bitmap.isRecycled())
			{
				return result;
			}
			if (memoryCache.put(task, new SoftReference(bitmap))==null)
			{
				return false;
			}
			return true;
		}
		catch (Throwable e)
		{
			return false;
		}
	}

	/**
	 * 解码文件并缓存位图，返回文件是否为有效的图片
	 */
	public boolean isFileValid(DownloadTask task, File file)
	{
		try
		{
			Bitmap bitmap = this.decodeBitmap(file);
			if (bitmap!=null)
			{
				this.cacheBitmap(task, bitmap);
				return true;
			}
			// bitmap is null here, so this call only drops a stale cache entry.
			this.cacheBitmap(task, bitmap);
		}
		catch (Throwable e)
		{
		}
		return false;
	}

	public final void onDownloadSuccess(DownloadTask task, File file)
	{
		if (task==null)
		{
			return;
		}
		try
		{
			if (!pendingRequests.contains(task))
			{
				return;
			}
		}
		catch (Throwable e)
		{
		}
		try
		{
			Bitmap bitmap = this.getCachedBitmap(task);
			if (bitmap==null)
			{
				try
				{
					bitmap = this.decodeBitmap(file);
					this.cacheBitmap(task, bitmap);
				}
				catch (Throwable e)
				{
				}
			}
			if (bitmap!=null)
			{
				List items = getItems();
				for (int i = 0; i < items.size(); i++)
				{
					try
					{
						((ImageListener)items.get(i)).onImageLoaded(task.getUrl(), bitmap);
					}
					catch (Throwable e)
					{

					}
				}
			}
		}
		catch (Throwable e)
		{

		}
	}

	public void onDownloadFailure(DownloadTask task, File newFile)
	{
		// Failure takes the success path, so if a bitmap is cached or the file still decodes,
		// listeners get onImageLoaded.
		this.onDownloadSuccess(task, newFile);
	}

	public boolean isCacheable(DownloadTask arg0)
	{
		return false;
	}

	public final void onDownloadStart(DownloadTask arg0)
	{
		//do nothing
	}

	public final void onDownloadFinished(DownloadTask task)
	{
		if (task==null)
		{
			return;
		}
		try
		{
			if (!pendingRequests.contains(task))
			{
				return;
			}
		}
		catch (Throwable e)
		{
		}
		try
		{
			// Every pending task that finishes produces onImageFailed for each listener, whether
			// or not onImageLoaded was sent before.
			List items = getItems();
			for (int i = 0; i < items.size(); i++)
			{
				try
				{
					((ImageListener)items.get(i)).onImageFailed(task.getUrl());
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
