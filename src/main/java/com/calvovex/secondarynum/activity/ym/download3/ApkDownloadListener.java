/*
 * Specializes the download listener for APK links: a URL counts as an APK when it ends in .apk,
 * ignoring case. Lifecycle hooks are forwarded to a second set of abstract methods, and observers
 * are treated as DownloadListener2. Start, success and progress map to onStart, onSuccess and
 * onProgress. Both finish and failure map to onCancel, and onError is not called from this class.
 */
package com.calvovex.secondarynum.activity.ym.download3;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.download2.DownloadListener2;
import com.calvovex.secondarynum.activity.ym.download2.DownloadTask;

import java.io.File;

public abstract class ApkDownloadListener extends AbstractDownloadListener
{
    public ApkDownloadListener(Context context)
    {
        super(context);
    }

    @Override
    protected boolean isApkUrl(String url)
    {
        try
        {
            url = url.trim().toLowerCase();
            return url.endsWith(".apk");
        }
        catch(Throwable e)
        {
        }
        return false;
    }

    protected abstract void onFileReady2(DownloadTask task, File cacheFile);

    /**
     * These final overrides close the base hooks and leave subclasses the onFileReady2,
     * onFileFailed2, onDownloadEnded2 and onTaskStarted hooks.
     */
    @Override
    protected final void onFileReady(DownloadTask task, File cacheFile)
    {
        this.onFileReady2(task, cacheFile);
    }

    protected abstract void onFileFailed2(DownloadTask task, File cacheFile);
    
    @Override
    protected final void onFileFailed(DownloadTask task, File cacheFile)
    {
        this.onFileFailed2(task, cacheFile);
    }

    protected abstract void onTaskStarted(DownloadTask task);
    
      
    @Override
    protected final void onDownloadStarted(DownloadTask task)
    {
        this.onTaskStarted(task);
    }

    /**
     * Each Object overload casts to DownloadListener2; an observer of another type throws
     * ClassCastException, which the base class's per-observer catch swallows.
     */
    @Override
    protected void notifyStart(Object listener, DownloadTask task)
    {
        this.notifyStart((DownloadListener2)listener, task);
    }

    @Override
    protected void notifySuccess(Object listener, DownloadTask task, File file)
    {
        this.notifySuccess((DownloadListener2)listener, task, file);
    }

    @Override
    protected void notifyFinished(Object listener, DownloadTask task)
    {
        this.notifyFinished((DownloadListener2)listener, task);
    }

    @Override
    protected void notifyProgress(Object listener, DownloadTask task, long bytesRead, long contentLength, int percent,
            long bytesPerSecond)
    {
        this.notifyProgress((DownloadListener2)listener, task, bytesRead, contentLength, percent, bytesPerSecond);
    }

    @Override
    protected void notifyFailure(Object listener, DownloadTask task, File file)
    {
        this.notifyFailure((DownloadListener2)listener, task, file);
    }

    protected void notifySuccess(DownloadListener2 listener, DownloadTask task, File file)
    {
        listener.onSuccess(task, file);
    }

    protected void notifyStart(DownloadListener2 listener, DownloadTask task)
    {
        listener.onStart(task);
    }

    protected void notifyFinished(DownloadListener2 listener, DownloadTask task)
    {
        listener.onCancel(task);
    }

    protected void notifyProgress(DownloadListener2 listener, DownloadTask task, long bytesRead, long contentLength, int percent,
            long bytesPerSecond)
    {
        listener.onProgress(task, bytesRead,contentLength, percent, bytesPerSecond);
    }

    /**
     * Failure is reported as a cancellation, the same callback notifyFinished uses, so a listener
     * cannot tell a failure from a finish by the callback alone.
     */
    protected void notifyFailure(DownloadListener2 listener, DownloadTask task, File file)
    {
        listener.onCancel(task);
    }

    protected abstract void onDownloadEnded2(DownloadTask task);
    
    @Override
    protected final void onDownloadEnded(DownloadTask task)
    {
        this.onDownloadEnded2(task);
    }

    
}
