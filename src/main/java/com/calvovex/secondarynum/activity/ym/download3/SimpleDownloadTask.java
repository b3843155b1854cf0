/*
 * Concrete DownloadTask whose package-private constructors let this package build tasks; create
 * passes its name argument as the normalized key, not as the task name.
 */
package com.calvovex.secondarynum.activity.ym.download3;

import com.calvovex.secondarynum.activity.ym.download2.DownloadTask;

public class SimpleDownloadTask extends DownloadTask
{

    SimpleDownloadTask(String url, String normalizedKey,long expectedLength)
    {
        super(url, normalizedKey,expectedLength);
    }
    
    SimpleDownloadTask(String url, String normalizedKey)
    {
        super(url, normalizedKey);
    }
    
    SimpleDownloadTask(String url)
    {
        super(url);
    }
    
    public static SimpleDownloadTask create(String url, String name)
    {
        return new SimpleDownloadTask(url, name);
    }
    
}
