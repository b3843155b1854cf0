package com.calvovex.secondarynum.activity.ym.d.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.calvovex.secondarynum.activity.ym.AdService;

/**
 * AdService 的定时：每 20 秒检查一次体验任务，一小时后提醒未完成的任务。
 */
public final class AdAlarm {

    public static final String ACTION_TICK = "ym.action.TICK";
    public static final String ACTION_REMIND = "ym.action.REMIND";
    public static final String ACTION_REPORT = "ym.action.REPORT";

    public static void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long now = SystemClock.elapsedRealtime();
        // ELAPSED_REALTIME does not wake the device, so ticks missed during sleep are delivered on
        // wake.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, now + 20000, 20000, intent(context, ACTION_TICK));
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, now + 3600000, intent(context, ACTION_REMIND));
    }

    /** 交给 AdService 保存任务，并开始定时检查 */
    public static void schedule(Context context, AdData task) {
        // The task is handed to AdService before the alarms are set.
        context.startService(new Intent(context, AdService.class).setAction(ACTION_REPORT).putExtra("AdData", task));
        schedule(context);
    }

    public static void cancel(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(intent(context, ACTION_TICK));
        alarmManager.cancel(intent(context, ACTION_REMIND));
    }

    private static PendingIntent intent(Context context, String action) {
        // The same request code and action yield the same PendingIntent, so cancel matches what
        // schedule set and a second schedule replaces the first.
        return PendingIntent.getService(context, 0, new Intent(context, AdService.class).setAction(action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
