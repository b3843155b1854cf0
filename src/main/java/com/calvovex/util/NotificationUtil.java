/*
 * Posts and cancels status-bar notifications through NotificationManager. The full
 * showNotification builds a notification with sound, vibration and a green LED, each on unless the
 * user turned it off in preferences. It wraps the given intent in a PendingIntent and posts the
 * notification under notificationId. The short form fills in the app logo and title.
 * removeNotification cancels by that same id, so callers must reuse the id they posted with.
 */
package com.calvovex.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.calvovex.secondarynum.activity.R;
import com.pririra.android.util.PreferenceUtil;

/**
* 通知管理器
* 
*/
public class NotificationUtil {
	
	private static final String SOUND_OPEN = "SOUND_OPEN";
	private static final String VIBRATE_OPEN = "VIBRATE_OPEN";
	private static final String LED_OPEN = "LED_OPEN";
	
	/**
	 * 显示通知
	 * @param context
	 * @param intent
	 * @param iconId
	 * @param title
	 * @param msg
	 * @param notificationId
	 */
	public static void showNotification(Context context, Intent intent, int iconId, String title, String msg, int notificationId){
		PreferenceUtil pUtil = new PreferenceUtil(context);
		
		NotificationManager notiManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);		
		// The ticker shows msg, and the timestamp is the current time.
		Notification notification = new Notification(iconId, msg, System.currentTimeMillis());
		//点击清除
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		//是否声音
		if(pUtil.getBoolean(SOUND_OPEN, true)){
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		//是否震动
		if(pUtil.getBoolean(VIBRATE_OPEN, true)){
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		//是否开启led
		if(pUtil.getBoolean(LED_OPEN, true)){
			notification.ledARGB = Color.GREEN;
			// The LED blinks on for 500 ms and off for 2000 ms.
			notification.ledOnMS = 500;
			notification.ledOffMS = 2000;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
		// The request code is the notification id, so each notification keeps its own intent.
		PendingIntent pIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, msg, pIntent);
		// Posting again with the same id replaces the earlier notification instead of adding
		// another.
		notiManager.notify(notificationId, notification);
		
	}
	
	/**
	 * 显示通知
	 * @param context
	 * @param intent
	 * @param msg
	 * @param notificationId
	 */
	public static void showNotification(Context context, Intent intent, String msg, int notificationId){
		NotificationUtil.showNotification(context, intent, R.drawable.logo, context.getString(R.string.appTitle), msg, notificationId);
	}
	
	/**
	 * 清除通知消息
	 * @param context
	 * @param notificationId
	 */
	public static void removeNotification(Context context, int notificationId){
		NotificationManager notiManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notiManager.cancel(notificationId);
	}
}
