/*
 * Shows a screen whose WebView loads the cost_info.html page bundled in the app's assets, under
 * the default title bar that BaseActivity sets up; the back key is passed straight to
 * BaseActivity.
 */
package com.calvovex.secondarynum.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;

public class CostInfoActivity extends BaseActivity{
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.costinfo_layout);
        setDefaultTitleWithBack(true);
        initView();
    }

    /**
     * 初始化界面元素
     */
    public void initView() {
        WebView contnet = (WebView) findViewById(R.id.costInfoContent);
        contnet.loadUrl("file:///android_asset/cost_info.html");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }
}
