package com.calvovex.secondarynum.activity.ym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Collections;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import com.calvovex.secondarynum.activity.ym.d.task.AdAlarm;
import com.calvovex.secondarynum.activity.ym.d.task.AdData;
import com.calvovex.secondarynum.activity.ym.d.task.AdStore;
import com.calvovex.secondarynum.activity.ym.d.task.AppRecord;
import com.calvovex.secondarynum.activity.ym.d.task.DatabaseManager;
import com.calvovex.secondarynum.activity.ym.download.ActivationTask;
import com.calvovex.secondarynum.activity.ym.storage.SafeStore;
import com.calvovex.secondarynum.activity.ym.util.codec.Codec;

/** The ad SDK's handlers: PackageChangeReceiver -> TaskService, and AdService's alarms over stored trial tasks. */
@RunWith(RobolectricTestRunner.class)
public class YmHandlersTest {

	private static final String OFFER = "com.example.offer";
	private Application app;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws ReflectiveOperationException {
		app = RuntimeEnvironment.getApplication();
		// SafeStore's cache outlives the test that built it
		Field cache = SafeStore.class.getDeclaredField("secureCache");
		cache.setAccessible(true);
		// The static cache is reset by its field name; renaming the field makes setup throw
		// instead of sharing state between tests.
		cache.set(null, null);
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** Stores a trial task the way LaunchAppAction does: AdAlarm hands it to AdService. */
	private void storeTrialTask() {
		AdData task = new AdData();
		task.setPackageName(Codec.encode(OFFER));
		task.setDelayMillis(60000);
		// Scheduling only starts AdService; Robolectric does not run the service, so the test runs
		// it next.
		AdAlarm.schedule(app, task);
		runAdService(shadowOf(app).getNextStartedService());
	}

	private void runAdService(Intent intent) {
		// onHandleIntent is called directly so the work finishes before the next line and no
		// worker thread is involved.
		Robolectric.buildService(AdService.class, intent).create().get().onHandleIntent(intent);
	}

	private void foreground(String packageName) {
		ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
		info.topActivity = new ComponentName(packageName, packageName + ".Main");
		// The single running task decides which package counts as in the foreground for AdService.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(info));
	}

	/** The system's PACKAGE_ADDED to the receiver the manifest declares (Robolectric delivers it by name). */
	private Intent installed(String packageName) {
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
				.setComponent(new ComponentName(app, PackageChangeReceiver.class)));
		shadowOf(Looper.getMainLooper()).idle();
		// This is null when the receiver starts nothing.
		return shadowOf(app).getNextStartedService();
	}

	private String lastToast() {
		// The toast has a custom view with its text in the first child; a plain text toast makes
		// getView null and this throws.
		return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
	}

	@Test
	public void packageAddedRunsActivationTaskInTaskService() {
		storeTrialTask();
		// The alarms from storing the task are cancelled, so the alarm found later can only come
		// from TaskService.
		AdAlarm.cancel(app);
		Intent started = installed(OFFER);
		assertEquals(TaskService.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getSerializableExtra("uMJpK6hDkTmz") instanceof ActivationTask);
		Robolectric.buildService(TaskService.class, started).create().get().onHandleIntent(started);
		// the installed app has a trial task: AdService ticks start
		assertEquals(AdAlarm.ACTION_TICK, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());
	}

	@Test
	public void packageAddedWithoutTrialTaskSchedulesNothing() {
		Intent started = installed("com.example.other");
		Robolectric.buildService(TaskService.class, started).create().get().onHandleIntent(started);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// a name that is no package name starts nothing
		assertNull(installed("not a package"));
	}

	@Test
	public void tickStartsTrialThenTimesOutWhenLeftWithoutTip() {
		storeTrialTask();
		foreground(OFFER);
		runAdService(new Intent(app, AdService.class).setAction(AdAlarm.ACTION_TICK));
		AdData task = AdStore.getInstance(app).find(Codec.encode(OFFER));
		// A tick with the offer in the foreground moves the task to state 1 and records its start
		// time.
		assertEquals(1, task.getState());
		assertTrue(task.getStartTime() > 0);

		// leaving the app with no tip stored: timeout notice, task removed
		foreground(app.getPackageName());
		runAdService(new Intent(app, AdService.class).setAction(AdAlarm.ACTION_TICK));
		// The toast is posted to the main looper, so it is run before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("任务已过时，请卸载重新安装体验以获取奖励", lastToast());
		assertTrue(AdStore.getInstance(app).getAll().isEmpty());

		// a tick over an empty store stops the alarms
		runAdService(new Intent(app, AdService.class).setAction(AdAlarm.ACTION_TICK));
		// With the store empty, a tick cancels the alarms it would otherwise keep.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void leavingTrialWithTipPromptsAndKeepsTask() {
		storeTrialTask();
		String key = Codec.encode(OFFER);
		// The tip flag is stored under the encoded "Android" prefix plus the encoded package name,
		// which is the same key AdService reads.
		SafeStore.putString(app, Codec.encode("Android" + key), "check", 0);
		AppRecord record = new AppRecord();
		record.setAppId(key);
		DatabaseManager.getInstance(app).update(record);
		foreground(OFFER);
		runAdService(new Intent(app, AdService.class).setAction(AdAlarm.ACTION_TICK));
		foreground(app.getPackageName());
		runAdService(new Intent(app, AdService.class).setAction(AdAlarm.ACTION_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的奖励任务还没有完成哦，请回去再体验一下吧！", lastToast());
		// With a tip stored, leaving the app keeps the task and sets it back to state 0.
		assertEquals(0, AdStore.getInstance(app).find(key).getState());
	}
}
