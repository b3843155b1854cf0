/*
 * Parses a response string into a key-value map.
 */
package com.calvovex.util;

import java.util.HashMap;
import java.util.Map;

public class HttpResultUtil {
	/**
	 * 解析http请求返回的结果
	 * @param result 结果字符串
	 * @return 返回一个map，包含属性名和值
	 */
	public static Map<String, String> getResultMap(String result) {
		Map<String, String> map = new HashMap<String, String>();
		if (result == null || result.equals("")) {
			return map;
		}
		// Only the text after the first '=' is parsed; with no '=', indexOf gives -1 and the whole
		// string is used. Example: "r=a:1~b:2:3" gives a=1 and b=2:3, because the key ends at the
		// first colon.
		String res = result.substring(result.indexOf("=") + 1);
		String[] strs = res.split("~");
		for (String str : strs) {
			// A piece without ':' is skipped.
			if (str.indexOf(":") < 0) {
				continue;
			}
			String key = str.substring(0, str.indexOf(":"));
			String value = str.substring(str.indexOf(":") + 1);
			map.put(key, value);
		}
		return map;
	}
}
