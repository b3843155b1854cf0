package com.pririra.android.util;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 以表单方式(UTF-8)POST所加参数,返回应答内容;失败时返回null
 */
public class HttpClientHelper {

	private List<String[]> params = new ArrayList<String[]>();
	/**
	 * Both timeouts are in milliseconds; 20000 is 20 seconds.
	 */
	private int connectionTimeout = 20000;
	private int soTimeout = 20000;

	public void addParam(String name, String value) {
		// null is sent as an empty value. Parameters accumulate, and every readHtml sends all of
		// them.
		params.add(new String[] { name, value == null ? "" : value });
	}

	public void addParam(String name, int value) {
		addParam(name, String.valueOf(value));
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public String readHtml(String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (String[] param : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				// For example, ("q", "a b") gives "q=a+b"; pairs are joined with '&'.
				body.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(param[1], "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connectionTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 gives null, including other 2xx codes.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
			StringBuilder result = new StringBuilder();
			char[] buf = new char[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				result.append(buf, 0, n);
			}
			in.close();
			return result.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Runs on every return path, including the early null return.
				conn.disconnect();
			}
		}
	}
}
