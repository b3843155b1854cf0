/*
 * Entry point to the ad module: a process-wide singleton that holds the application context.
 * Through it, callers start init, collection, event and install-report tasks, and read device info
 * or config values. Each task or lookup call catches every Throwable, so failures never reach the
 * caller. Most are passed to ErrorLogger, while init, reportInstall and getEncodedValue drop them
 * silently. The static log and debug flags default to true and can be changed without an instance.
 */
package com.calvovex.secondarynum.activity.ym;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.cache2.ReportTask;
import com.calvovex.secondarynum.activity.ym.util.log.ErrorLogger;
import com.calvovex.secondarynum.activity.ym.dev.CollectCallback;
import com.calvovex.secondarynum.activity.ym.dev.CollectTask;
import com.calvovex.secondarynum.activity.ym.dev.DeviceInfo;
import com.calvovex.secondarynum.activity.ym.dev.DeviceInfoLoader;
import com.calvovex.secondarynum.activity.ym.dev.EventCallback;
import com.calvovex.secondarynum.activity.ym.dev.EventTask;
import com.calvovex.secondarynum.activity.ym.dialog.init.InitTask;
import com.calvovex.secondarynum.activity.ym.data.config.reader.ConfigReader;
import com.calvovex.secondarynum.activity.ym.info.id.IdReader;
import com.calvovex.secondarynum.activity.ym.info.app.AppInfoProvider;

public final class SdkManager {

	private static SdkManager instance;
	private static boolean logEnabled = true;
	private static boolean debugEnabled = true;
	private Context context;

	private SdkManager(Context context) {
		// Keeping only the application context lets the singleton outlive the Activity it was
		// first given.
		this.context = context.getApplicationContext();
	}

	/**
	 * The context is checked only on the first call. Once the instance exists, later calls return
	 * it even when passed null.
	 */
	public static synchronized SdkManager getInstance(Context context) {
		SdkManager sdkManager;
		synchronized (SdkManager.class) {
			if (instance == null) {
				if (context == null) {
					throw new NullPointerException("context is null");
				}
				instance = new SdkManager(context);
			}
			sdkManager = instance;
		}
		return sdkManager;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static boolean isLogEnabled() {
		return logEnabled;
	}

	public static void setDebugEnabled(boolean flag) {
		debugEnabled = flag;
	}

	public static void setLogEnabled(boolean flag) {
		logEnabled = flag;
	}

	public void init(String channel, String p, boolean debug) {
		try {
			 new InitTask(this.context, channel, p, debug).start();
		} catch (Throwable th) {
		}
	}

	public void startCollect(CollectCallback callback) {
		try {
			new CollectTask(this.context, callback).start();
		} catch (Throwable th) {
			ErrorLogger.log(th);
		}
	}

	public void startEventReport(String eventCode, EventCallback callback) {
		try {
			new EventTask(this.context, callback, eventCode).start();
		} catch (Throwable th) {
			ErrorLogger.log(th);
		}
	}

	public void setErrorLogEnabled(boolean enabled) {
		ErrorLogger.setEnabled(enabled);
	}
	
	/**
	 * Does nothing when debug is false. When it is true, it waits one second on the calling
	 * thread, then sends a report built from the app key, device id, the label "a_app" and the
	 * version code.
	 */
	public void reportInstall(boolean debug){
		try {
			if(debug){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				String appKey = AppInfoProvider.getAppKey(context);
				String deviceId = new IdReader(context).read();
				String version = String.valueOf(AppInfoProvider.getVersionCode(context));
				ReportTask task = new ReportTask(this.context, appKey, deviceId, "a_app", version);
				task.send(1);
			}
		} catch (Throwable th) {
		}
	}

	/**
	 * Returns null when loading fails, after logging the error.
	 */
	public DeviceInfo fetchDeviceInfo(){
		DeviceInfo deviceInfo = null;
		try {
			deviceInfo =  DeviceInfoLoader.load(this.context);
		} catch (Throwable th) {
			ErrorLogger.log(th);
		}
		return deviceInfo;
	}

	/**
	 * Falls back to defaultValue when reading throws; otherwise it passes through whatever
	 * ConfigReader returns.
	 */
	public String fetchEncodedValue(String key, String defaultValue){
		String encodedValue = defaultValue;
		try {
			encodedValue = ConfigReader.read(this.context, key, defaultValue);
		} catch (Throwable th) {
			ErrorLogger.log(th);
		}
		return encodedValue;
	}
	
	@Deprecated
	public DeviceInfo getDeviceInfo(){
		DeviceInfo deviceInfo = null;
		try {
			deviceInfo =  DeviceInfoLoader.load(this.context);
		} catch (Throwable th) {
			ErrorLogger.log(th);
		}
		return deviceInfo;
	}

	/**
	 * Does the same lookup as fetchEncodedValue but does not log failures.
	 */
	@Deprecated
	public String getEncodedValue(String key, String defaultValue){
		String encodedValue = defaultValue;
		try {
			encodedValue = ConfigReader.read(this.context, key, defaultValue);
		} catch (Throwable th) {
		}
		return encodedValue;
	}
}
