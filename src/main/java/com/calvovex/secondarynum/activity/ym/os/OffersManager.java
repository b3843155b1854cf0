// Stands in for the ad service's offer wall (earning score by trying offers); it has no offers.
package com.calvovex.secondarynum.activity.ym.os;

import android.content.Context;

public final class OffersManager {

	/** Shows the offer wall; false when no offers are available. */
	public static boolean showOffersWall(Context context) {
		// Never shows anything and always reports no offers.
		return false;
	}
}
