/*
 * Changes the account's registered phone number in two steps: requesting an SMS code for the
 * entered number, then submitting that number, the password and the code. On every click, onClick
 * reads all inputs through getText, validates them, and starts GetAuthCodeTask or
 * PhoneNumChangeTask. A successful code request starts a countdown that reposts MyThread on the
 * main-thread handler once a second and keeps the code button unclickable until it reaches zero. A
 * successful change logs in again with the new number and password, and then the screen finishes.
 */
package com.calvovex.secondarynum.activity.nummanagement.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.PhoneUtils;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.nummanagement.controller.INumManager;
import com.calvovex.secondarynum.activity.nummanagement.controller.impl.NumManagerNetImpl;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.pririra.android.common.view.task.ProgressTask;
import com.umeng.analytics.MobclickAgent;

/**
 * 更换注册手机号
 * 
 */
// 更改注册手机号
public class PhoneNumChangeActivity extends BaseActivity implements
		View.OnClickListener {
	private UserManager userManager;
	private TextView newPhoneNumTv = null;
	private EditText validateCodeTv = null;
	private TextView passwordTv = null;
	private INumManager numManager = null;
	/**
	 * tmpPhoneNo and newPhoneNum are both read from the same new-number field. tmpPhoneNo drives
	 * the code request and the relogin; newPhoneNum drives the change request.
	 */
	private String tmpPhoneNo = "";
	private String password = "";
	private String authcode = null;
	private String newPhoneNum = null;
	private Button getCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.nummanagerment_phonenumchange);
		setCustomTitle(getTitle().toString(), true);
		newPhoneNumTv = (TextView) findViewById(R.id.nummanagerment_phonenumchange_et_newphonenum);
		passwordTv = (TextView) findViewById(R.id.nummanagerment_phonenumchange_et_password);
		getCode = (Button) findViewById(R.id.nummanagerment_phonenumchange_btn_getvalidatecode);
		findViewById(R.id.nummanagerment_phonenumchange_btn_confirm)
				.setOnClickListener(this);
		getCode.setOnClickListener(this);
		validateCodeTv = (EditText) findViewById(R.id.nummanagerment_phonenumchange_et_validatecode);
	}

	private void initData() {
		numManager = new NumManagerNetImpl();
		userManager = new UserManager(this);

	}

	/**
	 * Called at the start of every click, so these fields hold the inputs as they were at the
	 * latest click.
	 */
	private void getText() {
		tmpPhoneNo = newPhoneNumTv.getText().toString();
		password = passwordTv.getText().toString();//获取密码
		authcode = validateCodeTv.getText().toString();
		newPhoneNum = newPhoneNumTv.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// Only the get-code branch uses this user, which carries the entered number as its alias.
		SecUser user = new SecUser();
		getText();
		switch (v.getId()) {
		case R.id.nummanagerment_phonenumchange_btn_confirm: {

			MobclickAgent.onEvent(PhoneNumChangeActivity.this,
					"changePhoneNumberSureBtnClick");
			authcode = validateCodeTv.getText().toString();
			// Checks run in this order: SMS code, new number, number format, then password. The
			// first failure shows a toast and stops. For example, an 11-digit number starting with
			// "1" passes the format check, while a ten-digit number or one starting with "2" gets
			// the format toast.
			if (StringUtils.isEmpty(authcode)) {
				Toast.makeText(this.getApplicationContext(), "请输入短信验证码。", Toast.LENGTH_SHORT).show();
				return;
			}
			if (StringUtils.isEmpty(newPhoneNum)) {
				Toast.makeText(this.getApplicationContext(), "请输入要变更的手机号码。", Toast.LENGTH_SHORT).show();
				return;
			}
			if (newPhoneNum.length() == 11 && newPhoneNum.startsWith("1")) {
				if(StringUtils.isEmpty(password)){
					Toast.makeText(this.getApplicationContext(), "请输入密码。", Toast.LENGTH_SHORT).show();
					break;
				}
				PhoneNumChangeTask task = new PhoneNumChangeTask(this);
				// The argument order must match doInBackground, which passes params[0], params[1]
				// and params[2] to changePhoneNum as number, password and code.
				task.execute(new String[] { newPhoneNum, password, authcode });
			} else {
				Toast.makeText(this.getApplicationContext(), "手机号码格式不对。",
						Toast.LENGTH_SHORT).show();
			}

			break;
		}
		case R.id.nummanagerment_phonenumchange_btn_getvalidatecode:{
			if (StringUtils.isEmpty(tmpPhoneNo)) {
				Toast.makeText(this.getApplicationContext(), "请输入您的手机号码。", Toast.LENGTH_SHORT).show();
				break;
			} 
			// The code request needs PhoneUtils.validCellPhone to pass as well as the 11-digit,
			// leading-1 rule. A failure shows a dialog and clears the number field.
			if(PhoneUtils.validCellPhone(tmpPhoneNo) && tmpPhoneNo.length() == 11 && tmpPhoneNo.startsWith("1")) {
				GetAuthCodeTask taskGet = new GetAuthCodeTask(this);
				user.setAlias(tmpPhoneNo);
				taskGet.execute(user);
			} else {
				BaseHelper.showDialog(this, "手机号码验证", "手机号或密码格式错误，请重新输入",
						0);
				newPhoneNumTv.setText("");
				newPhoneNumTv.setFocusable(true);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * This is never started as a thread. It is only posted to handler as a Runnable, so each run
	 * executes on the main thread, which lets it set the button text directly.
	 */
	private class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			// counter is decremented before it is displayed, so starting from 61 the first tick
			// shows 60 and the last shows 0.
			counter = counter - 1;
			String text = "获取短信验证码(" + counter + "s)";
			SpannableStringBuilder span = new SpannableStringBuilder(text);
			// Characters 8 and 9 are colored, which are the two just after the opening
			// parenthesis: for 60 that is "60", and for a single-digit 9 it is "9s".
			span.setSpan(new ForegroundColorSpan(Color.RED), 8, 10,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			getCode.setText(span);
			try {
				// Because this runs on the main thread, the sleep holds that thread for 100 ms on
				// each tick.
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The next tick is scheduled unconditionally. When counter reaches 0, the
			// removeCallbacks below cancels that just-scheduled tick, which ends the chain and
			// restores the plain button text and clickability.
			handler.postDelayed(PhoneNumChangeActivity.this.thread, 1000);
			if (counter <= 0) {
				handler.removeCallbacks(PhoneNumChangeActivity.this.thread);
				getCode.setVisibility(View.VISIBLE);
				getCode.setText("获取短信验证码");
				getCode.setClickable(true);
			}
		}

	}

	/**
	 * Bound to the main looper, since field initializers run during construction on the main
	 * thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Reset to 61 whenever a code is sent; MyThread reads and decrements it.
	 */
	private int counter = 61;
	/**
	 * A single instance is reused, so removeCallbacks(thread) cancels any pending tick.
	 */
	private MyThread thread = new MyThread();

	private class GetAuthCodeTask extends
			ProgressTask<SecUser, String, SimpleResult> {
		private SecUser user;

		public GetAuthCodeTask(Context context) {
			super(context);
		}

		@Override
		protected void onPostExecute(SimpleResult result) {
			super.onPostExecute(result);
			// A null result means the request failed and code 0 means the SMS was sent. Code 2
			// (number already registered) shows a dialog, code 1 shows the server text and
			// re-enables the button, and any other code does nothing.
			if (result == null) {
				UiUtils.showToast(PhoneNumChangeActivity.this, "请求服务器失败");
			} else if (result.getResultCode() == 0) {
				UiUtils.showToast(PhoneNumChangeActivity.this,
						R.string.authCodeSendMsg);
				// The countdown starts only while the button is visible. Resetting counter after
				// post still takes effect first, because the posted tick cannot run until this
				// callback returns.
				if (getCode.isShown()) {
					handler.post(thread);
					counter = 61;
					getCode.setClickable(false);
				}
			} else if (result.getResultCode() == 2) {
				BaseHelper.showDialog(PhoneNumChangeActivity.this, "手机号码验证",
						"您输入的手机号码已经注册，请输入未注册的手机号",
						0);
			} else if (result.getResultCode() == 1) {
				Toast.makeText(PhoneNumChangeActivity.this,
						result.getResultDescription(), Toast.LENGTH_SHORT)
						.show();
				getCode.setClickable(true);
				getCode.setFocusable(true);
				getCode.setEnabled(true);
			}

		}

		@Override
		protected SimpleResult doInBackground(SecUser... params) {
			user = params[0];
			// Returns userManager's result unchanged, null included.
			SimpleResult getAuthCodeResult = userManager.getAuthCode(user);
			return getAuthCodeResult;
		}
	}

	private class PhoneNumChangeTask extends
			ProgressTask<String, String, SimpleResult> {

		/**
		 * 构造函数
		 * 
		 * @param context
		 *            : context上下文
		 */
		public PhoneNumChangeTask(Context context) {
			super(context);
		}

		@Override
		protected void onPostExecute(SimpleResult simpleResult) {
			super.onPostExecute(simpleResult);
			// A null result is treated as a network failure, code 0 shows a success toast and
			// closes the screen, and any other code shows the server's description. Each outcome
			// logs an analytics event.
			if (simpleResult == null) {
				Toast.makeText(PhoneNumChangeActivity.this, "网络链接失败,请重试",
						Toast.LENGTH_SHORT).show();
				MobclickAgent.onEvent(PhoneNumChangeActivity.this, "failed");
				return;
			} else if (simpleResult.getResultCode() == 0) {
				Toast.makeText(PhoneNumChangeActivity.this, "变更手机号码成功",
						Toast.LENGTH_SHORT).show();
				MobclickAgent.onEvent(PhoneNumChangeActivity.this, "sucess");
				// login() in doInBackground has saved the new user and refreshes its info.
				finish();
			} else {
				// 不成功，显示出ToastMsg
				Toast.makeText(PhoneNumChangeActivity.this,
						simpleResult.getResultDescription(), Toast.LENGTH_SHORT)
						.show();
				MobclickAgent.onEvent(PhoneNumChangeActivity.this, "failed");
				return;
			}
		}

		@Override
		protected SimpleResult doInBackground(String... params) {
			SimpleResult simpleResult = numManager.changePhoneNum(params[0],
					params[1], params[2]);
			// Relogin happens only on code 0, inside the same task, before its result is returned.
			if (simpleResult != null
					&& simpleResult.getResultCode() == 0) {
				// 修改成功后用新手机号重新登录
				UserManager userManager = new UserManager(
						PhoneNumChangeActivity.this);
				SecUser user = new SecUser();
				// tmpPhoneNo and password are the activity fields filled by getText, which held
				// params[0] and params[1] when the task was started.
				user.setAlias(tmpPhoneNo);
				user.setPassword(password);
				// The cached user info is cleared before login, whose thread then fetches fresh
				// data for the new alias.
				userManager.setUserInfoNow(null);
				userManager.login(user);
			}
			return simpleResult;
		}
	}
}
