/*
 * Logs a user in with a phone number and password. A tap on login checks the fields, stores the
 * number and password in two SharedPreferences files, and starts UserManager.login on a plain
 * thread. The thread posts the result code to loginHandler, which runs on the main thread and
 * closes the loading dialog. The handler goes to MainActivity on "0", or else shows a
 * wrong-password, not-registered, network or generic message. The last values typed are kept in
 * static fields, so they can be read from anywhere in the process. Where the back key leads
 * depends on the "isFirst2" preference.
 */
package com.calvovex.secondarynum.activity.usercontrol.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.PhoneUtils;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.RegisterActivity;
import com.calvovex.secondarynum.activity.RetrievePWDActivity;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.util.ActivityTools;
import com.pririra.android.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
     /**
      * Both are set on every login tap before validation, so they hold the last trimmed input even
      * when it was rejected. The not-registered dialog reads phoneNoStr back.
      */
     public static String phoneNoStr=null;
     public static String passwordStr=null;
	private UserManager userManager;
	private Button retirePwd = null;
	private Button registerFree = null;

	private EditText phoneEdit;
	private ProgressDialog mLoadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		// Adds this instance to the static list kept in ActivityTools.
		ActivityTools.activitylist.add(this);
	}

	private void initView() {
		// requestFeature has to come before setContentView, or Android throws an
		// AndroidRuntimeException.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setWindowAnimations(R.anim.win_show);
		setContentView(R.layout.usercontrol_userlogin);
		
		phoneEdit = (EditText) findViewById(R.id.usercontrol_userlogin_et_username);
		
		findViewById(R.id.usercontrol_userlogin_btn_login).setOnClickListener(this);
		retirePwd = (Button) findViewById(R.id.usercontrol_userlogin_btn_forgetpsd);
		retirePwd.setOnClickListener(this);
		registerFree = (Button) findViewById(R.id.registfree);
		registerFree.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			// Pre-fills the number passed as "phonetmp"; a missing extra gives null, which a
			// TextView shows as empty.
			phoneEdit.setText(intent.getStringExtra("phonetmp"));
		}
	}

	private void initData() {
		userManager = new UserManager(UserLoginActivity.this);
	}
	
	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK://返回键时候检查
			// On a first run, back goes to registration and closes this screen. Otherwise it
			// brings MainActivity to the front with CLEAR_TOP and does not call finish here.
			if (isFirst()) {				
				Intent intent = new Intent(UserLoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent i = new Intent(UserLoginActivity.this, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
			break;
		default:
			break;
		}
		// Returning true for every key code consumes all key presses here, not only back.
		return true;
	}
	
	private boolean isFirst() {
		PreferenceUtil preferenceUtil = new PreferenceUtil(this);
		// A missing key counts as true, so a fresh install takes the registration route on back.
		Boolean isFirst = preferenceUtil.getBoolean("isFirst2", true);
		return isFirst;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registfree:
			Intent registerIntent = new Intent(UserLoginActivity.this,
					RegisterActivity.class);
			startActivity(registerIntent);
			break;
		case R.id.usercontrol_userlogin_btn_login:
			EditText phone = (EditText) findViewById(R.id.usercontrol_userlogin_et_username);
			phoneNoStr = phone.getText().toString().trim();
			passwordStr = ((EditText) findViewById(R.id.usercontrol_userlogin_et_password)).getText().toString().trim();
		
			// The password is checked before the phone, so when both are empty only the password
			// message shows.
			if(StringUtils.isEmpty(passwordStr)){
				UiUtils.showToast(UserLoginActivity.this, R.string.passwordForbbidenNull);
			}else if(StringUtils.isEmpty(phoneNoStr)){
				UiUtils.showToast(UserLoginActivity.this, R.string.phoneNumberForbbidenNull);
			}else if(phoneNoStr.length() == 11&&phoneNoStr.startsWith("1")&&PhoneUtils.validCellPhone(phoneNoStr)){
				SecUser user = new SecUser();
				user.setAlias(phoneNoStr);
				user.setPassword(passwordStr);
				   SharedPreferences sps  = getSharedPreferences("User", 
						   0);
					SharedPreferences.Editor editors = sps.edit(); 
					// Each file is cleared before its one key is written, so it keeps only the
					// latest value. commit writes synchronously on the UI thread.
					editors.clear();
					editors.putString("phone",phoneNoStr);
					editors.commit();
				   SharedPreferences sp  = getSharedPreferences("UserPass", 
					   0);
				SharedPreferences.Editor editor = sp.edit(); 
				editor.clear();
				editor.putString("pass",passwordStr);
				editor.commit();
				userLogin(user);				
				// The event fires when a login is attempted, before any result arrives.
				MobclickAgent.onEvent(UserLoginActivity.this, "login");
			} else {
				BaseHelper.showDialog(UserLoginActivity.this, "登录失败", "手机号码格式错误，请重新输入", 0);
				phone.setFocusable(true);
				// Only the phone field is cleared after a format error; the password stays.
				phone.setText("");
			}
			
			break;
		case R.id.usercontrol_userlogin_btn_forgetpsd:			
		    // The two link buttons are recoloured before leaving for password recovery.
		    retirePwd.setTextColor(getResources().getColor(R.color.user_login));
			registerFree.setTextColor(getResources().getColor(R.color.user_login_text));
			Intent retrievePWDIntent = new Intent(UserLoginActivity.this,RetrievePWDActivity.class);
			startActivity(retrievePWDIntent);
			break;

		default:
			break;
		}
	}

	public void userLogin(final SecUser user) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// login blocks, so it runs off the UI thread, and its result goes back through the
				// handler.
				String loginResult = userManager.login(user);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = loginResult;
				loginHandler.sendMessage(msg);

			}
		}.start();

		// Runs right after start. The reply waits in the main thread's queue, so the handler
		// cannot dismiss the dialog before it is shown.
		showLoadingDialog("请稍候");

	}

	/**
	 * Built with no Looper argument during construction, so the handler is bound to the thread
	 * that created the activity and handles messages there.
	 */
	Handler loginHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// what 1 is the only code handled; any other message is ignored except for the return
			// value.
			if (msg.what == 1) {
				dismissLoadingDialog();
				String result = (String) msg.obj;
				// "0" means success, "-2" a wrong password, "-3" an unregistered number and "" a
				// network failure. Any other string gets the generic retry toast.
				if (result.equals("0")) {
					Toast.makeText(UserLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					//去主界面
					Intent i = new Intent(UserLoginActivity.this,
							MainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Passes "method" 5 to MainActivity along with CLEAR_TOP, then closes the
					// login screen.
					i.putExtra("method", 5);
					startActivity(i);
					finish();
					MobclickAgent.onEvent(UserLoginActivity.this, "loginSuccess");
				} else if (result.equals("-2")) {
					BaseHelper.showDialog(UserLoginActivity.this, "登录失败", "密码错误，请重新输入", 0);
				} else if (result.equals("-3")) {//提示用户注册
					final AlertDialog.Builder builder =new AlertDialog.Builder(UserLoginActivity.this);
					builder.setTitle("登录失败");
					builder.setMessage("您输入的号码未注册，请重新输入或立刻免费注册");
					builder.setPositiveButton("免费注册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(UserLoginActivity.this, RegisterActivity.class);
							// Sends the last typed number so the registration screen can pre-fill
							// it.
							intent.putExtra("phonetmp", phoneNoStr);
							startActivity(intent);
							finish();
							
						}
					});
					builder.setNegativeButton("重新输入"
							, null);
					builder.create().show();
				} else if (result.equals("")) {
					Toast.makeText(UserLoginActivity.this, "网络链接失败,请您检查网络链接!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(UserLoginActivity.this, "请求失败，请稍候重试。", Toast.LENGTH_SHORT).show();
				}

			}
			// Returning false lets Handler's own handleMessage run after this callback.
			return false;
		}
	});

	public void showLoadingDialog(String msg) {
		// A new dialog is made only when none is showing, so repeated taps reuse the visible one.
		if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setMessage(msg);
			// Touching outside closes the dialog, but the login thread keeps running and its
			// result is still handled.
			mLoadingDialog.setCanceledOnTouchOutside(true);
			mLoadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		// Only a null check guards the dismiss, so calling it on an already closed dialog is
		// allowed.
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
	}

}
