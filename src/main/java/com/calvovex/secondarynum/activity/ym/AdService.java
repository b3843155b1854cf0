/*
 * Handles three AdAlarm actions on the IntentService worker thread. A tick advances
 * TrialTaskManager. A remind shows a reminder for stored tasks and reschedules the alarm. A report
 * sends the AdData carried in the intent through TaskHolder. Other actions do nothing, and any
 * Throwable is swallowed so one bad intent does not stop later ones.
 */
package com.calvovex.secondarynum.activity.ym;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import com.calvovex.secondarynum.activity.ym.util.thread.BackgroundExecutor;
import com.calvovex.secondarynum.activity.ym.d.task.AdAlarm;
import com.calvovex.secondarynum.activity.ym.d.task.AdData;
import com.calvovex.secondarynum.activity.ym.d.task.AdStore;
import com.calvovex.secondarynum.activity.ym.d.task.TaskHolder;
import com.calvovex.secondarynum.activity.ym.d.task.TrialTaskManager;

import java.io.Serializable;
import java.util.List;

public class AdService extends IntentService {

    public AdService() {
        super("e298a29c3e4ed1313f3a82588d004ffd");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent != null) {
            try {
                Application application = getApplication();
                if (AdAlarm.ACTION_TICK.equals(intent.getAction())) {
                    new TrialTaskManager(application).tick();
                } else if (AdAlarm.ACTION_REMIND.equals(intent.getAction())) {
                    AdStore instance = AdStore.getInstance(application);
                    List tasks = instance.getTasks();
                    if (tasks != null && tasks.size() > 0) {
                        // The reminder goes to BackgroundExecutor, so the store is released and
                        // the alarm rescheduled without waiting for it to run. It is queued only
                        // when at least one task is stored.
                        BackgroundExecutor.getInstance().execute(new TaskReminderRunnable(this, application, tasks));
                    }
                    instance.release();
                    AdAlarm.schedule(application);
                } else if (AdAlarm.ACTION_REPORT.equals(intent.getAction())) {
                    Serializable serializableExtra = intent.getSerializableExtra("AdData");
                    // A missing or wrong-typed extra fails this check, and nothing is reported.
                    if (serializableExtra instanceof AdData) {
                        new TaskHolder(application, (AdData) serializableExtra).report();
                    }
                }
            } catch (Throwable th) {
            }
        }
    }
}
