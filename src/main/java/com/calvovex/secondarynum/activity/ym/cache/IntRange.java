package com.calvovex.secondarynum.activity.ym.cache;

/**
 * 页面的高和宽
 */
public class IntRange {

	protected int height;
	protected int width;

	/**
	 * Height comes first in the argument list, before width.
	 */
	public IntRange(int height, int width) {
		this.height = height;
		this.width = width;
	}
}
