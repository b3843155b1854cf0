/*
 * Base activity for tab screens. Subclasses add tabs by tag, each backed by an activity class or
 * an intent, and switch among them by tag. The TabHost is fetched on first use, and the added tags
 * are kept to check later switch requests.
 */
package com.calvovex.secondarynum.activity.common.view.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.calvovex.secondarynum.activity.R;

import java.util.HashSet;
import java.util.Set;

public abstract class TabHostActivity extends TabActivity {

	// 父视图
	private TabHost tabHost;

	// 标记集合
	private Set<String> tabTags = new HashSet<String>();

	// 当前标记
	private String curentTag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setWindowAnimations(R.anim.win_show);
	}
	
	//load 视图初始化
	private void initView(){
		if(tabHost==null){
			tabHost = getTabHost();
		}
	}

	public TabHostActivity() {
		super();
	}

	public void addTabActivity(String tabTag, Class<?> tabActivity) {
		initView();
		tabTags.add(tabTag);
		TabHost.TabSpec ts = tabHost.newTabSpec(tabTag).setIndicator(tabTag);
		ts.setContent(new Intent(this, tabActivity));
		tabHost.addTab(ts);
	}

	public void addTabIntent(String tabTag, Intent tabIntent) {
		initView();
		tabTags.add(tabTag);
		TabHost.TabSpec ts = tabHost.newTabSpec(tabTag).setIndicator(tabTag);
		ts.setContent(tabIntent);
		tabHost.addTab(ts);
	}

	public void changeTab(String tag) {
		initView();
		// Unknown tags are ignored and leave curentTag unchanged; the field also only changes
		// through here, not when the user taps a tab.
		boolean isValue = tabTags.contains(tag);
		if (isValue) {
			tabHost.setCurrentTabByTag(tag);
			curentTag = tag;
		}
	}

	public String getCurentTag() {
		return curentTag;
	}
}
