// Stand-in for the Alipay MSP SDK's MobileSecurePayer: no pay service, so each payment answers
// resultStatus 6001 (the user cancelled).
package com.calvovex.alipayPlugin;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

	public boolean pay(String info, Handler handler, int what, Activity activity) {
		handler.obtainMessage(what, "resultStatus={6001};memo={};result={" + info + "}").sendToTarget();
		return true;
	}
}
