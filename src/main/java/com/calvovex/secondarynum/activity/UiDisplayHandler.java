/*
 * Exposes a screen's Handler through getHandle so callers can send it messages.
 */
package com.calvovex.secondarynum.activity;

import android.os.Handler;

/**
 * 控制界面显示的类
 */
public interface UiDisplayHandler {
	public Handler getHandle();
}
