package com.calvovex.secondarynum.activity.ym.util.display;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DensityUtils {

	private DisplayMetrics metrics;

	private DensityUtils(Context context) {
		this.metrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * Builds a new instance per call; width and height are in pixels.
	 */
	public static DensityUtils getInstance(Context context) {
		return new DensityUtils(context);
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}

	public float dipToPx(float dip) {
		return dip * metrics.density;
	}

	public int dipToPxInt(int dip) {
		// Adding 0.5 rounds non-negative input, e.g. 3 dip at density 1.5 -> 4.5 -> 5.
		return (int) (dip * metrics.density + 0.5f);
	}
}
