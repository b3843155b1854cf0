/*
 * Runs the password-recovery screen. The user enters a phone number and requests an auth code,
 * then enters the code and a new password twice. On confirm the activity asks the server to reset
 * the password, logs in with the new password and saves the shared UserInfo. The back button
 * returns to LoginActivity. Every server call runs synchronously inside onClick, and handle
 * re-enables views by id for callers that go through getHandle.
 */
package com.calvovex.secondarynum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calvovex.meeting.commons.NetworkUtils;
import com.calvovex.meeting.commons.PhoneUtils;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.commons.UserUtils;
import com.calvovex.meeting.conference.UserControl;
import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.meeting.server.ServerCode;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class RetrievePWD extends BaseActivity
		implements View.OnClickListener, UiDisplayHandler {

	/**
	 * Process-wide user singleton; the phone, password and login state written here are read later
	 * by the login flow.
	 */
	private UserInfo userInfo = UserInfo.getInstance();
	private EditText password = null;
	private EditText checkCode = null;
	private EditText phoneEdit = null;
	private EditText confirmPassword = null;

	public boolean processing = false;
	public static final byte SHOW_VIEW = 0x00;

	/**
	 * Reads the int under "viewId" from the message data and re-enables that view, undoing a timed
	 * disable.
	 */
	public Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// re-enable the view that was disabled for an interval
			int viewId = bundle.getInt("viewId");
			findViewById(viewId).setEnabled(true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.retrieve_pwd_layout);
		setCustomTitle(this.getTitle().toString(), false);

		phoneEdit = (EditText) findViewById(R.id.phoneNo);
		checkCode = (EditText) findViewById(R.id.validateCode);
		password = (EditText) findViewById(R.id.password);
		Button getAuthCodeBut = (Button) findViewById(R.id.getValidateBut);
		getAuthCodeBut.setOnClickListener(this);

		confirmPassword = (EditText) findViewById(R.id.passwordConfirm);
		Button confirmBut = (Button) findViewById(R.id.confirmBut);
		confirmBut.setOnClickListener(this);

		Button cancelBut = (Button) findViewById(R.id.backBut);
		cancelBut.setOnClickListener(this);

	} // end: onCreate()

	@Override
	public void onClick(View v) {

		// Taken before the switch, so every button, back included, overwrites the singleton's
		// phone number with the current field text.
		String tmpPhoneNo = phoneEdit.getText().toString().trim();
		userInfo.setPhoneno(tmpPhoneNo);

		UserControl userControl = new UserControl();

		switch (v.getId()) {
		case R.id.getValidateBut:

			if(StringUtils.isEmpty(tmpPhoneNo)){
				Toast.makeText(getApplicationContext(), "请输入您的手机号码。", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (NetworkUtils.checkNetwork(this)) {

				if (!PhoneUtils.validCellPhone(tmpPhoneNo)) {
					UiUtils.showToast(this, R.string.phoneFormatErrorMsg);
					return;
				}

				userInfo.setPhoneno(tmpPhoneNo);

				// Disabled before the request so repeated taps during the interval cannot send
				// duplicate code requests.
				UiUtils.disableWithInterval(this,
						findViewById(R.id.getValidateBut));
				try {
					String responseMsg = userControl.getAuthCode(userInfo);
					String retCode = HttpUtils.getResultBody(responseMsg);
					// A result body of "0" means the code was sent; any other code is turned into
					// a message by ServerCode.getAuthMessage.
					if ("0".equals(retCode)) {
						UiUtils.showToast(this, R.string.authCodeSendMsg);
					} else {
						UiUtils.showToast(this,
								ServerCode.getAuthMessage(retCode));
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			break;
		case R.id.confirmBut:
			if(StringUtils.isEmpty(tmpPhoneNo)){
				Toast.makeText(getApplicationContext(), "请输入您的手机号码。", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (!this.isFinishing()) {
				// The button stays disabled for the whole synchronous reset-and-login call and is
				// re-enabled only after it returns.
				synchronized (this) {
					v.setEnabled(false);
					this.processing = true;
					retreivePWD(tmpPhoneNo);
					v.setEnabled(true);
				}
			}

			break;
		case R.id.backBut:
			synchronized (this) {
				if (this.isFinishing()) {
					return;
				}
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("action", "login");
				startActivity(intent);
				this.finish();
			}
			break;
		}

	} // end: onClick()

	/**
	 * Checks run in this order: phone format, password match, non-empty code, network, then
	 * password format. Each failure shows a toast and stops. On success findPassword resets the
	 * password, then login is tried with the new password. For a login reply of "0~…", splitting
	 * on "~" gives "0", which triggers saving and navigation.
	 */
	public void retreivePWD(String tmpPhoneNo) {

		if (!PhoneUtils.validCellPhone(tmpPhoneNo)) {
			UiUtils.showToast(this, R.string.phoneFormatErrorMsg);
			return;
		}
		UserControl userControl = new UserControl();
		String passwordText = password.getText().toString().trim();
		String passwordConfirm = confirmPassword.getText().toString().trim();
		if (!passwordText.equals(passwordConfirm)) {
			UiUtils.showToast(this, R.string.passwordDiffMsg);
			return;
		}
		String checkCodeStr = checkCode.getText().toString().trim();

		if ("".equals(checkCodeStr)) {
			UiUtils.showToast(this, R.string.authcodeNeededMsg);
			return;
		}

		if (NetworkUtils.checkNetwork(this)) {
			// passwordConfirm equals passwordText at this point, so checking either one gives the
			// same result.
			if (!StringUtils.checkPassword(passwordConfirm)) {
				UiUtils.showToast(this, R.string.passwordWrongFormatMsg);
				return;
			}

			// The new password must be in UserInfo before login, because login sends userInfo
			// rather than the local strings.
			userInfo.setPassword(password.getText().toString().trim());
			userInfo.setPhoneno(tmpPhoneNo);

			String responseMsg = userControl.findPassword(userInfo,
					checkCodeStr, passwordText);

			String retCode = HttpUtils.getResultBody(responseMsg);
			if ("0".equals(retCode)) {
				responseMsg = userControl.login(userInfo);
				String retString = responseMsg.split("~")[0];
				if ((retString).equals("0")) {
					userInfo.writeUserInfo(this);
					UserUtils.login(this, "loginIntent");
				}
			} else {
				UiUtils.showToast(this,
						ServerCode.getRetreiveMessage(retCode));
			}
		}
	} // end: retreivePWD()

	public boolean checkPhoneNo(String phoneNo) {

		// Uses PhoneUtils.isValid, not the validCellPhone check used by both buttons, and shows
		// the same format toast on failure.
		if (!PhoneUtils.isValid(phoneNo)) {
			UiUtils.showToast(this, R.string.phoneFormatErrorMsg);
			return false;
		}

		return true;
	}

	@Override
	public Handler getHandle() {
		return handle;
	}

}
