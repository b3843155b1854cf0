/*
 * Lists the phone's contacts from PhoneContactManager so the user can pick several to return to
 * the caller. initView finds the list and the submit button, and initData loads the contacts into
 * a PhoneContactListAdapter, so initView must come first. A tap on a row flips that row's checked
 * state in the adapter. On submit, the checked PhoneContactBlock rows go back as a parcelable list
 * with RESULT_OK, or RESULT_CANCELED with no intent when none are checked, and the screen closes.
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
import com.calvovex.secondarynum.activity.blacklist.controller.PhoneContactManager;
import com.calvovex.secondarynum.activity.blacklist.module.PhoneContactBlock;
import com.calvovex.secondarynum.activity.blacklist.view.adapter.PhoneContactListAdapter;
import com.calvovex.util.VersionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactListActivity extends Activity {
	private ListView lvContactList;
	private Button btnSubmit;
	private List<PhoneContactBlock> dataList;
	private PhoneContactListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist_phonecontactlist);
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
		// dataList and the adapter share one list, so adapter positions can index dataList
		// directly on submit.
		dataList = PhoneContactManager.getAllPhoneContacts(this);
		listAdapter = new PhoneContactListAdapter(this, dataList);
		lvContactList.setAdapter(listAdapter);
		lvContactList.setOnItemClickListener(new listItemClick(listAdapter));
	}

	private void initView() {
		lvContactList = (ListView) this
				.findViewById(R.id.blacklist_phonecontactlist_lv_list);
		btnSubmit = (Button) this
				.findViewById(R.id.blacklist_phonecontactlist_btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putIntegerArrayListExtra("contactlist",
						(ArrayList<Integer>) listAdapter.getCheckedList());
				List<Integer> posList = listAdapter.getCheckedList();
				ArrayList<PhoneContactBlock> list = new ArrayList<PhoneContactBlock>();
				// Positions come back in the adapter's checked-list order. For example, checked
				// positions [3, 1] return contact 3 before contact 1.
				for (int pos : posList) {
					PhoneContactBlock phonecontactblock = dataList.get(pos);
					list.add(phonecontactblock);
				}
				// An empty selection returns RESULT_CANCELED without the intent, so the caller
				// receives no extras.
				if (list.size() > 0) {
					intent.putParcelableArrayListExtra("contactlist", list);
					setResult(RESULT_OK, intent);
				} else {
					setResult(RESULT_CANCELED);
				}
				PhoneContactListActivity.this.finish();
			}
		});
	}

	private class listItemClick implements AdapterView.OnItemClickListener {
		PhoneContactListAdapter adapter;

		public listItemClick(PhoneContactListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int postion,
				long arg3) {
			// A second tap on the same row clears its check. notifyDataSetChanged redraws the rows
			// so the change shows.
			adapter.switchChecked(postion);
			adapter.notifyDataSetChanged();
		}
	}
}
