/*
 * Lists every call log entry from DialLogManager and lets the user tick entries to return to the
 * caller. A tap on a row flips that position's checked state in the adapter and redraws it. On
 * submit, if at least one row is checked, the result is RESULT_OK with the positions under
 * "dlalloglist" and the matching DialLog objects under "contactlist". Otherwise it is
 * RESULT_CANCELED with no intent, and either way the activity finishes.
 */
package com.calvovex.secondarynum.activity.blacklist.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blacklist.controller.DialLogManager;
import com.calvovex.secondarynum.activity.blacklist.module.DialLog;
import com.calvovex.secondarynum.activity.blacklist.view.adapter.DialLogListAdapter;
import com.calvovex.util.VersionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DialLogListActivity extends Activity {
	private ListView dialLogListLv;
	private Button btnSubmit;
	private List<DialLog> dataList;
	private DialLogListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist_dialloglist);
		// initView must run before initData, since initData sets the adapter on the ListView that
		// initView looks up.
		this.initView();
		this.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, "YOUR_UMENG_APP_KEY" ,VersionUtil.getChannelId(this));
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void initData() {
		dataList = DialLogManager.getAllDialList(this);
		listAdapter = new DialLogListAdapter(this, dataList);
		dialLogListLv.setAdapter(listAdapter);
		dialLogListLv.setOnItemClickListener(new listItemClick(listAdapter));
	}

	private void initView() {
		dialLogListLv = (ListView) this
				.findViewById(R.id.blacklist_dialloglist_list);
		btnSubmit = (Button) this
				.findViewById(R.id.blacklist_diallloglist_btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The cast requires getCheckedList to return an ArrayList; any other List type
				// throws ClassCastException here.
				intent.putIntegerArrayListExtra("dlalloglist",
						(ArrayList<Integer>) listAdapter.getCheckedList());
				List<Integer> posList = listAdapter.getCheckedList();
				ArrayList<DialLog> list = new ArrayList<DialLog>();
				// Each checked position indexes dataList, the same list the adapter was built
				// from. For example, checked positions [0, 2] return entries 0 and 2 in that
				// order.
				for (int pos : posList) {
					DialLog item = dataList.get(pos);
					list.add(item);
				}
				// With no rows checked, setResult is called without the intent, so the position
				// list put above never reaches the caller.
				if (list.size() > 0) {
					intent.putParcelableArrayListExtra("contactlist", list);
					setResult(RESULT_OK, intent);
				} else {
					setResult(RESULT_CANCELED);
				}
				DialLogListActivity.this.finish();
			}
		});
	}

	/**
	 * Holds the adapter it was given instead of reading the outer field, so it toggles whichever
	 * adapter initData built.
	 */
	private class listItemClick implements AdapterView.OnItemClickListener {
		DialLogListAdapter adapter;

		public listItemClick(DialLogListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int postion,
				long arg3) {
			// Each tap flips the state, so a second tap on the same row unchecks it.
			// notifyDataSetChanged makes the list redraw the check marks.
			adapter.switchChecked(postion);
			adapter.notifyDataSetChanged();
		}
	}
}
