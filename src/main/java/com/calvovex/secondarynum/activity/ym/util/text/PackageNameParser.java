package com.calvovex.secondarynum.activity.ym.util.text;

public final class PackageNameParser {

	/** 去掉首尾空白；不是合法包名时返回 null */
	public static String parse(String name) {
		if (name == null) {
			return null;
		}
		name = name.trim();
		// Needs at least two dot-separated parts, each starting with a letter. "a.b1" passes,
		// while "ab" and "a.1b" give null.
		return name.matches("[A-Za-z]\\w*(\\.[A-Za-z]\\w*)+") ? name : null;
	}

	/** 去掉首尾空白；为 null 或空时返回 null */
	public static String normalize(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		return s.length() > 0 ? s : null;
	}

	/** 缓存的脚本以此为前缀交给 WebView.loadUrl 执行 */
	public static String getUrlPrefix() {
		return "javascript:";
	}
}
