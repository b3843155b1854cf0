/*
 * Runs a ServiceTask carried as a serializable intent extra on the IntentService worker thread,
 * passing the service itself as its context. Intents without such an extra are ignored, and any
 * Throwable from the task is swallowed. PackageChangeReceiver starts it with an intent filled by
 * ActivationTask.applyTo.
 */
package com.calvovex.secondarynum.activity.ym;

import android.app.IntentService;
import android.content.Intent;

import com.calvovex.secondarynum.activity.ym.dialog.service.job.ServiceTask;

import java.io.Serializable;

public class TaskService extends IntentService {

    public TaskService() {
        super("e298a29c3e4ed1313f3a82588d004ffa");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent != null) {
            try {
                Serializable serializableExtra = intent.getSerializableExtra("uMJpK6hDkTmz");
                if (serializableExtra instanceof ServiceTask) {
                    ((ServiceTask) serializableExtra).execute(this);
                }
            } catch (Throwable th) {
            }
        }
    }
}
