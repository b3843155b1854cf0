/*
 * Constant holder that exposes the app's custom permission name as a string for use in code.
 */
package com.calvovex.secondarynum.activity;

// 发送和接收极光推送消息的权限
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.calvovex.secondarynum.activity.permission.JPUSH_MESSAGE";
	}
}
