/*
 * Help screen that shows a title with a back control and loads the operation guide page,
 * clientpages/operation.html under InterfaceConfig.WEBSITE_BASE, into a WebView, reporting resume
 * and pause to Umeng analytics.
 */
package com.calvovex.secondarynum.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.util.VersionUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @description 用户帮助指南
 */
public class UserGuide extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scroll_webview_layout);
		setDefaultTitleWithBack(true);
		setCustomTitle(getTitle().toString(), true);
		WebView web = (WebView) findViewById(R.id.guideContent);
		// LOAD_NO_CACHE fetches the page from the network on every load instead of showing a
		// cached copy, so changes to the guide show up at once.
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.loadUrl(new StringBuilder(String.valueOf(InterfaceConfig.WEBSITE_BASE)).append(
				"clientpages/operation.html").toString());
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, "UMENG_APPKEY_PLACEHOLDER",
				VersionUtil.getChannelId(this));
	}

	@Override
	protected void onPause() {
		
	    MobclickAgent.onPause(this);
		super.onPause();
	}
}
