// Stand-in for the Alipay MSP SDK's plugin check: the secure-pay plugin counts as installed, so the
// order and the pay call run (the payer stand-in then answers unpaid).
package com.calvovex.alipayPlugin;

import android.content.Context;

public class MobileSecurePayHelper {

	public MobileSecurePayHelper(Context context) {
	}

	public boolean detectMobile_sp() {
		return true;
	}
}
