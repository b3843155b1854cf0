/*
 * Registers a new account from a phone number and a password in two steps. The getPass button
 * sends the number to the server through JudegPhoneNumTask, which asks for a password by SMS; on
 * success it starts a once-a-second countdown on that button. The confirm button checks the
 * password format, the contract checkbox and the number, then RegisterTask registers the user and
 * shows a dialog that leads to number choice, the main screen or MakeMoneyActivity. Each task
 * calls UserManager in doInBackground and handles the result in onPostExecute. onClick refreshes
 * tmpPhoneNo, which these callbacks share, and the countdown shares counter, handler and thread.
 */
package com.calvovex.secondarynum.activity;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.PhoneUtils;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;
import com.calvovex.secondarynum.activity.nummanagement.view.activity.MultiChooseActivity;
import com.calvovex.secondarynum.activity.scorecenter.view.activity.MakeMoneyActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.secondarynum.activity.usercontrol.view.activity.UserLoginActivity;
import com.calvovex.util.ActivityTools;
import com.calvovex.util.VersionUtil;
import com.pririra.android.common.view.task.ProgressTask;
import com.pririra.android.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The activity is the click listener for every control in the form, and getHandle gives out handle
 * to any code that uses it as a UiDisplayHandler.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, UiDisplayHandler {

	private UserManager userManager;

	private EditText password = null;
	private EditText phoneEdit = null;
	private Button getPass = null;
	private Button login = null;
	private RelativeLayout loginRl = null;
	private Handler handler = new Handler();
	/**
	 * Seconds left in the resend countdown. MyThread decrements it before showing it, so a start
	 * value of 61 shows "60s" on the first tick.
	 */
	private int counter = 61;
	/**
	 * One Runnable instance serves every tick. It is only ever posted to handler and never started
	 * as a thread, so run executes on the looper that handler was created on and can update
	 * getPass.
	 */
	private MyThread thread = new MyThread();
	/**
	 * Set from the phone field at the start of every onClick. Dialog buttons read it later to
	 * prefill the login or password-recovery screen.
	 */
	private String tmpPhoneNo = null;

	/**
	 * Re-enables the view whose id arrives in the message's "viewId" extra. Returning false lets
	 * the Handler's own handleMessage run after this callback.
	 */
	public Handler handle = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			RegisterActivity.this.findViewById(bundle.getInt("viewId"))
			.setEnabled(true);
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_form);

		userManager = new UserManager(this);
		ActivityTools.activitylist.add(this);
		phoneEdit = (EditText) findViewById(R.id.phoneNo);
		password = (EditText) findViewById(R.id.password);
		Intent intents = this.getIntent();
		// Prefills the number from the "phonetmp" extra. When that extra is absent, getStringExtra
		// returns null and the field shows empty text.
		if (intents!=null) {
			String phonetmp = intents.getStringExtra("phonetmp");
			phoneEdit.setText(phonetmp);
		}
		Button confirmBut = (Button) findViewById(R.id.confirmBut);
		confirmBut.setOnClickListener(this);
		Button contractBut = (Button) findViewById(R.id.contractBut);
		contractBut.setOnClickListener(this);
		getPass = (Button) findViewById(R.id.getPass);
		getPass.setOnClickListener(this);
		login = (Button) findViewById(R.id.retriever_login);
		login.setOnClickListener(this);
		loginRl = (RelativeLayout) findViewById(R.id.login_view);
		loginRl.setOnClickListener(this);
		Intent intent = this.getIntent();
		// A second prefill from "tmpPhoneNo", applied only when a "flag" extra is also present. It
		// runs after the "phonetmp" prefill, so it wins when both are given.
		if (intent != null) {
			String phoneNum = intent.getStringExtra("tmpPhoneNo");
			String flag = intent.getStringExtra("flag");
			if (flag != null) {
				if (phoneNum != null) {
					phoneEdit.setText(phoneNum);
				}
			}
		}

		MobclickAgent.onEvent(this, "register");

	}



	@Override
	protected void onResume() { 
		super.onResume();
		// Resume and pause are paired so the analytics session covers only the time this screen is
		// visible.
		MobclickAgent.onResume(this, "YOUR_UMENG_APP_KEY", VersionUtil.getChannelId(this));
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for every key code consumes all keys here, so the default back behaviour
		// never runs. Back is handled by hand: the first back press ever, read from the persisted
		// flag, goes to MainActivity, and every later one goes to the login screen.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isFirst()) {
				Intent i = new Intent(this, MainActivity.class);
				// CLEAR_TOP brings back an existing MainActivity in the task and drops the
				// activities above it.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(i);
				RegisterActivity.this.finish();
			}else {
				Intent intent = new Intent(this, UserLoginActivity.class);

				this.startActivity(intent);
				RegisterActivity.this.finish();
			}
			break;
		}
		return true;
	}

	// Reads the first-use flag from preferences and clears it
	private boolean isFirst(){
		PreferenceUtil preferenceUtil = new PreferenceUtil(this);
		Boolean isFirst = preferenceUtil.getBoolean("isFirst2", true);
		preferenceUtil.setPreference("isFirst2", false);
		return isFirst;
	}


	@Override
	public void onClick(View v) {

		SecUser user = new SecUser();
		// Read before the switch so every branch, and any task started from here, sees the current
		// trimmed number.
		tmpPhoneNo = phoneEdit.getText().toString().trim();

		switch (v.getId()) {

		case R.id.retriever_login:
			Intent intent = new Intent(RegisterActivity.this, UserLoginActivity.class);
			this.startActivity(intent);
			finish();
			break;
		case R.id.login_view:
			Intent intent_login = new Intent(RegisterActivity.this, UserLoginActivity.class);
			this.startActivity(intent_login);
			finish();
			break;
		case R.id.getPass:

			// An empty number gets a toast; a number that fails validCellPhone gets a dialog
			// instead.
			if ("".equals(tmpPhoneNo)) {
				UiUtils.showToast(this, R.string.insertYourNumberMsg);
				return;
			}

			if(!PhoneUtils.validCellPhone(tmpPhoneNo)) {
				BaseHelper.showDialog(RegisterActivity.this, "手机号码验证", "手机号或密码格式错误，请重新输入", 0);
				return;
			}

			// A second format check on top of validCellPhone: length exactly 11 and a leading "1".
			// For example, "13912345678" passes and starts JudegPhoneNumTask, while a 10-character
			// number shows the error dialog.
			if ((tmpPhoneNo.length() == 11 && tmpPhoneNo.startsWith("1"))) {
				user.setAlias(tmpPhoneNo);
				new JudegPhoneNumTask(this).executes(user);
				MobclickAgent.onEvent(RegisterActivity.this, "getTestCode");
			}else {
				BaseHelper.showDialog(RegisterActivity.this, "手机号码验证", "手机号或密码格式错误，请重新输入", 0);
			}
			break;
		case R.id.contractBut:

			// Shows only the body of assets/contract.html. Lines up to and including the one that
			// starts with <body are skipped, reading stops at the first line starting with </body,
			// and the kept lines are joined with no separator before Html.fromHtml renders them.
			// If an IOException occurs, the dialog still opens with whatever text was read.
			StringBuffer message = new StringBuffer(80);
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(this.getAssets().open("contract.html")));
				boolean startRead = false;
				for (String tmpStr = reader.readLine(); !(tmpStr == null || tmpStr.startsWith("</body")); tmpStr = reader.readLine()) {
					if (!startRead) {
						if (tmpStr.trim().startsWith("<body")) {
							startRead = true;
						}
						continue;
					}
					message.append(tmpStr);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			AlertDialog dialog = new AlertDialog.Builder(this)
					.setMessage(Html.fromHtml(message.toString()))
					.setPositiveButton(this.getResources().getString(R.string.backLabel),
							new DialogInterface.OnClickListener(){

						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case AlertDialog.BUTTON_POSITIVE:
								dialog.dismiss();
								break;
							default:
								break;
							}
						}

					}).create();
			dialog.show();

			break;
		case R.id.confirmBut:
			// Checks run in order: password format, contract checkbox, then the number. The first
			// failure shows its message and returns. This branch does not check whether getPass
			// succeeded first.
			String passwordText = password.getText().toString().trim();
			if (!StringUtils.checkPassword(passwordText)) {
				password.setError(getString(R.string.passwordWrongFormatMsg));
				return;
			}
			CheckBox checkContract = (CheckBox) this.findViewById(R.id.contractAgreeCheck);
			if (!checkContract.isChecked()) {
				UiUtils.showToast(this, R.string.checkContractMsg);
				return;
			}
			// Uses PhoneUtils.isValid, a different check from the getPass branch. checkPhoneNo
			// already shows its own toast, so on false this branch only returns.
			if(checkPhoneNo(tmpPhoneNo)){
				user.setPassword(password.getText().toString().trim());
				user.setAlias(tmpPhoneNo);
				new RegisterTask(this).execute(user);

				MobclickAgent.onEvent(RegisterActivity.this, "sureRegister");
			}else {
				return;
			}
			break;
		}

	}

	/**
	 * 验证手机号码
	 */
	public boolean checkPhoneNo(String phoneNo) {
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

	/**
	 * Calls the same registerUserForPass as JudegPhoneNumTask. Here code 1, not 2, opens the
	 * recover/login dialog, and getPass is not disabled on success.
	 */
	private class RegisterForPassTask extends ProgressTask<SecUser, String, SimpleResult> {

		private SecUser user;

		public RegisterForPassTask(Context context) {
			super(context);

		}

		@Override
		protected SimpleResult doInBackground(SecUser... params) {

			user = params[0];
			return userManager.registerUserForPass(params[0]);
		}

		@Override
		protected void onPostExecute(SimpleResult result) {
			if (result == null) {
				Toast.makeText(RegisterActivity.this, "请求服务器失败.", Toast.LENGTH_SHORT).show();
			} else if (result.getResultCode() == 0) {
				UiUtils.showToast(RegisterActivity.this, "获取密码成功，请等待短信");
				// The post only queues the first tick, and that tick runs after onPostExecute
				// returns. The reset to 61 on the next line therefore still takes effect before
				// the first decrement.
				handler.post(thread);
				counter = 61;
			} else if(result.getResultCode() == 1){
				AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
				builder.setTitle("手机号码验证");
				builder.setMessage(result.getResultDescription());
				builder.setPositiveButton("找回密码", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent retrievePWDIntent = new Intent(RegisterActivity.this, RetrievePWDActivity.class);
						retrievePWDIntent.putExtra("phonetmp", tmpPhoneNo);
						startActivity(retrievePWDIntent);
					}
				});
				builder.setNegativeButton("去登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(RegisterActivity.this, UserLoginActivity.class);
						intent.putExtra("phonetmp", tmpPhoneNo);
						startActivity(intent);
					}
				});
				builder.create().show();
			}
			
			super.onPostExecute(result);
		}

	}

	/**
	 * Each run is one tick: decrement, show for example "59s", then repost itself for one second
	 * later. From 61 this gives 60 ticks; on the tick that reaches 0 the label is restored and
	 * getPass is enabled again.
	 */
	private class MyThread extends Thread{
		@Override
		public void run() {

			super.run();
			counter--;
			String text = counter + "s";
			getPass.setText(text);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The next tick is queued before the zero test. At zero, removeCallbacks must cancel
			// it, or the count would keep going below zero.
			handler.postDelayed(thread, 1000);
			if (counter <= 0) {
				getPass.setText("获取密码");
				handler.removeCallbacks(thread);
				getPass.setClickable(true);
				getPass.setEnabled(true);
			}
		}
	}

	private class RegisterTask extends ProgressTask<SecUser, String, SimpleResult> {

		private SecUser user;

		public RegisterTask(Context context) {
			super(context);

		}

		@Override
		protected SimpleResult doInBackground(SecUser... params) {
			// Kept so onPostExecute can store this user as the current user after a successful
			// result.
			user = params[0];
			SimpleResult result = userManager.registerUser(params[0]);
			return result;
		}

		@Override
		protected void onPostExecute(SimpleResult result) {
			// Result code -95, and also 0 or -96, counts as success. Each stores the user as
			// current and fetches user info in the background. Any other code shows the server
			// description as a toast.
			if (result == null) {
				Toast.makeText(RegisterActivity.this,"注册失败,请检查网络链接.", Toast.LENGTH_SHORT).show();
			} else if (result.getResultCode() == -95) {
				userManager.setUserNow(user);
				// Fetches user info on a plain background thread without waiting for it; the
				// success dialog is shown straight away.
				new Thread(() -> userManager.getUserInfo(user)).start();

				AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
				builder.setTitle("注册成功");
				builder.setMessage(result.getResultDescription());
				// Only the positive button separates this -95 branch from the 0/-96 branch. Here
				// it opens MultiChooseActivity and finishes this screen.
				builder.setPositiveButton("选号激活", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						userManager.checkUserLoginBind("register");

						Intent i = new Intent(RegisterActivity.this, MultiChooseActivity.class);
						startActivity(i);
						RegisterActivity.this.finish();

					}
				});
				builder.setNegativeButton("赚话费", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(RegisterActivity.this, MakeMoneyActivity.class);
						intent.putExtra("Jifen", "0");
						startActivity(intent);
						RegisterActivity.this.finish();
					}
				});
				// Because touch-outside cancel is turned off below, the back key is the only way
				// to cancel the dialog, and cancelling closes this screen.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						RegisterActivity.this.finish();
					}
				});
				// show() returns the created AlertDialog, so the touch-outside setting is applied
				// after the dialog is already visible.
				builder.show().setCanceledOnTouchOutside(false);;

				MobclickAgent.onEvent(RegisterActivity.this, "registerSuccess");
			} 
			else if(result.getResultCode() != 0 && result.getResultCode() != -96) {
				UiUtils.showToast(RegisterActivity.this, result.getResultDescription());
			} 
			else {
				userManager.setUserNow(user);
				new Thread(() -> userManager.getUserInfo(user)).start();

				AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
				builder.setTitle("注册成功");
				builder.setMessage(result.getResultDescription());
				builder.setPositiveButton("拨打试用", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						userManager.checkUserLoginBind("register");

						// This button does not call finish. With CLEAR_TOP, this activity is
						// removed only if a MainActivity already sits below it in the task.
						Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("method", 3);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("赚话费", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(RegisterActivity.this, MakeMoneyActivity.class);
						intent.putExtra("Jifen", "0");
						startActivity(intent);
						RegisterActivity.this.finish();
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						RegisterActivity.this.finish();
					}
				});
				builder.show().setCanceledOnTouchOutside(false);;
				MobclickAgent.onEvent(RegisterActivity.this, "registerSuccess");
			}
			super.onPostExecute(result);
		}
	}
	
	private class JudegPhoneNumTask extends ProgressTask<SecUser, String, SimpleResult>
	{
		private SecUser user;
		public JudegPhoneNumTask(Context context)
		{
			super(context);
		}

		@Override
		protected SimpleResult doInBackground(SecUser... params) {
			user = params[0];
			return userManager.registerUserForPass(params[0]);
		}

		@Override
		protected void onPostExecute(SimpleResult result) {
			// Outcomes by result: null shows a toast; 2 shows a dialog with recover-password and
			// go-to-login buttons, each of which closes this screen; 0 starts the countdown; 1
			// shows the server's text in a plain dialog. Any other code shows nothing.
			super.onPostExecute(result);
			if (result == null) {
				UiUtils.showToast(RegisterActivity.this, "请求服务器失败");
			} else if(result.getResultCode() == 2){
				AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
				builder.setTitle("手机号码验证");
				builder.setMessage(result.getResultDescription());
				builder.setPositiveButton("找回密码", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent retrievePWDIntent = new Intent(RegisterActivity.this, RetrievePWDActivity.class);
						retrievePWDIntent.putExtra("phonetmp", tmpPhoneNo);
						startActivity(retrievePWDIntent);
						finish();
					}
				});
				builder.setNegativeButton("去登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(RegisterActivity.this, UserLoginActivity.class);
						intent.putExtra("phonetmp", tmpPhoneNo);
						startActivity(intent);
						finish();
					}
				});
				builder.create().show();
			} 
			else if (result.getResultCode() == 0) {
				UiUtils.showToast(RegisterActivity.this, "获取密码成功，请等待短信");
				handler.post(thread);
				counter = 61;
				// getPass stays disabled until MyThread re-enables it when counter reaches 0.
				getPass.setClickable(false);
				getPass.setEnabled(false);
				password.setFocusable(true);
			} else if(result.getResultCode() == 1){
				BaseHelper.showDialog(RegisterActivity.this, "手机号码验证", result.getResultDescription(), 0);
			}
			
			
		}
		
	}
}
