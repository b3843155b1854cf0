/*
 * Request codes counted up from BASE_ID: pay is 1 and install check is 2.
 */
package com.calvovex.alipayPlugin;

public final class AlixId
{
	public static final int BASE_ID = 0;

	public static final int RQF_PAY = BASE_ID + 1;

	public static final int RQF_INSTALL_CHECK = BASE_ID + 2;

}
