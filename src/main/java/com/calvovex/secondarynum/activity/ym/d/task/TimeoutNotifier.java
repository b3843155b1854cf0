/*
 * Runnable posted by TrialTaskManager when a trial's cached record is missing. It shows a fixed
 * Chinese toast saying the task has expired and asking the user to reinstall to earn the reward.
 */
package com.calvovex.secondarynum.activity.ym.d.task;

import com.calvovex.secondarynum.activity.ym.util.display.DensityUtils;
import com.calvovex.secondarynum.activity.ym.dialog.toast.GravityToast;

class TimeoutNotifier implements Runnable {
    final TrialTaskManager outer;

    TimeoutNotifier(TrialTaskManager trialTaskManager) {
        super();
        this.outer = trialTaskManager;
    }

    @Override
    public void run() {
        try {
            GravityToast toast = new GravityToast(this.outer.appContext);
            int z = 0;

            try {
                // Positioned like MessageSender: 90% of the screen height, falling back to 0 if
                // the lookup throws.
                z = (int)(DensityUtils.getInstance(this.outer.appContext).getScreenHeight() * 0.9);
            } catch (Throwable e) {
            }

            toast.showCentered("任务已过时，请卸载重新安装体验以获取奖励", 1, z);
        } catch (Throwable e) {
        }

    }
}
