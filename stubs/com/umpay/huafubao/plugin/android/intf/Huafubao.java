// Stand-in for the UMPay Huafubao (话付宝) SDK: no pay service, a request charges nothing.
package com.umpay.huafubao.plugin.android.intf;

import android.app.Activity;
import android.os.Handler;

import java.util.Map;

public class Huafubao {

	public Huafubao(Activity activity, Handler handler) {
	}

	public void setRequest(Map<String, String> request, boolean show) {
	}
}
