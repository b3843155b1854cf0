package com.calvovex.secondarynum.activity.ym.dialog.service.job;

import android.content.Context;

import java.io.Serializable;

/** TaskService 在其工作线程上运行的任务 */
public abstract class ServiceTask implements Serializable {

    /**
     * Subclasses travel as Intent extras, so every field they add must be serializable.
     */
    public abstract void execute(Context context);
}
