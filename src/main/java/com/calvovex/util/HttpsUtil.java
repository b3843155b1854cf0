package com.calvovex.util;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET请求,返回应答内容;失败时返回null
 */
public class HttpsUtil {

	public static String queryStringGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// An error status (400 and above) makes getInputStream throw. The caller then gets
			// null, not the error body.
			Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
			StringBuilder result = new StringBuilder();
			char[] buf = new char[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				result.append(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			return result.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
