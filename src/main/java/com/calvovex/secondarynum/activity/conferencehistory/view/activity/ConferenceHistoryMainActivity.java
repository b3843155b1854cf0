/*
 * Shows two tabs, a conference history list and a block list, in one tab host. Two radio controls
 * switch between them and a return button closes the screen.
 */
package com.calvovex.secondarynum.activity.conferencehistory.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvovex.secondarynum.activity.ConferenceHistoryActivity;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blocklist.view.activity.BlockListActivity;
import com.pririra.android.common.view.activity.TabHostActivity;

public class ConferenceHistoryMainActivity extends TabHostActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conferencehistory_main);
		// Must come after setContentView, because initView looks up the radio and return views in
		// that layout.
		initView();
	}

	private void initView() {
		findViewById(R.id.conferencehistory_main_radio_0).setOnClickListener(this);
		findViewById(R.id.conferencehistory_main_radio_1).setOnClickListener(this);
		findViewById(R.id.conferencehistory_main_btn_return).setOnClickListener(this);
		Intent historyListIntent = new Intent(this, ConferenceHistoryActivity.class);
		// Opens the history tab with ConferenceType 0.
		historyListIntent.putExtra("ConferenceType", 0);
		// The tab tags "historyList" and "lossList" must match the strings passed to changeTab in
		// onClick, or the radio clicks won't switch tabs.
		addTabIntent("historyList", historyListIntent);
		Intent lossListIntent = new Intent(this, BlockListActivity.class);
		lossListIntent.putExtra("BlockType", 3);
		addTabIntent("lossList", lossListIntent);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.conferencehistory_main_btn_return:
			finish();
			break;
		case R.id.conferencehistory_main_radio_0:
			changeTab("historyList");
			break;
		case R.id.conferencehistory_main_radio_1:
			changeTab("lossList");
			break;
		}
	}

}
