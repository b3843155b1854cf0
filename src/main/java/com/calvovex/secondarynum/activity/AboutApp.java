package com.calvovex.secondarynum.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;

/**
 * 关于页面:显示assets/about.html
 */
public class AboutApp extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        setCustomTitle(R.string.aboutTitle, true);
        WebView content = (WebView) findViewById(R.id.aboutContent);
        content.loadUrl("file:///android_asset/about.html");
    }
}
