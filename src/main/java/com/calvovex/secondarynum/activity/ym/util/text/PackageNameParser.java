package com.calvovex.secondarynum.activity.ym.util.text;

public final class PackageNameParser {

	/** 去掉首尾空白；不是合法包名时返回 null */
	public static String parse(String name) {
		if (name == null) {
			return null;
		}
		name = name.trim();
		return name.matches("[A-Za-z]\\w*(\\.[A-Za-z]\\w*)+") ? name : null;
	}
}
