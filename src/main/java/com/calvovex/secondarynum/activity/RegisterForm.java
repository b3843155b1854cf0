/*
 * Registration screen: requests an SMS code for the entered number, checks the form, registers,
 * then logs straight in. Back and cancel both return to LoginActivity with action "login" and
 * finish this screen. The contract button shows the body of assets/contract.html in a dialog.
 * handle re-enables a view by id and is handed out through getHandle.
 */
package com.calvovex.secondarynum.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calvovex.meeting.commons.NetworkUtils;
import com.calvovex.meeting.commons.PhoneUtils;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.commons.UserUtils;
import com.calvovex.meeting.conference.ConferenceInfo;
import com.calvovex.meeting.conference.UserControl;
import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.meeting.server.ServerCode;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.client.ClientProtocolException;

/**
 * 注册页面界面
 * 
 */

public class RegisterForm extends BaseActivity implements View.OnClickListener,
		UiDisplayHandler {
	/**
	 * 手机号
	 */
	private EditText phoneEdit = null;

	/**
	 * 密码
	 */
	private EditText password = null;

	/**
	 * 验证码
	 */
	private EditText checkCode = null;

	private EditText confirmPassword = null;

	/**
	 * One UserControl is shared by the code request, registration and login.
	 */
	private UserControl userControl = new UserControl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_form);
		setCustomTitle(this.getTitle().toString(), false);
		
		phoneEdit = (EditText) findViewById(R.id.phoneNo);
		checkCode = (EditText) findViewById(R.id.validateCode);
		password = (EditText) findViewById(R.id.password);
		confirmPassword = (EditText) findViewById(R.id.passwordConfirm);

		// B1 添加验证码事件处理
		Button getAuthCodeBut = (Button) findViewById(R.id.getValidateBut);
		getAuthCodeBut.setOnClickListener(this);
		// B2 添加确定事件处理
		Button confirmBut = (Button) findViewById(R.id.confirmBut);
		confirmBut.setOnClickListener(this);
		// B3 获得后退Button,并添加事件处理
		Button cancelBut = (Button) findViewById(R.id.cancelBut);
		cancelBut.setOnClickListener(this);

		// B4 合同按钮事件
		Button contractBut = (Button) findViewById(R.id.contractBut);
		contractBut.setOnClickListener(this);
	}

	/**
	 * 当用户按下后退时，回到登录界面
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// 点击后退按扭
		case KeyEvent.KEYCODE_BACK:
			Intent intentBack = new Intent(this, LoginActivity.class);
			intentBack.putExtra("action", "login");
			startActivity(intentBack);
			finish();
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		UserInfo userInfo = UserInfo.getInstance();
		String tmpPhoneNo;
		// The trimmed phone text is read once per click and used by both the code and confirm
		// buttons.
		tmpPhoneNo = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		// (B1) 验证码
		case R.id.getValidateBut:
			if (!NetworkUtils.checkNetwork(this)) {
				UiUtils.showToast(this, R.string.serverNotReachMsg);
			} else if (!PhoneUtils.validCellPhone(tmpPhoneNo)) {
				UiUtils.showToast(this, R.string.invalidPhoneNoMsg);
			} else {
				userInfo.setPhoneno(tmpPhoneNo);
				// The button is disabled before the request is sent.
				UiUtils.disableWithInterval(this,
						findViewById(R.id.getValidateBut));
				try {
					String retCode = HttpUtils.getResultBody(userControl.getAuthCode(userInfo));
					// "0" means the SMS was sent; other codes map to messages through ServerCode,
					// and network exceptions are only printed.
					if ("0".equals(retCode)) {
						UiUtils.showToast(this, R.string.smsSendMsg);
					}else {
						UiUtils.showToast(this, ServerCode.getAuthMessage(retCode));
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		// (B2) 确认
		case R.id.confirmBut:
			if ("".equals(tmpPhoneNo)) {
				UiUtils.showToast(this, R.string.insertYourNumberMsg);
			} else {
				// Checks run in order: phone format, password rules, match, auth code format,
				// contract; the first failure stops with its message.
				if (!PhoneUtils.validCellPhone(tmpPhoneNo)) {
					UiUtils.showToast(this, R.string.phoneFormatErrorMsg);
					return;
				}
				// (B2.1) 合法性检查
				String passwordText = password.getText().toString().trim();
				if (!StringUtils.checkPassword(passwordText)) {
					// A password rule failure is shown on the field itself rather than as a toast.
					password.setError(this.getString(R.string.passwordWrongFormatMsg));
					return;
				}
				String passwordConfirm = confirmPassword.getText().toString().trim();
				if (!passwordText.equals(passwordConfirm)) {
					UiUtils.showToast(this, R.string.passwordDiffMsg);
					return;
				}
				String checkCodeStr = checkCode.getText().toString().trim();
				if (!StringUtils.checkAuthCode(checkCodeStr)) {
					UiUtils.showToast(this, R.string.authcodeWrongFormatMsg);
					return;
				}
				// 判断合同是否勾选
				CheckBox checkContract = (CheckBox) findViewById(R.id.contractAgreeCheck);
				if (!checkContract.isChecked()) {
					UiUtils.showToast(this, R.string.checkContractMsg);
					return;
				}

				// (B2.2) 调用服务[注册]
				if (NetworkUtils.checkNetwork(this)) {
					// A second check with PhoneUtils.isValid, after validCellPhone passed above.
					if (checkPhoneNo(tmpPhoneNo)) {
						userInfo.setPassword(password.getText().toString()
								.trim());
						userInfo.setPhoneno(tmpPhoneNo);
						String registerBody = userControl
								.registerUser(userInfo, checkCode.getText()
										.toString().trim());
						// Only the first "~" field is read; "0" means registered.
						String status = registerBody.split("~")[0];
						if ("0".equals(status)) {
							userInfo.writeUserInfo(this);
							ConferenceInfo.getDefaultConference().setHost(
									userInfo);

							// 注册成功后直接登录
							userControl.login(userInfo);
							UserUtils.login(this, LoginActivity.LOCATION);

						} else {
							UiUtils.showToast(this,
											ServerCode.getRegisterMessage(status));
						}
					}
				}
			}
			break;
		// (B3) 后退
		case R.id.cancelBut:
			// 回到登录界面
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("action", "login");
			startActivity(intent);
			finish();
		    break;
		// (B4) 合同
		case R.id.contractBut:
			StringBuffer message = new StringBuffer(80);
			BufferedReader br;
			try {
				br = new BufferedReader(new InputStreamReader(this.getAssets()
						.open("contract.html")));
				// Copies only the lines between the "<body" line and the first line starting with
				// "</body", e.g. "<body>","<p>A</p>","</body>" gives "<p>A</p>".
				boolean start = false;
				String tmpStr;
				do {
					tmpStr = br.readLine();
					if(tmpStr == null || tmpStr.startsWith("</body")) {
						break;
					} else if (start == false) {
						if(tmpStr.trim().startsWith("<body")) {
							start = true;
						}
					} else {
						message.append(tmpStr);
					}
				} while (true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// On a read error the dialog shows whatever was collected so far, possibly nothing.
			new AlertDialog.Builder(this).setMessage(Html.fromHtml(message.toString()))
					.setPositiveButton(this.getResources().getString(R.string.backLabel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch(which) {
							case DialogInterface.BUTTON_POSITIVE:
								dialog.dismiss();
								break;
							}
						}
					}).create().show();
			break;
		}
	}

	/**
	 * 检查电话号码合法性
	 * 
	 * 
	 */
	public boolean checkPhoneNo(String phoneNo) {
		// Shows a toast and returns false for a number PhoneUtils rejects.
		if (!PhoneUtils.isValid(phoneNo)) {
			UiUtils.showToast(this, R.string.phoneFormatErrorMsg);
			return false;
		}
		return true;
	}

	public Handler handle = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			Bundle bundle = message.getData();
			// Re-enables the view whose id is stored as "viewId" in the message data.
			findViewById(bundle.getInt("viewId")).setEnabled(true);
		};
	};

	/**
	 * Exposes handle through UiDisplayHandler.
	 */
	@Override
	public Handler getHandle() {
		return handle;
	}

}
