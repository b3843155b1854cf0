/*
 * Shows the login form from the shared main layout, or forwards straight to CustomDialer when
 * started with action "dialer". On creation it clears the default conference, makes the UserInfo
 * singleton its host and fills the form from saved settings. It calls login() on its own only when
 * the stored IMSI matches the current SIM, auto-login is on and a phone number is saved. login()
 * checks the host's phone number, sends the request, stores the extra fields of the "~"-separated
 * reply, and on success saves the user and goes on through loginIntoSecondNumber().
 */
package com.calvovex.secondarynum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.HideInputmethodListener;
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
import com.calvovex.util.SimplePreference;
import com.calvovex.util.UpdateUtil;

import java.net.URLDecoder;

/**
 * 登录Activity
 * 
 */

public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Values for the "action" extra read in onCreate; "dialer" forwards to CustomDialer and
	 * anything else, or no extra, shows the login form.
	 */
	public static final String ACTION_DIALER_CALL = "dialer";
	public static final String ACTION_LOGIN = "login";

	/**
	 * Location tag handed to UserUtils.login, both here and from RegisterForm after registering.
	 */
	public static final String LOCATION = "loginIntent";

	private static final String TAG = "Login";

	/**
	 * Message code for handler; posting it runs loginIntoSecondNumber on the looper of the thread
	 * that built this activity.
	 */
	private static final byte LOGIN_SECOND_NUM = 0x11;

	private CheckBox rememberPWDCheck, autoLoginCheck;

	private UserInfo userInfo = null;

	/**
	 * Only LOGIN_SECOND_NUM is acted on; other message codes are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case LOGIN_SECOND_NUM:
				loginIntoSecondNumber();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 页面去标题
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		Intent orginalIntent = getIntent();
		// Dialer shortcut: the activity finishes at once, so none of the fields below are set up
		// in that case.
		if(orginalIntent.hasExtra("action") && orginalIntent.getStringExtra("action").equals("dialer")) {
			Intent intent = new Intent(this, CustomDialer.class);
			startActivity(intent);
			this.finish();
		} else {
			// main布局里登录控件所在区域供本页使用(主界面隐藏它),标签栏不用
			((View) findViewById(R.id.phoneNo).getParent()).setVisibility(View.VISIBLE);
			findViewById(R.id.main_rg_tabs).setVisibility(View.GONE);
			// C0. 注册Button事件处理类
			Button registerBut = (Button) findViewById(R.id.registerBut);
			registerBut.setOnClickListener(this);
			// 在需要输入功能点上加入此代码，避免程序一进入就叫出软键盘
			registerBut.requestFocus();
			registerBut.requestFocusFromTouch();

			Button retreiveBut = (Button) findViewById(R.id.retreivePWD);
			retreiveBut.setOnClickListener(this);

			Button loginBut = (Button) findViewById(R.id.loginBut);
			loginBut.setOnClickListener(this);

			// C1. 隐藏虚拟键盘
			InputMethodManager inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			EditText passwordText = (EditText) findViewById(R.id.password);
			EditText phoneNoText = (EditText) findViewById(R.id.phoneNo);
			// The phone field's listener is given the password field, while the password's
			// listener gets null because it is the last field.
			phoneNoText.setOnKeyListener(new HideInputmethodListener(
					passwordText, inputMethod));
			passwordText.setOnKeyListener(new HideInputmethodListener(null,
					inputMethod));

			// C2 加载本地数据
			initData();
			// initData runs first, so the cleared default conference is then given this user as
			// host.
			userInfo = UserInfo.getInstance(this);
			ConferenceInfo.getDefaultConference().setHost(userInfo);

			// C3. 处理公用CheckBox的点击事件
			rememberPWDCheck = (CheckBox) findViewById(R.id.rememberPWDCheck);
			rememberPWDCheck.setOnClickListener(this);

			autoLoginCheck = (CheckBox) findViewById(R.id.autoLoginCheck);
			autoLoginCheck.setOnClickListener(this);

			// C4. 加载当前帐号信息
			fillUserInfo();

			// C5. 自动登录判定: 若当前IMSI与缓存一致，则自动登录，否则走手动登录流程
			if(!checkImsiChange(userInfo)) {
				if (userInfo.isAutoLogin() && userInfo.getPhoneno() != null	//自动登录，且之前输入过手机号，则登陆
						&& !"".equals(userInfo.getPhoneno())) {
					// login() reads the phone number from the conference host set above, not from
					// the form.
					login();
				} else if (userInfo.isSavePassword()) {
				}
			}

			BaseHelper.log(TAG, BaseHelper.md5("MERCHANT_ID_PLACEHOLDERhttp://203.0.113.16:8080/payCenter/websitePay/szfpayCallbackNotify.action"
					+ "SECRET_KEY_PLACEHOLDER", "utf-8"));
		}
	}

	/**
	 * Resets the first-prompt flag and empties the default conference before a new login.
	 */
	public void initData() {
		SecondNum.ifFirstPropmt = true;
		ConferenceInfo.getDefaultConference().clearConference();
	}

	/**
	 * 填写用户信息
	 */
	public void fillUserInfo() {
		// Phone and password are restored only when password saving is on; otherwise the fields
		// stay as the layout left them.
		if (userInfo.isSavePassword()) {
			((CheckBox) findViewById(R.id.rememberPWDCheck)).setChecked(true);
			((EditText) findViewById(R.id.password)).setText(userInfo
					.getPassword());
			((EditText) findViewById(R.id.phoneNo)).setText(userInfo
					.getPhoneno());
		}
		if (userInfo.isAutoLogin()) {
			((CheckBox) findViewById(R.id.autoLoginCheck)).setChecked(true);
		}
	}

	/**
	 * 按下退出程序
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes and ends the whole process; every key, back or not, is reported as
		// handled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			// 强制杀死进程
			System.exit(0);
			break;
		}
		return true;
	}

	/* 获得手机内容因该有的高度 */
	public int getContentHeight() {
		// 屏幕高度
		int displayHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		// 状态栏高度
		Rect rectgle = new Rect();
		Window window = this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		int StatusBarHeight = rectgle.top;
		return displayHeight - StatusBarHeight;
	}

	/**
	 * 检查IMSI是否变化
	 * @param userInfo
	 * @return
	 */
	public boolean checkImsiChange(UserInfo userInfo) {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String curImsi = telephonyManager.getSubscriberId();
		// True when the saved IMSI differs from the SIM's; a null current IMSI counts as changed.
		return !userInfo.getImsi().equals(curImsi);
	}

	/**
	 * 登录的方法
	 */
	public synchronized void login() {
		if (!checkPhoneNo() || isFinishing()) {
			return;
		}
		if (!NetworkUtils.checkNetwork(this)) {
			return;
		}
		UserControl userControl = new UserControl();
		String loginBody = userControl.login(ConferenceInfo
				.getDefaultConference().getHost());
		// Reply fields: [0] result, [1] error code, [4] benefit flag, [5] URL-encoded tip, [6]
		// user type.
		String[] loginProperties = loginBody.split("~");
		// Fewer than five fields or a "0" flag means no benefit; any other value means benefit,
		// e.g. "0~a~b~c~2" gives true.
		if (loginProperties.length >= 5) {
			if (loginProperties[4].equals("0")) {
				SimplePreference.setBenefit(this, false);
			} else {
				SimplePreference.setBenefit(this, true);
			}
		} else {
			SimplePreference.setBenefit(this, false);
		}
		if (loginProperties.length >= 6) {
			String tipNow = URLDecoder.decode(loginProperties[5]);
			if (tipNow.length() >= 1) {
				// The first decoded character is dropped, e.g. "xHello" is stored as "Hello"; an
				// empty tip stays empty.
				tipNow = tipNow.substring(1);
			}
			SimplePreference.setTipNow(this, tipNow);
		} else {
			SimplePreference.setTipNow(this, "");
		}
		if (loginProperties.length >= 7) {
			userInfo.setUserType(loginProperties[6]);
		} else {
			userInfo.setUserType("0");
		}

		// "0" is success, "1" carries an error code in field 1, and any other result shows the
		// generic message.
		String retCode = loginProperties[0];
		if (retCode.equals("0")) {
			// 写入本地存储
			userInfo.writeUserInfo(this);
			loginIntoSecondNumber();
		} else if (retCode.equals("1")) {
			String code = loginProperties.length > 1 ? loginProperties[1] : "";
			UiUtils.showToast(this, ServerCode.getLoginMessage(code));
			// Code "-5" also starts the update check after its message.
			if (code.equals("-5")) {
				UpdateUtil.checkUpdate(this);
			}
		} else {
			UiUtils.showToast(this, ServerCode.getLoginMessage(""));
		}
	}

	/**
	 * 登录成功后，直接登录二号
	 */
	public void loginIntoSecondNumber() {
		// Uses the UserInfo singleton rather than the field, so it also works when triggered
		// through handler.
		UserControl userControl = new UserControl();
		UserInfo userInfo = UserInfo.getInstance(this);
		HttpUtils.getResultBody(userControl.queryUserInfo(this, userInfo));

		UserUtils.login(this, LOCATION);
	}

	/**
	 * Both fields are read on every click, including the checkbox clicks.
	 */
	public void onClick(View v) {
		EditText pwdEdit = (EditText) findViewById(R.id.password);
		String passwordStr = pwdEdit.getText().toString().trim();

		EditText phoneNoEdit = (EditText) findViewById(R.id.phoneNo);
		String phoneNoStr = phoneNoEdit.getText().toString().trim();
		switch (v.getId()) {

			// 记住密码
			case R.id.rememberPWDCheck:
				// Keeps auto-login implying saved password: unchecking remember clears auto-login,
				// and checking auto-login sets remember.
				if (!rememberPWDCheck.isChecked()) {
					autoLoginCheck.setChecked(false);
				}
				break;
			case R.id.autoLoginCheck:
				if (autoLoginCheck.isChecked()) {
					rememberPWDCheck.setChecked(true);
				}
				break;

				// 新注册
			case R.id.registerBut:
				if (!NetworkUtils.checkNetwork(this)) {
					return;
				}
				Intent register = new Intent(this, RegisterForm.class);
				// The lock plus the isFinishing check stop a second tap from opening RegisterForm
				// again once finish() has been called.
				synchronized (this) {
					if (this.isFinishing() == true) {
						return;
					}
					startActivity(register);
					finish();
				}
				break;

				// 登陆
			case R.id.loginBut:
				if (StringUtils.isEmpty(phoneNoStr)) {
					UiUtils.showToast(this, R.string.phoneNumberForbbidenNull);
					return;
				}
				if (StringUtils.isEmpty(passwordStr)) {
					UiUtils.showToast(this, R.string.passwordForbbidenNull);
					return;
				}
				if (!PhoneUtils.validCellPhone(phoneNoStr)) {
					UiUtils.showToast(this, R.string.passwordWrongFormatMsg);
				}
				TelephonyManager telephoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// The current SIM's IMSI is stored here, so the next start's checkImsiChange
				// compares against this SIM.
				userInfo.setImsi(telephoneManager.getSubscriberId());
				userInfo.setImei(telephoneManager.getDeviceId());
				userInfo.setPhoneno(phoneNoStr);
				userInfo.setPassword(passwordStr);
				userInfo.clearLoginWay();
				// The checkboxes only switch flags on after clearLoginWay; nothing here switches
				// them off.
				if (((CheckBox) findViewById(R.id.rememberPWDCheck)).isChecked()) {
					userInfo.setSavePassword();
				}
				if (((CheckBox) findViewById(R.id.autoLoginCheck)).isChecked()) {
					userInfo.setAutoLogin(true);
				}
				// login() takes the phone number from the conference host, so the host must be set
				// before calling it.
				ConferenceInfo.getDefaultConference().setHost(userInfo);
				login();
				break;
			case R.id.retreivePWD:
				if (!NetworkUtils.checkNetwork(this)) {
					return;
				}
				Intent retrieve = new Intent(this, RetrievePWD.class);
				startActivity(retrieve);
				break;
		}
	}

	/**
	 * 检查手机号是否合法
	 * 
	 * @return
	 */
	public boolean checkPhoneNo() {
		// Checks the phone number held in userInfo, not the text field; both an empty and an
		// invalid number stop login with a toast.
		if ("".equals(userInfo.getPhoneno())) {
			UiUtils.showToast(this, R.string.insertYourNumberMsg);
			return false;
		}
		if (!PhoneUtils.isValid(userInfo.getPhoneno())) {
			UiUtils.showToast(this, R.string.phoneFormatErrorMsg);
			return false;
		}
		return true;
	}

}
