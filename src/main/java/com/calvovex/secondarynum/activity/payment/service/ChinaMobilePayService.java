package com.calvovex.secondarynum.activity.payment.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 移动话费支付服务,由启动页和开机广播启动;支付本身在PayChannelChoose中进行
 */
public class ChinaMobilePayService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY: if the process is killed, the system does not recreate this service.
		return START_NOT_STICKY;
	}
}
