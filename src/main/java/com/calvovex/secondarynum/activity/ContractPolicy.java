package com.calvovex.secondarynum.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;

/**
 * 服务条款页面:显示assets/contract.html
 */
public class ContractPolicy extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, or findViewById below returns null.
        setContentView(R.layout.policy_layout);
        setCustomTitle(R.string.policyTitle, true);
        WebView content = (WebView) findViewById(R.id.policyContent);
        content.loadUrl("file:///android_asset/contract.html");
    }
}
