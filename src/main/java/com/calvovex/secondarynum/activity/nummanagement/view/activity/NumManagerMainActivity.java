/*
 * Shows the account's host number, second-number status and bound second number, and routes taps
 * to the phone-number change screen, the number chooser or an unbind request. onCreate looks up
 * the views before fillData reads the cached user info from UserManager and decides which rows are
 * visible. Unbinding runs manager.unbindPhoneNum on a new thread after the user confirms and shows
 * a progress dialog meanwhile. The result comes back through unBindHandler, which closes the
 * dialog and reports the outcome. Analytics sessions are paired in onResume and onPause.
 */
package com.calvovex.secondarynum.activity.nummanagement.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.module.SimpleResult;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.nummanagement.controller.INumManager;
import com.calvovex.secondarynum.activity.nummanagement.controller.impl.NumManagerNetImpl;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUserInfo;
import com.calvovex.util.VersionUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 号码管理主界面
 */
public class NumManagerMainActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Progress dialog shown while an unbind request runs; it is replaced only when no dialog is
	 * currently showing.
	 */
	private ProgressDialog mLoadingDialog = null;
	/**
	 * Cached user info from UserManager; if it stays null, fillData leaves every view as laid out.
	 */
	private SecUserInfo userInfo = null;

	private UserManager userManager;
	private TextView hostNumberTv;
	private TextView numberStateTv;
	private TextView rechargeTimeTv;
	private TextView changeSecondNum;
	private View unBindSecondNum, unBindChangeSecondNum;
	/**
	 * Network-backed number manager, created in fillData and used from the worker thread started
	 * by the unbind confirmation.
	 */
	private INumManager manager;
	private View unBindView;
	private View changeSecondNums;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nummanagerment_main);
		setCustomTitle(getTitle().toString(), true);

		// initView must run before fillData, which writes into the views that initView looks up.
		initView();

		fillData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, "YOUR_UMENG_APPKEY",
				VersionUtil.getChannelId(this));
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void fillData() {
		userManager = new UserManager(this);
		if (userManager != null) {
			userInfo = userManager.getUserInfoNow();
		}

		manager = new NumManagerNetImpl();

		if (userInfo != null) {

			String secondNumBindStatus = userInfo.getBindNumberStatus();
			// The status label defaults to the OK text in light gray. Status "1" switches it to
			// the paused text in warning color, while status "4" only recolors it and keeps the OK
			// text. Any other value keeps the default.
			numberStateTv
					.setTextColor(getResources().getColor(R.color.text_lightgray));
			numberStateTv.setText(R.string.secondNumOkLabel);
			if (secondNumBindStatus.equals("1")) {
				numberStateTv.setTextColor(getResources().getColor(
						R.color.warning_text));
				numberStateTv.setTextColor(getResources().getColor(
						R.color.warning_text));
				numberStateTv.setText(R.string.secondNumPausedLabel);
			} else if(secondNumBindStatus.equals("4")){
				numberStateTv.setTextColor(getResources().getColor(R.color.warning_text));
			}
			hostNumberTv.setText(userInfo.getHostNumber());
			// A non-empty bind number is shown together with the unbind and replace rows, and the
			// plain bind row is hidden. A null or empty one shows "未绑定" and the bind row, and
			// hides the unbind view and the replace row.
			if (userInfo.getBindNumber() != null
					&& !userInfo.getBindNumber().equals("")) {
				unBindView.setVisibility(View.VISIBLE);
				rechargeTimeTv.setText(userInfo.getBindNumber());
				changeSecondNum.setText("更换第二号");
				unBindSecondNum.setVisibility(View.VISIBLE);
				unBindChangeSecondNum.setVisibility(View.VISIBLE);
				changeSecondNums.setVisibility(View.GONE);
			} else {
				rechargeTimeTv.setText("未绑定");
				changeSecondNum.setText("绑定第二号");
				changeSecondNums.setVisibility(View.VISIBLE);
				unBindView.setVisibility(View.GONE);
				unBindChangeSecondNum.setVisibility(View.GONE);
			}

		}

	}

	private void initView() {
		// Every clickable row routes to this activity's onClick, which tells the rows apart by
		// view id.
		findViewById(R.id.nummanagerment_main_layout_changephonenum)
				.setOnClickListener(this);
		hostNumberTv = (TextView) findViewById(R.id.nummanagerment_main_tv_hostnumber);
		numberStateTv = (TextView) findViewById(R.id.nummanagerment_main_tv_numberstate);
		rechargeTimeTv = (TextView) findViewById(R.id.nummanagerment_main_tv_rechargetime);
		changeSecondNum = (TextView) findViewById(R.id.nummanagerment_main_tv_changesecondnumtitle);
		unBindSecondNum = findViewById(R.id.nummanagerment_main_layout_unbindsecondnum);
		unBindSecondNum.setOnClickListener(this);
		unBindChangeSecondNum = findViewById(R.id.nummanagerment_main_layout_unbindchangesecondnum);
		unBindChangeSecondNum.setOnClickListener(this);
		unBindView = findViewById(R.id.unbindview);
		changeSecondNums = findViewById(R.id.nummanagerment_main_layout_changesecondnum);
		changeSecondNums.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nummanagerment_main_layout_changephonenum: {// 更改注册手机号
			Intent i = new Intent(this, PhoneNumChangeActivity.class);
			startActivity(i);
			MobclickAgent.onEvent(NumManagerMainActivity.this,
					"changePhoneNumber");
			break;
		}
		case R.id.nummanagerment_main_layout_unbindsecondnum: {// 解绑第二号
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("解绑第二号");
			builder.setMessage("解绑后，号码及套餐立刻失效，同时无法使用通话及相关功能。");
			// The positive button is labelled cancel and has no listener, so it only closes the
			// dialog; the unbind action is attached to the negative button.
			builder.setPositiveButton("取消",
					null);
			builder.setNegativeButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The request runs off the UI thread. Its SimpleResult, null included,
							// is posted as message 1 so that unBindHandler handles it on the main
							// thread.
							new Thread() {
								public void run() {
									super.run();
									SimpleResult result = manager
											.unbindPhoneNum();
									Message msg = new Message();
									msg.what = 1;
									msg.obj = result;
									unBindHandler.sendMessage(msg);
								}
							}.start();
							// This runs after start() but before the result is handled. The
							// handler's message cannot be processed until this click callback
							// returns on the main thread, so dismissLoadingDialog always finds
							// this dialog.
							showLoadingDialog("请稍候");
						}
					});
			builder.create().show();
			break;
		}
		case R.id.nummanagerment_main_layout_unbindchangesecondnum: {
			Intent i = new Intent(this, MultiChooseActivity.class);
			startActivity(i);
			MobclickAgent.onEvent(NumManagerMainActivity.this,
					"replaceSecondNum");
			break;
		}
		// Shown only when no second number is bound; it opens the same chooser as the replace row
		// but logs no analytics event.
		case R.id.nummanagerment_main_layout_changesecondnum:{
			Intent i = new Intent(this, MultiChooseActivity.class);
			startActivity(i);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Created during construction on the main thread, so it uses the main looper and its callback
	 * can touch views and dialogs. Only message 1 is acted on.
	 */
	private Handler unBindHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// The progress dialog closes first, whatever the result.
				dismissLoadingDialog();
				SimpleResult result = (SimpleResult) msg.obj;
				if (result != null) {
					// Only code 0 closes the screen. Code 4 gets a dialog, so the message stays
					// until the user dismisses it, unless the screen is already closing. Codes 1–3,
					// 5 and 6 show the server's text as a toast. Any other code shows nothing at all.
					if (result.getResultCode() == 0) {
						UiUtils.showToast(NumManagerMainActivity.this,
								result.getResultDescription());
						finish();
					} else if (result.getResultCode() == 1) {
						UiUtils.showToast(NumManagerMainActivity.this,
								result.getResultDescription());
					} else if (result.getResultCode() == 2) {
						UiUtils.showToast(NumManagerMainActivity.this,
								result.getResultDescription());
					} else if (result.getResultCode() == 3) {
						UiUtils.showToast(NumManagerMainActivity.this,
								result.getResultDescription());
					} else if (result.getResultCode() == 4 && !isFinishing()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								NumManagerMainActivity.this);
						builder.setTitle("解绑第二号");
						builder.setMessage(result.getResultDescription());
						builder.setPositiveButton("确定",
								null);
						builder.create().show();
					} else if (result.getResultCode() == 5) {
						UiUtils.showToast(NumManagerMainActivity.this,
								result.getResultDescription());
					} else if (result.getResultCode() == 6) {
						UiUtils.showToast(NumManagerMainActivity.this,
								result.getResultDescription());
					}
				} else {
					// A null result from unbindPhoneNum is reported as a network failure.
					UiUtils.showToast(NumManagerMainActivity.this, "网络连接失败");
				}
				break;
			}
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well, which is the base
			// no-op here.
			return false;
		}
	});
	/**
	 * Creates and shows a new dialog only when none exists or the previous one is no longer
	 * showing; a call while one is showing keeps the old message. A touch outside can cancel it,
	 * and the pending result is still handled afterwards.
	 */
	public void showLoadingDialog(String msg) {
		if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setMessage(msg);
			mLoadingDialog.setCanceledOnTouchOutside(true);
			mLoadingDialog.show();
		}
	}

	/**
	 * Does nothing before the first dialog has been created.
	 */
	public void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}
}
