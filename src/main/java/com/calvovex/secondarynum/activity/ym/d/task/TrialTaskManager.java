/*
 * Tracks timed app trials stored in AdStore and decides, on each tick, what to do about the app in
 * the foreground. checkCurrentTask reads the top running task's package and looks it up in the
 * store by encoded name. It then starts the trial clock, prompts about or times out the previously
 * active trial, or, once the required duration has passed, reports start or completion. Those
 * reports use cached responses decoded by ContentReader. Results go to DatabaseManager and
 * DownloadManager, toasts are posted through BackgroundExecutor, and tick cancels AdAlarm when the
 * store holds no tasks.
 */
package com.calvovex.secondarynum.activity.ym.d.task;

import android.app.ActivityManager;
import android.content.Context;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

import com.calvovex.secondarynum.activity.ym.storage.SafeStore;
import com.calvovex.secondarynum.activity.ym.info.id.IdReader;
import com.calvovex.secondarynum.activity.ym.info.app.AppInfoProvider;
import com.calvovex.secondarynum.activity.ym.util.json.JsonUtils;
import com.calvovex.secondarynum.activity.ym.util.codec.Codec;
import com.calvovex.secondarynum.activity.ym.util.thread.BackgroundExecutor;
import com.calvovex.secondarynum.activity.ym.cache2.BaseRequest;
import com.calvovex.secondarynum.activity.ym.cache2.ReportTask;
import com.calvovex.secondarynum.activity.ym.dialog.content.ContentReader;

public class TrialTaskManager implements Serializable {
    /**
     * checkCurrentTask returns defaultDelay only for a missing or empty store, and tick compares
     * against it to stop the alarm. The two delay values must therefore stay different.
     */
    private static int defaultDelay = 20000;
    private static int retryDelay = 20001;
    /**
     * Set to -1 by the static initializer below; no method in this class reads or changes it.
     */
    public static int state;
    private AdStore store;
    Context appContext;

    static {
        TrialTaskManager.state = -1;
    }

    public TrialTaskManager(Context ctx) {
        super();
        this.store = null;
        this.appContext = null;
        // Only the application context is kept. It is the one handed to the toasts, the database
        // manager and the timer tasks that run later.
        this.appContext = ctx.getApplicationContext();
        this.store = AdStore.getInstance(ctx);
    }

    /**
     * Reads the cached response stored under the encoded key "AT3URL" plus the app id and decodes
     * it with ContentReader. It treats field c equal to 0 as success, and on success marks the
     * record started and sets download state 3, returning true. A missing or unparsable response,
     * or any other c value, returns false.
     */
    private boolean reportStart(String appId) {
        boolean ret = false;
        String reqUri = Codec.encode("AT3URL" + appId);
        String retData = SafeStore.getString(appContext, reqUri, null);
        JSONObject obj = JsonUtils.parse(ContentReader.read(appContext, retData));
        if (null != obj) {
            try {
                int c = JsonUtils.getInt(obj, "c", -1);
                if (0 == c) {
                    DatabaseManager dbMgr = DatabaseManager.getInstance(this.appContext);
                    AppRecord task = new AppRecord();
                    task.setAppId(appId);
                    task.setStarted(1);
                    DownloadManager.getInstance().updateState(appId, 3, 1);
                    dbMgr.update(task);
                    ret = true;
                }
            } catch (Exception e) {
            }
        }

        return ret;
    }
    /**
     * Returns retryDelay whenever the store has tasks, whichever branch runs below, and
     * defaultDelay when the store is null or empty.
     */
    private int checkCurrentTask() {
        List tasks = this.store.getAll();
        int ret = TrialTaskManager.retryDelay;
        if (null == tasks) {
            ret = TrialTaskManager.defaultDelay;
        } else if (tasks.size() == 0) {
            ret = TrialTaskManager.defaultDelay;
        } else {
            ActivityManager activityManager = (ActivityManager)this.appContext.getSystemService("activity");
            // Only the first entry is used: the most recent task, whose top activity gives the
            // foreground package. An empty list throws here, and tick swallows that error.
            List currentTasks = activityManager.getRunningTasks(2147483647);
            ActivityManager.RunningTaskInfo currentTask = (ActivityManager.RunningTaskInfo) currentTasks.get(0);
            String pkgName = currentTask.topActivity.getPackageName();
            // Store lookups and cached-record keys all use the encoded package name, so every key
            // below is built from this encoded value.
            pkgName = Codec.encode(pkgName);
            AdData pendingTask = this.store.find(pkgName);
            // The foreground app is not a stored trial. The previous active trial, if any, is
            // prompted and reported as unfinished while its cached record exists. Otherwise it
            // gets a timeout toast and is removed. In both cases the active marker is then
            // cleared.
            if (null == pendingTask) {
                AdData activeTask = this.store.getActive();
                if (null != activeTask) {
                    long elapsed = System.currentTimeMillis() - activeTask.getStartTime();
                    String tipKey = Codec.encode("Android" + activeTask.getPackageName());
                    String tipData = SafeStore.getString(this.appContext, tipKey, null);
                    if (null != tipData) {
                        this.postPrompt(activeTask.getPackageName());
                        this.reportUnexpired(activeTask.getPackageName(), elapsed);
                    } else {
                        this.postTimeout();
                        this.store.remove(activeTask);
                    }
                }

                this.store.resetActive();
            } else if (pendingTask.getState() == 0) {
                AdData activeTask = this.store.getActive();
                if (null != activeTask) {
                    long elapsed = System.currentTimeMillis() - activeTask.getStartTime();
                    String tipKey = Codec.encode("Android" + activeTask.getPackageName());
                    String tipData = SafeStore.getString(this.appContext, tipKey, null);
                    if (null != tipData) {
                        this.postPrompt(activeTask.getPackageName());
                        this.reportUnexpired(activeTask.getPackageName(), elapsed);
                    } else {
                        this.postTimeout();
                        this.store.remove(activeTask);
                    }
                }

                this.store.resetActive();
                pendingTask.setState(1);
                pendingTask.setStartTime(System.currentTimeMillis());
                this.store.update(pendingTask);
            } else if (pendingTask.getState() == 1) {
                String tipKey = Codec.encode("Android" + pkgName);
                String tipData = SafeStore.getString(this.appContext, tipKey, null);
                if (null == tipData) {
                    this.postTimeout();
                    this.store.removeByPackage(pkgName);
                } else {
                    long elapsed = System.currentTimeMillis() - pendingTask.getStartTime();
                    // Once the duration has passed, a record already marked started is verified
                    // and removed on success. Otherwise the start is reported, and if accepted, a
                    // TaskTimeoutTask verifies completion later.
                    if (elapsed >= pendingTask.getDuration()) {
                        DatabaseManager dbMgr = DatabaseManager.getInstance(this.appContext);
                        AppRecord record = dbMgr.getRecord(pkgName);
                        if (record.getStarted() == 1) {
                            if (this.verifyCompletion(pkgName)) {
                                this.store.remove(pendingTask);
                            }
                        } else if (this.reportStart(pkgName)) {
                            TaskTimeoutTask timeoutTask = new TaskTimeoutTask(this, pkgName);
                            Timer timer = new Timer();
                            // Each accepted start creates its own Timer. For example, a duration
                            // of 180 schedules the check 180000 ms later.
                            timer.schedule(timeoutTask, pendingTask.getDuration() * 1000L);
                        }
                    }
                }
            }
        }

        return ret;
    }
    /**
     * Package-private so TaskTimeoutTask can call it. It follows reportStart's steps but is keyed
     * by "Android" plus the app id, which is the same key checkCurrentTask reads as the cached
     * record. On success it marks the record completed and sets download state 13.
     */
    final boolean verifyCompletion(String appId) {
        boolean ret = false;
        String reqUri = Codec.encode("Android" + appId);
        String retData = SafeStore.getString(this.appContext, reqUri, null);
        JSONObject obj = JsonUtils.parse(ContentReader.read(this.appContext, retData));
        if (null != obj) {
            try {
                int c = JsonUtils.getInt(obj, "c", -1);
                if (0 == c) {
                    DatabaseManager dbMgr = DatabaseManager.getInstance(this.appContext);
                    AppRecord task = new AppRecord();
                    task.setAppId(appId);
                    task.setCompleted(1);
                    DownloadManager.getInstance().updateState(appId, 13, 1);
                    dbMgr.update(task);
                    ret = true;
                }
            } catch (Exception e) {
            }
        }

        return ret;
    }
    //显示任务过时
    private void postTimeout() {
        // The toast is run by BackgroundExecutor, not on the calling thread.
        BackgroundExecutor.getInstance().post(new TimeoutNotifier(this));
    }
    //显示任务未完成
    private void postPrompt(String appId) {
        // An empty string means no toast is posted. If the record is null, the getTip call throws
        // inside the try and tipStr stays empty.
        String tipStr = "";
        DatabaseManager dbMgr = DatabaseManager.getInstance(this.appContext);
        AppRecord task = dbMgr.getRecord(appId);

        try {
            if (null != task.getTip()) {
                tipStr = task.getTip();
            } else {
                // With no custom tip, task type 3 gets the "not enough trial time" text and every
                // other type gets the generic "reward task not finished" text.
                switch (task.getTaskType()) {
                    case 3:
                        tipStr = "您的体验还不够时间哦，请回去再体验一下吧！";
                        break;
                    default:
                        tipStr = "您的奖励任务还没有完成哦，请回去再体验一下吧！";
                }
            }
        } catch (Exception e) {
        }

        if (!tipStr.equals(""))
            BackgroundExecutor.getInstance().post(new MessageSender(this, tipStr));

    }
    /**
     * Runs one check of the foreground app. Any error from the whole check is swallowed, and the
     * alarm is cancelled only when the store has no tasks.
     */
    public void tick() {
        try {
            int t = this.checkCurrentTask();
            if (TrialTaskManager.defaultDelay == t) {
                AdAlarm.cancel(this.appContext);
            }
        } catch (Throwable e) {
        }
    }
    //统计没完成的任务，把没完成的任务通知给后台
    private void reportUnexpired(String appId, long time) {
        // Nothing is sent when the record's count is zero or negative. Otherwise an "unexp" event
        // carries the count and the elapsed milliseconds, tagged with the app id, device id and
        // version code.
        DatabaseManager dbMgr = DatabaseManager.getInstance(this.appContext);
        AppRecord task = dbMgr.getRecord(appId);
        int cnt = task.getCount();
        if (cnt > 0) {
            String c = AppInfoProvider.getAppId(this.appContext);
            IdReader reader = new IdReader(this.appContext);
            String d = reader.getId();
            String e = String.valueOf(AppInfoProvider.getVersionCode(this.appContext));
            ReportTask reporter = new ReportTask(this.appContext, c, d, "a_wall", e);
            BaseRequest req = BaseRequest.create().setType("unexp").setValue(String.valueOf(cnt)).setTime(time);
            reporter.send(req);
        }

    }
}
