/*
 * Hosts two tabs and a row of controls that switch between them. The "blockBlackList" tab runs
 * BlockListActivity with BlockType 1, and the "blackSettings" tab runs BlackListActivity. Umeng
 * session tracking brackets each resume and pause.
 */
package com.calvovex.secondarynum.activity.blacklist.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blocklist.view.activity.BlockListActivity;
import com.calvovex.util.VersionUtil;
import com.pririra.android.common.view.activity.TabHostActivity;
import com.umeng.analytics.MobclickAgent;

public class BlackListMainActivity extends TabHostActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist_main);
		this.initView();
	}

	private void initView() {
		this.findViewById(R.id.blacklist_main_iv_return)
				.setOnClickListener(this);
		this.findViewById(R.id.blacklist_main_radio_0)
				.setOnClickListener(this);
		this.findViewById(R.id.blacklist_main_radio_1)
				.setOnClickListener(this);
		Intent blockList = new Intent(this,BlockListActivity.class);
		blockList.putExtra("BlockType", 1);	//	1:黑名单
		// The tab keys given here must match the strings passed to changeTab in onClick, or the
		// radio buttons select nothing.
		this.addTabIntent("blockBlackList", blockList);
		this.addTabActivity("blackSettings", BlackListActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passes the app key and the channel id that VersionUtil gives for this package to the
		// analytics session.
		MobclickAgent.onResume(this, "YOUR_UMENG_APP_KEY" ,VersionUtil.getChannelId(this));
	}

	@Override
	protected void onPause() {
		// Ends the analytics session before super.onPause, which mirrors onResume reporting after
		// super.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blacklist_main_iv_return:
			this.finish();
			break;
		case R.id.blacklist_main_radio_0:
			this.changeTab("blockBlackList");
			break;
		case R.id.blacklist_main_radio_1:
			this.changeTab("blackSettings");
			break;
		}
	}

}
