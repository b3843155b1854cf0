/*
 * Timer task scheduled by TrialTaskManager once a trial has been reported as started. When it
 * runs, it asks the manager to verify completion for the given package.
 */
package com.calvovex.secondarynum.activity.ym.d.task;

import java.util.TimerTask;

//到期后验证任务是否完成
class TaskTimeoutTask extends TimerTask {
    final TrialTaskManager outer;
    final String taskId;

    TaskTimeoutTask(TrialTaskManager trialTaskManager, String id) {
        super();
        this.outer = trialTaskManager;
        this.taskId = id;
    }

    @Override
    public void run() {
        try {
            // The AdStore entry is removed only on confirmed completion. An unverified task stays
            // stored for later ticks.
            if (this.outer.verifyCompletion(this.taskId)) {
                AdStore.getInstance(this.outer.appContext).removeByPackage(this.taskId);
            }
        } catch (Throwable e) {
        }

    }
}
