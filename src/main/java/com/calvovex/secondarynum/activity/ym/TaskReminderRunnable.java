/*
 * Shows a three-second overlay toast reminding the user of unfinished trial tasks and swallows any
 * Throwable from the toast. AdService builds it only when the task store holds at least one task.
 */
package com.calvovex.secondarynum.activity.ym;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.dialog.toast.OverlayToast;

import java.util.List;

class TaskReminderRunnable implements Runnable {

    final List tasks;
    final Context context;
    final AdService service;

    TaskReminderRunnable(AdService adService, Context context, List list) {
        this.service = adService;
        this.context = context;
        this.tasks = list;
    }

    @Override
    public void run() {
        try {
            new OverlayToast(this.context).showText("你还有体验任务未完成呦", 3000);
        } catch (Throwable th) {
        }
    }
}
