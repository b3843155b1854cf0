package com.calvovex.secondarynum.activity.ym.os.ad;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;

import com.calvovex.secondarynum.activity.ym.util.display.DensityUtils;
import com.calvovex.secondarynum.activity.ads.settings.BaseAdSize;

public class AdSize extends BaseAdSize {
	public static final BaseAdSize AUTO_SIZE = new AdSize(-3,
			-3);
	public static final BaseAdSize FULL_SIZE = new AdSize(LayoutParams.MATCH_PARENT, 
			LayoutParams.MATCH_PARENT);
	public static final BaseAdSize DEFAULT_SIZE = new AdSize(296, 240);
	
	/**
	 * Both sides derive from the shorter screen side after toDip, and width is scaled by rX before
	 * the 360 cap. Example: 400 with rX 0.5 gives width 200 and height 360. An rX outside (0, 1]
	 * becomes 1, and any failure returns DEFAULT_SIZE.
	 */
	public static BaseAdSize ofScreenRatio(Context context, double rX) {
		BaseAdSize adSize;
		try {
			DensityUtils du = DensityUtils.getInstance(context);
			int width = du.getScreenWidth();
			int height = du.getScreenHeight();
			if (rX <= 0.0 || rX > 1.0)
				rX = 1.0;
			int standard = width >= height ? height : width;

			int adHeight = du.toDip(standard);
			int adWidth = (int) (adHeight * rX);

			if (adHeight > 360)
				adHeight = 360;
			if (adWidth > 360)
				adWidth = 360;
			adSize = new AdSize(adWidth, adHeight);
		} catch (Throwable e) {
			adSize = DEFAULT_SIZE;
		}
		return adSize;
	}

	protected AdSize(int width, int height) {
		super(width, height);
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
