/*
 * A download callback tied to the package-list task that created it: the constructor hands the
 * context to the base class and keeps the task, and all four event hooks for start, failure, file
 * already present and success have empty bodies.
 */
package com.calvovex.secondarynum.activity.ym.packagestatus;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.core.download.BaseDownloadCallback;
import com.calvovex.secondarynum.activity.ym.download2.DownloadTask;

import java.io.File;

class ApkFileCallback extends BaseDownloadCallback {
    final PackageListTask owner;
    
    public ApkFileCallback(PackageListTask packagelisttask,Context context)
    {
        super(context);
        owner=packagelisttask;
    }

    @Override
    protected void onDownloadStart(DownloadTask downloadtask)
    {
    }

    @Override
    protected void onDownloadFailed(DownloadTask downloadtask)
    {
    }

    @Override
    protected void onFileExists(DownloadTask downloadtask, File file)
    {
    }

    @Override
    protected void onDownloadSuccess(DownloadTask downloadtask, File file)
    {
    }
}
