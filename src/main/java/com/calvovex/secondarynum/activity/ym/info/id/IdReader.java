package com.calvovex.secondarynum.activity.ym.info.id;

import android.content.Context;
import android.provider.Settings;

public class IdReader {

	private Context context;

	public IdReader(Context context) {
		this.context = context;
	}

	public String read() {
		// Null when the device has no ANDROID_ID. getId returns the same value.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getId() {
		return read();
	}
}
