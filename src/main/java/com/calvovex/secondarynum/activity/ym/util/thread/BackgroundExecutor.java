package com.calvovex.secondarynum.activity.ym.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {

	private static final BackgroundExecutor instance = new BackgroundExecutor();
	/**
	 * One thread, so tasks run one at a time in the order they were submitted.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public static BackgroundExecutor getInstance() {
		return instance;
	}

	/** 在后台线程运行 */
	public void execute(Runnable task) {
		worker.execute(task);
	}

	/** 在主线程运行 */
	public boolean post(Runnable task) {
		// Returns false when the main looper is exiting and the task will not run.
		return new Handler(Looper.getMainLooper()).post(task);
	}
}
