/*
 * Shows the user guide as pages in a ViewFlow and closes when the user skips or reaches the fourth
 * page. The intent extra "from" decides whether closing also opens MainActivity; only the value 1
 * marks a first entry. The views and adapter are rebuilt on each onResume, and the adapter's
 * bitmaps are freed in onStop.
 */
package com.calvovex.secondarynum.activity.userguide.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;
import com.calvovex.secondarynum.activity.userguide.view.adapter.UserGuideImageAdapter;

import org.taptwo.android.widget.ViewFlow;

/**
 * 用户指南
 */

public class UserGuideActivity extends Activity {

	public static final String ENTER_FLAG = "from";
	public static final int FIRST_ENTER_FLAG = 1;
	public boolean isFirstEnter = false;
	private ViewFlow viewFlow;
	private UserGuideImageAdapter imageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_userguide_activity);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Frees the bitmaps of the adapter built in the latest onResume; the next resume creates a
		// fresh adapter.
		imageAdapter.recyleBitMaps();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initView();
		initData();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		viewFlow.onConfigurationChanged(newConfig);
	}

	private void initView() {
		imageAdapter = new UserGuideImageAdapter(this);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(imageAdapter, 0);
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View arg0, int arg1) {
				BaseHelper.log("---------arg1:--", arg1 + "");
				// Page indices start at 0, so index 3 is the fourth page. The one-second sleep
				// blocks the thread that delivers the switch callback before the guide closes.
				if (arg1 >= 3) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					exitGuide();
				}
			}
		});
	}

	public void onSkip(View v) {
		exitGuide();
	}

	private void exitGuide() {
		if (isFirstEnter) {
			Intent tempIntent = new Intent(this, MainActivity.class);
			startActivity(tempIntent);
		}
		finish();
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// A missing extra gives -1, which is not a first entry, so closing just finishes without
		// opening MainActivity.
		int from = getIntent().getIntExtra(ENTER_FLAG, -1);
		isFirstEnter = from == FIRST_ENTER_FLAG;
	}

}
