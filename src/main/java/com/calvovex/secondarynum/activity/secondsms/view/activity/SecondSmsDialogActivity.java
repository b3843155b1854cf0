package com.calvovex.secondarynum.activity.secondsms.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.secondsms.controller.SecondSmsManager;
import com.calvovex.secondarynum.activity.secondsms.module.SecondSms;
import com.calvovex.secondarynum.activity.secondsms.module.SecondSmsContact;
import com.calvovex.secondarynum.activity.secondsms.view.adapter.SmsDialogAdapter;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一个号码的短信对话:显示往来短信(打开即标为已读),回复,收到短信变更广播时刷新
 */
public class SecondSmsDialogActivity extends BaseActivity implements View.OnClickListener {
	private SecondSmsManager smsManager;
	private String number;
	private int notReadCount;
	private List<SecondSms> smsList = new ArrayList<SecondSms>();
	private SmsDialogAdapter adapter;
	private ListView smsLv;
	private EditText contentEt;

	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 只刷新本号码的变更;getMemberSms自身发出的广播不带短信,不会再触发刷新
			SecondSms sms = (SecondSms) intent.getSerializableExtra("sms");
			if (sms != null && number.equals(sms.getPhoneNumber())) {
				loadSms();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondsms_dialog);
		SecondSmsContact contact = (SecondSmsContact) getIntent().getSerializableExtra("contact");
		// The "contact" extra must be present; every load and send uses the number taken from it.
		number = contact.getPhoneNumber();
		notReadCount = getIntent().getIntExtra("notReadCount", 0);
		String name = contact.getContactName();
		// Falls back to the number when the contact has no name.
		setCustomTitle(name == null || name.equals("") ? number : name, true);

		smsManager = new SecondSmsManager(this);
		smsLv = (ListView) findViewById(R.id.secondsms_dialog_lv_contacts);
		adapter = new SmsDialogAdapter(this, smsList);
		smsLv.setAdapter(adapter);
		contentEt = (EditText) findViewById(R.id.secondsms_dialog_et_content);
		// Typed input is capped at the manager's maximum SMS length.
		contentEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				SecondSmsManager.getSmsMaxLength()) });
		findViewById(R.id.secondsms_dialog_btn_send).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(SecondSmsManager.SECONDMSG_CHANGE);
		// From SDK 33 the receiver is registered as not exported, so only this app's broadcasts
		// reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(msgReceiver, filter);
		}
		loadSms();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Registered in onResume and removed in onPause, so changes arrive only while the page is
		// visible; onResume reloads to catch up on anything missed.
		unregisterReceiver(msgReceiver);
	}

	private void loadSms() {
		smsList.clear();
		smsList.addAll(smsManager.getMemberSms(number));
		adapter.notifyDataSetChanged();
		// 从通知进入时停在第一条未读短信,否则停在最后一条
		smsLv.setSelection(smsList.size() - Math.max(notReadCount, 1));
		// Cleared after the first load, so later refreshes scroll to the last message.
		notReadCount = 0;
	}

	@Override
	public void onClick(View v) {
		final String content = contentEt.getText().toString();
		// Empty text sends nothing, and neither does a user who fails the login and bind check.
		if (content.length() > 0 && new UserManager(this).checkUserLoginBind("SecondSms")) {
			// The field is cleared at once, and sendSms runs on a new thread, not the UI thread.
			contentEt.setText("");
			new Thread() {
				@Override
				public void run() {
					smsManager.sendSms(number, content);
				}
			}.start();
		}
	}
}
