package com.calvovex.meeting.server;

import com.pririra.android.util.HttpClientHelper;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 向SERVER_BASE + uri POST参数,method作为action参数
 */
public class SimplePost {

	private String uri;
	private HttpClientHelper http = new HttpClientHelper();

	public SimplePost(String uri, String method) {
		this.uri = uri;
		// action is the first parameter added; method names the server operation.
		http.addParam("action", method);
	}

	public void addParam(String name, String value) {
		http.addParam(name, value);
	}

	/**
	 * 返回应答文本,失败时返回""
	 */
	public String execute() {
		String result = http.readHtml(InterfaceConfig.SERVER_BASE + uri);
		// A null read becomes "", which ServerCode reports as a server that cannot be reached.
		return result == null ? "" : result;
	}

	public static DefaultHttpClient getHttpClient() {
		return new DefaultHttpClient();
	}
}
