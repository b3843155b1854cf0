package com.calvovex.secondarynum.activity.dial.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.meeting.server.ServerCode;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.dial.controller.ContactManager;
import com.calvovex.secondarynum.activity.dial.controller.DialManagerNew;
import com.calvovex.secondarynum.activity.dial.controller.DialRecordManager;
import com.calvovex.secondarynum.activity.dial.module.DialRecord;

import java.util.ArrayList;
import java.util.Date;

/**
 * 回拨等待：为"numbers"里的号码向服务器发起回拨（confStart），显示进度和服务器的答复。
 * 接通的通话由服务器记录，随通话记录同步回来；未呼通的号码记入本地通话记录（类型5，时长"0"）。
 */
public class DialPlateWaitActivity extends BaseActivity {

	private ArrayList<String> numbers;
	private TextView statusTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialplate_wait);
		numbers = getIntent().getStringArrayListExtra("numbers");
		StringBuilder names = new StringBuilder();
		for (String number : numbers) {
			String name = ContactManager.getNameByPhoneNumber(this, number);
			// Names are joined with 、. A number with no contact name (empty string) is shown as
			// the number itself.
			names.append(names.length() > 0 ? "、" : "").append(name.equals("") ? number : name);
		}
		((TextView) findViewById(R.id.dialplate_wait_tv_name)).setText(names);
		((TextView) findViewById(R.id.dialplate_wait_tv_number)).setText(TextUtils.join(" ", numbers));
		statusTv = (TextView) findViewById(R.id.dialplate_wait_tv_status);
		findViewById(R.id.dialplate_wait_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The server call runs off the UI thread. Views are touched only inside runOnUiThread.
		new Thread() {
			public void run() {
				final String code = HttpUtils.getResultBody(DialManagerNew.callNumber(DialPlateWaitActivity.this, numbers));
				// Any code other than "0" counts as failure. The failed numbers are logged before
				// the status text changes.
				if (!code.equals("0")) {
					addFailedLogs();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.dialplate_wait_pb).setVisibility(View.GONE);
						if (code.equals("0")) {
							statusTv.setText(R.string.dialplate_wait_success);
						} else {
							statusTv.setText(ServerCode.getStartConfMessage(code));
						}
					}
				});
			}
		}.start();
	}

	private void addFailedLogs() {
		DialRecordManager dialRecordManager = new DialRecordManager(this);
		for (String number : numbers) {
			DialRecord record = new DialRecord();
			record.setName(ContactManager.getNameByPhoneNumber(this, number));
			record.setPhoneNumber(number);
			// Each number gets its own row, all stamped with the current time.
			record.setBeginTime(new Date());
			// Type 5 with duration "0" marks a callback that never connected.
			record.setMettingType(5);
			record.setCallDuration("0");
			dialRecordManager.addDialLog(record, this);
		}
		// The shared cached list is replaced so other screens see the new rows.
		ContactManager.allRecordList = dialRecordManager.getAllRecord();
	}
}
