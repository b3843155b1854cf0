// Stand-in for the Alipay MSP SDK's MobileSecurePayer: no pay service, so each payment answers
// resultStatus 6001 (the user cancelled); only a test may set resultStatus to "9000" (paid).
package com.calvovex.alipayPlugin;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

	public static String resultStatus = "6001";

	public boolean pay(String info, Handler handler, int what, Activity activity) {
		handler.obtainMessage(what, "resultStatus={" + resultStatus + "};memo={};result={" + info + "}").sendToTarget();
		return true;
	}
}
