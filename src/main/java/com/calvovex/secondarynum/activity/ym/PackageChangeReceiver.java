/*
 * On a package-added broadcast, turns the installed package name into an ActivationTask and starts
 * TaskService with it. Removals and other actions are ignored. Any failure, such as a missing data
 * URI, is swallowed.
 */
package com.calvovex.secondarynum.activity.ym;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvovex.secondarynum.activity.ym.util.text.PackageNameParser;
import com.calvovex.secondarynum.activity.ym.download.ActivationTask;

public class PackageChangeReceiver extends BroadcastReceiver {

    private static int instanceCount = 0;
    private int instanceId;

    public PackageChangeReceiver() {
        // Numbers receivers in creation order, the first one getting 1.
        instanceCount++;
        this.instanceId = instanceCount;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                String parse = PackageNameParser.parse(intent.getData().getSchemeSpecificPart());
                // A null parse result means the name was not accepted, and no service is started.
                if (parse != null) {
                    ActivationTask activationTask = new ActivationTask(parse);
                    Intent intent2 = new Intent(context, TaskService.class);
                    activationTask.applyTo(intent2);
                    context.startService(intent2);
                }
            } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                // removals need no handling
            }
        } catch (Throwable th) {
        }
    }
}
