/*
 * Shows an HTML page named by the "webName" extra. It first renders a copy that FileUtil reads
 * under that name, or a bundled asset of the same name if there is no copy. loadWebTask then
 * fetches the page from the server, stores it through FileUtil and reloads the view with it. If
 * the fetch fails, the view keeps what was loaded first. Resume and pause are reported to the
 * Umeng analytics agent.
 */
package com.calvovex.secondarynum.activity.common.view.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.util.FileUtil;
import com.calvovex.util.VersionUtil;
import com.pririra.android.util.HttpClientHelper;
import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends BaseActivity {

	private WebView webView;
	
	private String webData;
	
	private String webName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scroll_webview_layout);
		setDefaultTitleWithBack(true);
		
		String title = getIntent().getStringExtra("title");
		if (title == null)
			title = "";
		// Replaces the title set just above with the "title" extra, or an empty string when it is
		// missing.
		setCustomTitle(title, true);
		
		webView = (WebView) findViewById(R.id.guideContent);
		//不使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		webName = getIntent().getStringExtra("webName");
		if (webName != null) {
			webData = FileUtil.readFileData(this, webName);
		}
		
		if (webData != null && !webData.equals("")) {
			//使用本地存储
			webView.loadDataWithBaseURL("", webData, "text/html", "utf-8", "");
		} else {
			// Used when no stored copy was read, so the page falls back to the asset with the same
			// name.
			webView.loadUrl("file:///android_asset/" + webName);
		}
		// The refresh starts no matter which source was shown first.
		new loadWebTask().execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, "UMENG_APPKEY_PLACEHOLDER", VersionUtil.getChannelId(this));
	}
	
	@Override
	protected void onPause() {
		// The analytics agent is notified before the framework's own pause handling.
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	/**
     * 下载单页任务
	 */
	private class loadWebTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HttpClientHelper httpClient = new HttpClientHelper();
			String resultString = httpClient.readHtml(InterfaceConfig.WEBSITE_BASE + "clientpages/" + webName);
			
			// The page is stored only when both the name and the fetched text are non-null;
			// otherwise the result becomes null and onPostExecute leaves the view as it is.
			if (webName != null && resultString != null) {
				FileUtil.writeFileData(WebViewActivity.this, webName, resultString);
			} else {
				resultString = null;
			}

			return resultString;
		}

		@Override
		protected void onPostExecute(String result) {
			// Empty text is skipped as well, so the page already on screen stays.
			if (result != null && !result.equals("")) {
				webView.loadDataWithBaseURL("", result, "text/html", "utf-8", "");
			}
			super.onPostExecute(result);
		}
	}

}
