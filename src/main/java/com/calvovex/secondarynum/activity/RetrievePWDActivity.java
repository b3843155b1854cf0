/*
 * Screen for resetting a password by phone: the user enters a number, requests a verification
 * code, then submits that code with a new password. The code request goes through RetrievePWDTask,
 * which calls UserManager.retrievePWD in doInBackground and, on success, starts a countdown that
 * MyThread drives by reposting itself on handler. The confirm path, retreivePWD, validates input
 * and calls UserControl.findPassword on a plain thread, then shows success, a wrong-code toast or
 * an unregistered-number dialog back on the UI thread. Both paths share tmpPhoneNo, and both
 * dialogs can hand it to RegisterActivity. The back key and both login links reopen
 * UserLoginActivity.
 */
package com.calvovex.secondarynum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.NetworkUtils;
import com.calvovex.meeting.commons.PhoneUtils;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.conference.UserControl;
import com.calvovex.meeting.server.HttpUtils;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.secondarynum.activity.usercontrol.view.activity.UserLoginActivity;
import com.calvovex.util.ActivityTools;
import com.calvovex.util.VersionUtil;
import com.pririra.android.common.view.task.ProgressTask;
import com.umeng.analytics.MobclickAgent;

/**
 * @description 密码取回页
 */

public class RetrievePWDActivity extends BaseActivity implements
		View.OnClickListener, UiDisplayHandler {
	/**
	 * Created in onCreate and used only by RetrievePWDTask to request the verification code.
	 */
	private UserManager userManager;

	private EditText password = null;// 新密码
	private EditText checkCode = null;// 验证码
	private EditText phoneEdit = null;// 手机
	/**
	 * Seconds left in the code countdown: set to 61 on success and decremented before each
	 * display, so the button first shows 60s.
	 */
	private int counter = 0;
	public boolean processing = false;
	private Button getAuthCodeBut = null;// 获取验证码
	private Button activityBackBtn = null;// 返回按钮
	private Handler handler = new Handler();
	private MyThread thread = new MyThread();
	/**
	 * Refreshed from phoneEdit at the top of every onClick, so the register dialogs pass whatever
	 * number was in the field at the last click.
	 */
	private String tmpPhoneNo = null;// 临时存储的手机号
	private RelativeLayout loginRl = null;// 快速返回父级页layout
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_pwd_layout);
		ActivityTools.activitylist.add(this);// 添加至应用活动栈
		userManager = new UserManager(this);// 取回密码
		phoneEdit = (EditText) findViewById(R.id.phoneNo);// 手机号
		checkCode = (EditText) findViewById(R.id.validateCode);// 验证码
		password = (EditText) findViewById(R.id.password);// 新密码
		getAuthCodeBut = (Button) findViewById(R.id.getValidateBut);// 获取验证码
		getAuthCodeBut.setOnClickListener(this);
		activityBackBtn = (Button) findViewById(R.id.retriever_login);// 返回登录页
		activityBackBtn.setOnClickListener(this);
		loginRl=(RelativeLayout)findViewById(R.id.login_view);// 返回登录页
		loginRl.setOnClickListener(this);
		Button confirmBut = (Button) findViewById(R.id.confirmBut);// 确定
		confirmBut.setOnClickListener(this);
		// 获取上次输入的电话号码
		Intent intent = getIntent();
		if (intent != null) {
			// Pre-fills the number passed under the phonetmp extra; a missing extra gives null,
			// which leaves the field empty.
			phoneEdit.setText(intent.getStringExtra("phonetmp"));// 接到传过来的手机号码
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause, so each visible period of this screen is
		// reported to analytics.
		MobclickAgent.onResume(this, "UMENG_APPKEY_PLACEHOLDER",
				VersionUtil.getChannelId(this));
	}

	@Override
	protected void onPause() {
		
	    MobclickAgent.onPause(this);
		super.onPause();
	}
	public void onClick(View v) {
		tmpPhoneNo = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.retriever_login:
			// 快速返回登录页
			Intent intent = new Intent(RetrievePWDActivity.this,
					UserLoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.login_view:
			// 快速返回登录页
			Intent intent_login = new Intent(RetrievePWDActivity.this,
					UserLoginActivity.class);
			startActivity(intent_login);
			finish();
			break;
		case R.id.confirmBut:
			if (StringUtils.isEmpty(tmpPhoneNo)) {
				Toast.makeText(getApplicationContext(), "请输入您的手机号码。", 0).show();
				break;
			}
			
			// The confirm button is disabled only while retreivePWD runs on the UI thread, so it
			// is enabled again once the request has started.
			if (!isFinishing()) {
				synchronized (this) {
					v.setEnabled(false);
					processing = true;
					retreivePWD(tmpPhoneNo);
					v.setEnabled(true);
				}
			}
			break;
		case R.id.getValidateBut:// 获取验证码
			if (StringUtils.isEmpty(tmpPhoneNo)) {
				Toast.makeText(getApplicationContext(), "请输入您的手机号码。", 0).show();
				break;
			}
			if (NetworkUtils.checkNetwork(this)) {// 检测网络
				// 验证手机号码格式
				if (PhoneUtils.validCellPhone(tmpPhoneNo)
						&& (tmpPhoneNo.length() == 11)
						&& (tmpPhoneNo.startsWith("1"))) {
					// RetrievePWDTask's code 1 and code 2 branches explicitly re-enable this
					// button, while the code 0 branch leaves it unclickable until the countdown
					// ends.
					UiUtils.disableWithInterval(this,
							findViewById(R.id.getValidateBut));
					
					SecUser user = new SecUser();
					user.setAlias(tmpPhoneNo);// 手机号码
					new RetrievePWDTask(this).execute(user);
					
				} else {
					BaseHelper.showDialog(this, "手机号码验证", "手机号或密码格式错误，请重新输入",
							0);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true for every key code, so every key press is consumed here; only back is acted on,
	 * reopening the login screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键回到登录页
			Intent intent = new Intent(RetrievePWDActivity.this,
					UserLoginActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		return true; // 消费该事件
	}
	/**
	 * 取回密码
	 * 
	 * @param phoneNo
	 */
	public void retreivePWD(String phoneNo) {
		// Checks run in order: phone format, non-empty verification code, then network; the first
		// failure returns before any request starts.
		if (!PhoneUtils.validCellPhone(phoneNo)) {
			UiUtils.showToast(this, R.string.phoneFormatErrorMsg);
			return;
		}
		final UserControl ucontrol = new UserControl();
		final String pwd = password.getText().toString().trim();
		final String authCodeStr = checkCode.getText().toString().trim();
		if ("".equals(authCodeStr)) {
			UiUtils.showToast(this, R.string.authcodeNeededMsg);
			return;
		}
		if (!NetworkUtils.checkNetwork(this)) {
			return;

		}
		// findPassword runs off the UI thread; its answer is handled back on the UI thread.
		new Thread() {
			public void run() {
				String tmpResult = ucontrol.findPassword(phoneNo, authCodeStr, pwd);
				// The extracted body is the server's code: 0 means the password changed, -1 a
				// wrong verification code, and any other value is handled as an unregistered
				// number.
				final String retCode = HttpUtils.getResultBody(tmpResult);
				runOnUiThread(new Runnable() {
					public void run() {
						if ("0".equals(retCode)) {
							UiUtils.showToast(RetrievePWDActivity.this, "密码修改成功");
							RetrievePWDActivity.this.finish();
						} else if (retCode.equals("-1")) {
							Toast.makeText(RetrievePWDActivity.this, "验证码错误", 0).show();
						} 
						else {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										RetrievePWDActivity.this);
								builder.setTitle("手机号码验证");
								builder.setMessage("您输入的手机号未注册，请重新输入或立刻注册");
								builder.setPositiveButton("去注册",
										new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog,
													int which) {
												Intent intent = new Intent(
														RetrievePWDActivity.this,
														RegisterActivity.class);
												// Passes the last-clicked number and a flag naming
												// this activity to RegisterActivity, then closes
												// this screen.
												intent.putExtra("flag", "RetrievePWDActivity");
												intent.putExtra("tmpPhoneNo", tmpPhoneNo);
												startActivity(intent);
												finish();
											}
										});
								builder.setNegativeButton("重新输入",
										new DialogInterface.OnClickListener() {

											// Empty, so choosing to re-enter only dismisses the
											// dialog and leaves the fields as they were.
											public void onClick(DialogInterface dialog,
													int which) {
								
											}
										});
								builder.create().show();
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * 校验手机号格式，不合法时提示
	 */
	public boolean checkPhoneNo(String phoneNo) {
		// Uses PhoneUtils.isValid rather than validCellPhone; on failure it shows the format toast
		// and returns false.
		boolean result = true;
		if (!PhoneUtils.isValid(phoneNo)) {
			result = false;
			UiUtils.showToast(this, R.string.phoneFormatErrorMsg);
		}
		return result;
	}
	// 定时器
	private class MyThread extends Thread {
		/**
		 * Only ever posted to handler, never started as a thread, so run executes as a Runnable on
		 * the thread that created the activity.
		 */
		public void run() {
			super.run();
			counter--;
			String buttonText = RetrievePWDActivity.this.counter + "s";// 计时中文本
			getAuthCodeBut.setText(buttonText);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 以下计时
			handler.postDelayed(thread, 1000);
			if (counter <= 0) {
				getAuthCodeBut.setText("获取验证码");
				handler.removeCallbacks(thread);
				getAuthCodeBut.setClickable(true);
			}
		}
	}

	private class RetrievePWDTask extends
			ProgressTask<SecUser, String, SimpleResult> {

		public RetrievePWDTask(Context context) {
			super(context);
		}

		@Override
		protected SimpleResult doInBackground(SecUser... params) {
			// Sends only the alias set in onClick; a null result is reported in onPostExecute as a
			// failed server request.
			SimpleResult registerResult = RetrievePWDActivity.this.userManager
					.retrievePWD(params[0]);
			return registerResult;
		}

		@Override
		protected void onPostExecute(SimpleResult result) {
			super.onPostExecute(result);

			if (result == null) {
				UiUtils.showToast(RetrievePWDActivity.this, "请求服务器失败");
			} else {
				if (result.getResultCode() == 0) {
					// 发送验证间隔
					handler.post(thread);
					counter = 61;
					getAuthCodeBut.setClickable(false);
				}
				// 其他状态弹出提示
				else if (result.getResultCode() == 1) {
					// Code 1 shows the server's own description and re-enables the button; codes
					// other than 0, 1 and 2 leave the button as it is.
					Toast.makeText(RetrievePWDActivity.this,
							result.getResultDescription(), 0).show();
					getAuthCodeBut.setClickable(true);
					getAuthCodeBut.setFocusable(true);
					getAuthCodeBut.setEnabled(true);
				}
				// 该用户需要注册
				else if (result.getResultCode() == 2) {
					getAuthCodeBut.setFocusable(true);
					getAuthCodeBut.setClickable(true);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							RetrievePWDActivity.this);
					builder.setTitle("手机号码验证");
					builder.setMessage("您输入的手机号未注册，请重新输入或立刻注册");
					builder.setPositiveButton("去注册",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											RetrievePWDActivity.this,
											RegisterActivity.class);
									intent.putExtra("flag",
											"RetrievePWDActivity");
									intent.putExtra("tmpPhoneNo", tmpPhoneNo);
									startActivity(intent);
									finish();
								}
							});
					builder.setNegativeButton("重新输入",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									getAuthCodeBut.setClickable(true);
									getAuthCodeBut.setFocusable(true);
									getAuthCodeBut.setEnabled(true);
								}
							});
					builder.create().show();
					// Re-enabled as soon as the dialog is shown, so the button is usable whichever
					// choice is made or if the dialog is dismissed.
					getAuthCodeBut.setClickable(true);
					getAuthCodeBut.setFocusable(true);
					getAuthCodeBut.setEnabled(true);

				}
			}
		}
	}

	public static final byte SHOW_VIEW = 0;
	/**
	 * Re-enables the view whose id arrives in the message bundle under viewId; returning false
	 * lets the Handler's own handleMessage run as well.
	 */
	public Handler handle = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			findViewById(bundle.getInt("viewId")).setEnabled(true);
			return false;
		}
	});
	@Override
	public Handler getHandle() {
		return handle;
	}
}
