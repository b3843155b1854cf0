package com.calvovex.secondarynum.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;

/**
 * 常见问题页面:显示assets/faq.html
 */
public class FAQActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scroll_webview_layout);
        setCustomTitle(R.string.faqTitle, true);
        // guideContent is the WebView id in scroll_webview_layout, not a FAQ-specific id.
        WebView content = (WebView) findViewById(R.id.guideContent);
        content.loadUrl("file:///android_asset/faq.html");
    }
}
