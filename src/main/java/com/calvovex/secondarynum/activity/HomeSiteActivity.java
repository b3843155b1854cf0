/*
 * Activity that loads a single fixed site address into the WebView of its scroll layout as soon as
 * it is created.
 */
package com.calvovex.secondarynum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class HomeSiteActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scroll_webview_layout);
		WebView guideContent = (WebView) findViewById(R.id.guideContent);
		guideContent.loadUrl("http://www.homesite.example");
	}
}
