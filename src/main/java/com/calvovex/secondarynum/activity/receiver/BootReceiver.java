/*
 * Starts ChinaMobilePayService on any broadcast it receives; it never checks the intent's action,
 * so every broadcast routed here starts the service.
 */
package com.calvovex.secondarynum.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvovex.secondarynum.activity.payment.service.ChinaMobilePayService;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, ChinaMobilePayService.class));
	}

}
