/*
 * Shows a full-width, bottom-anchored window where the user types one phone number and adds it to
 * the black list. Each edit to the field enables or disables the submit button. A click on submit
 * checks the number's length, then passes tag ACTION_ADD_BLACKLISTITEM to longTimeHandler with a
 * wait message. The handler's longTimeHandleDoing reads the field, builds a BlackListItem and
 * gives it to a new BlackListManager. onLongTimeHandleDone then closes the screen.
 */
package com.calvovex.secondarynum.activity.blacklist.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blacklist.controller.BlackListManager;
import com.calvovex.secondarynum.activity.blacklist.module.BlackListItem;
import com.calvovex.secondarynum.activity.common.controller.LongTimeHandler;

public class BlackListAddActivity extends Activity implements
		android.view.View.OnClickListener {
	private EditText phoneNumberEt;
	private Button sendBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature on the window has to run before setContentView, so the no-title request
		// comes first.
		super.onCreate(savedInstanceState);
		// 去掉标题
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// 全屏显示
		Window window = this.getWindow();
		// The attributes are first set to the display width. After the content is set, setLayout
		// stretches the window to match its parent in both directions, while the gravity keeps it
		// on the bottom.
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = d.getWidth();
		BaseHelper.log("------lp.width----", lp.width + "");
		window.setAttributes(lp);
		// 设置对话框显示位置居底
		window.setGravity(Gravity.BOTTOM);
		setContentView(R.layout.blacklist_blacklist_add);
		this.getWindow().setLayout(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		// 初始化view
		initView();
	}

	/**
	 * This tag must be the same value passed to longTimeHandle and matched in longTimeHandleDoing,
	 * or no item is added.
	 */
	private static final int ACTION_ADD_BLACKLISTITEM = 1;
	private LongTimeHandler longTimeHandler = new LongTimeHandler() {
		@Override
		protected void onLongTimeHandleDone(Message msg, int tag) {
			BlackListAddActivity.this.finish();
		}

		@Override
		protected Message longTimeHandleDoing(int tag) {
			// Only tag 1 adds anything. Any other tag falls through to an empty Message.
			switch (tag) {
			case ACTION_ADD_BLACKLISTITEM:
				BlackListItem blackListItem = new BlackListItem();
				// The number is read when the handler runs, not captured at click time.
				String phoneNumber = BlackListAddActivity.this.phoneNumberEt
						.getText().toString();
				blackListItem.setPhoneNumber(phoneNumber);
				BlackListManager blackListManager = new BlackListManager();
				blackListManager.addItem(blackListItem); // 添加blackitem
				break;
			default:
				break;
			}
			// The returned Message carries no data, and onLongTimeHandleDone does not read it.
			Message message = new Message();
			return message;
		}
	};

	private void initView() {
		this.phoneNumberEt = (EditText) this
				.findViewById(R.id.blacklist_blacklistadd_et_phonenumber);
		phoneNumberEt.setFocusable(true);
		phoneNumberEt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setSendEnable();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		this.sendBtn = (Button) this
				.findViewById(R.id.blacklist_blacklistadd_btn_submit);
		sendBtn.setOnClickListener(this);
	}

	/**
	 * setSendEnable runs only from the text watcher, so until the first edit the button keeps its
	 * layout state. That is why onClick still rejects an empty number.
	 */
	private void setSendEnable() {
		if (this.phoneNumberEt.getText().toString().equals("")) {
			this.sendBtn.setEnabled(false);
			sendBtn.setBackgroundDrawable(this.getResources().getDrawable(
							R.drawable.sms_send_null));
		} else {
			this.sendBtn.setEnabled(true);
			sendBtn.setBackgroundDrawable(this.getResources().getDrawable(
							R.drawable.sms_send_down_full));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blacklist_blacklistadd_btn_submit:
			String phonenumber = phoneNumberEt.getText().toString();
			// Only the length is checked, not the characters. 21 characters are rejected, 20 are
			// accepted, and 0 gets the "number wrong" toast.
			if (phonenumber.length() > 20) {
				Toast.makeText(this, "电话号码大于20位,请重新输入!",
						Toast.LENGTH_SHORT).show();
			} else if (phonenumber.length() == 0) {
				Toast.makeText(this, "电话号码错误,请重新输入!",
						Toast.LENGTH_SHORT).show();
			} else {
				longTimeHandler.longTimeHandle(BlackListAddActivity.this,
						"正在添加请稍等", ACTION_ADD_BLACKLISTITEM);
			}
			break;
		}
	}
}
