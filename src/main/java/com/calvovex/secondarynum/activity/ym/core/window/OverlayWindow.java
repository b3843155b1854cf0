package com.calvovex.secondarynum.activity.ym.core.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮在其他应用之上的提示窗口，显示 showTime 毫秒后移除。
 */
public class OverlayWindow implements Runnable {

	private WindowManager windowManager;
	private View view;
	private int showTime;
	private boolean shown;
	/**
	 * Bound to the main looper, so the view is added and removed on the UI thread whatever thread
	 * calls show.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private OverlayWindow(Context context, View view, int showTime) {
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.view = view;
		this.showTime = showTime;
	}

	public static OverlayWindow create(Context context, View view, int showTime) {
		return new OverlayWindow(context, view, showTime);
	}

	public void show() {
		handler.post(this);
	}

	@Override
	public void run() {
		try {
			// This runnable runs twice: first to add the view, then, showTime ms later, to remove
			// it.
			if (shown) {
				windowManager.removeView(view);
				return;
			}
			// 没有悬浮窗权限时 addView 抛出异常，不显示
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(-2, -2,
					Build.VERSION.SDK_INT >= 26 ? 2038 : 2005,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			windowManager.addView(view, params);
			shown = true;
			// showTime is in milliseconds; for example, 3000 keeps the view up for three seconds.
			handler.postDelayed(this, showTime);
		} catch (RuntimeException e) {
		}
	}
}
