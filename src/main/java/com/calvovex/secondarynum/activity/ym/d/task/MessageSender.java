/*
 * Runnable that shows its stored message as a GravityToast on the manager's application context.
 * TrialTaskManager posts it through BackgroundExecutor for unfinished-task prompts.
 */
package com.calvovex.secondarynum.activity.ym.d.task;

import com.calvovex.secondarynum.activity.ym.util.display.DensityUtils;
import com.calvovex.secondarynum.activity.ym.dialog.toast.GravityToast;

//显示提示消息
class MessageSender implements Runnable {
    final TrialTaskManager outer;
    final String message;

    MessageSender(TrialTaskManager trialTaskManager, String message) {
        super();
        this.outer = trialTaskManager;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            GravityToast toast = new GravityToast(this.outer.appContext);
            int h = 0;

            try {
                // The vertical offset is 90% of the screen height, so 1920 gives 1728. If the
                // lookup throws, the offset stays 0. Any failure while building or showing the
                // toast is swallowed.
                h = (int)(DensityUtils.getInstance(this.outer.appContext).getScreenHeight() * 0.9);
            } catch (Throwable e) {
            }

            toast.showCentered(this.message, 1, h);
        } catch (Throwable e) {
        }

    }
}
