/*
 * Shows the guide pages in a ViewFlow gallery and closes once the user reaches the page at
 * position 3. When the launching intent marks a first entry, it opens LoginActivity before
 * closing.
 */
package com.calvovex.secondarynum.activity.userguide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.calvovex.secondarynum.activity.LoginActivity;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.userguide.view.adapter.UserGuideImageAdapter;

import org.taptwo.android.widget.ViewFlow;

/**
 * 用户指引界面
 * 
 */
public class UserGuideActivity extends Activity {

	public final static String ENTER_FLAG = "from";

	public final static int FIRST_ENTER_FLAG = 1;

	// 图片画廊
	private ViewFlow viewFlow;

	public boolean isFirstEnter = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_userguide_activity);
		initView();
		// isFirstEnter is read from the intent after the listener is set, yet before any page
		// switch can fire, since the listener reads the field only when called.
		initData();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		viewFlow.onConfigurationChanged(newConfig);
	}

	private void initView() {
		// 设置图片画廊
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(new UserGuideImageAdapter(this), 0);
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				// Reaching position 3, the fourth page, ends the guide; earlier switches do
				// nothing.
				if (position >= 3) {
					// 如果是首次安装则直接进入登录界面
					if (isFirstEnter) {
						Intent tempIntent = new Intent(UserGuideActivity.this,
								LoginActivity.class);
						startActivity(tempIntent);
					}
					UserGuideActivity.this.finish();
				}
			}
		});
	}

	private void initData() {
		// 获取该界面启动标记
		isFirstEnter = (getIntent().getIntExtra(ENTER_FLAG, -1) == FIRST_ENTER_FLAG);
	}
}
