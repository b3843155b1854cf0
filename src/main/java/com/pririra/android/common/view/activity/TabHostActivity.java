/*
 * Tab container that builds tabs on demand and remembers their tags. Each add method fetches the
 * TabHost lazily, uses the title as both tag and indicator, then adds the tab. changeTab switches
 * only to tags added this way and stores the last tag switched to, which getCurentTag returns and
 * which starts as an empty string.
 */
package com.pririra.android.common.view.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashSet;
import java.util.Set;

/**
 * 
 * 功能描述：Activity内tabhost 相关联操作
 * 
 */
public abstract class TabHostActivity extends TabActivity {
	{
		tabTags = new HashSet<String>();
		curentTag = "";
	}

	private TabHost tabHost;// 选项卡主对象
	private Set<String> tabTags;// 选项卡标签
	private String curentTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	/***
	 * 初始化所有视图控件
	 */
	private void initView() {
		if (tabHost == null) {
			tabHost = getTabHost();
		}
	}

	/**
	 * 添加一个Activity选项卡
	 * 
	 * @param title
	 *            选项卡的标题
	 * @param cls
	 *            内容对应的Activity类
	 */
	public void addTabActivity(String title, Class<?> cls) {
		initView();
		tabTags.add(title);
		TabHost.TabSpec ts = tabHost.newTabSpec(title).setIndicator(title);
		ts.setContent(new Intent(this, cls));
		tabHost.addTab(ts);
	}

	/**
	 * 添加一个Intent选项卡
	 * 
	 * @param title
	 *            选项卡的标题
	 * @param intent
	 *            选项卡内容对应的Intent对象
	 */
	public void addTabIntent(String title, Intent intent) {
		initView();
		tabTags.add(title);
		TabHost.TabSpec ts = tabHost.newTabSpec(title).setIndicator(title);
		ts.setContent(intent);
		tabHost.addTab(ts);
	}

	/**
	 * @param tag
	 *            选项卡的标题,对应于tag
	 */
	public void changeTab(String tag) {
		initView();
		// An unknown tag is ignored, leaving both the current tab and curentTag unchanged;
		// curentTag also does not follow tab selections made outside changeTab.
		if (tabTags.contains(tag)) {
			tabHost.setCurrentTabByTag(tag);
			curentTag = tag;
		}
	}

	public String getCurentTag() {
		return curentTag;
	}

}
