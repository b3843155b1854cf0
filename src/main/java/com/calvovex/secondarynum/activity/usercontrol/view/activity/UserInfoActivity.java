package com.calvovex.secondarynum.activity.usercontrol.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.CostInfoActivity;
import com.calvovex.secondarynum.activity.PayChannelChoose;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blacklist.view.activity.BlackListMainActivity;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.cost.view.activity.BillsListActivity;
import com.calvovex.secondarynum.activity.notifycenter.controller.NotifyManager;
import com.calvovex.secondarynum.activity.notifycenter.view.activity.NotifyCenterActivity;
import com.calvovex.secondarynum.activity.nummanagement.view.activity.MultiChooseActivity;
import com.calvovex.secondarynum.activity.nummanagement.view.activity.NumManagerMainActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUserInfo;

/**
 * 账户页(主界面第一个tab):显示当前用户的信息,每行进入对应的页面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each id here gets this activity as its click listener and needs a matching case in onClick.
	 */
	private static final int[] CLICKS = { R.id.userinfo_main_btn_login, R.id.userinfo_main_btn_charge,
			R.id.userinfo_main_btn_notify, R.id.userinfo_main_vi_getnumber, R.id.userinfo_main_vi_numbermanage,
			R.id.userinfo_main_vi_blockmanage, R.id.userinfo_main_vi_costinfo, R.id.userinfo_main_vi_balance,
			R.id.userinfo_main_vi_combomanage };

	private UserManager userManager;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can update
	 * views.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showUserInfo();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercontrol_userinfo);
		userManager = new UserManager(this);
		for (int id : CLICKS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cached data is shown first and shown again once the background refresh finishes.
		showUserInfo();
		// 后台刷新用户信息和公告标记,完成后重新显示
		new Thread() {
			@Override
			public void run() {
				userManager.getUserInfo(userManager.getUserNow());
				NotifyManager.hasNewSecNotify(UserInfoActivity.this);
				// The message content is ignored; any message triggers a redisplay.
				refreshHandler.sendEmptyMessage(0);
			}
		}.start();
	}

	private void showUserInfo() {
		boolean login = userManager.getUserNow() != null;
		findViewById(R.id.userinfo_main_vi_login).setVisibility(login ? View.VISIBLE : View.GONE);
		findViewById(R.id.userinfo_main_vi_notlogin).setVisibility(login ? View.GONE : View.VISIBLE);
		findViewById(R.id.userinfo_main_iv_notify).setVisibility(
				NotifyManager.hasNotReadNotify(this) ? View.VISIBLE : View.GONE);

		SecUserInfo info = login ? userManager.getUserInfoNow() : null;
		if (info == null) {
			// With no user or no info, an empty SecUserInfo fills the fields with its defaults.
			info = new SecUserInfo();
		}
		String status = info.getBindNumberStatus();
		// A null status counts as not bound, paused or forbidden-in shows as paused, and any other
		// status counts as OK.
		int state = R.string.secondNumOkLabel;
		if (status == null || SecUserInfo.NOT_BIND.equals(status)) {
			state = R.string.userinfo_tip_notbind;
		} else if (SecUserInfo.BIND_PAUSE.equals(status) || SecUserInfo.BIND_FORBIDDEN_IN.equals(status)) {
			state = R.string.secondNumPausedLabel;
		}
		((TextView) findViewById(R.id.userinfo_main_tv_bindstate)).setText(state);
		((TextView) findViewById(R.id.userinfo_main_tv_bindnumber)).setText(info.getBindNumber());
		((TextView) findViewById(R.id.userinfo_main_tv_rechargetime)).setText(info.getNextRechargeTime());
		((TextView) findViewById(R.id.userinfo_main_tv_balance)).setText(info.getBalance());
		((TextView) findViewById(R.id.userinfo_main_tv_talktimeremain)).setText(info.getTalkTimeRemain());
		((TextView) findViewById(R.id.userinfo_main_tv_smsremain)).setText(info.getSmsRemain());
		((TextView) findViewById(R.id.userinfo_main_tv_comboname)).setText(info.getComboName());
		((TextView) findViewById(R.id.userinfo_main_tv_score)).setText(String.valueOf(info.getJifen()));
		((TextView) findViewById(R.id.userinfo_main_tv_forbidnumber)).setText(String.valueOf(info.getBlackBlockNumber()));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Login, the notice centre and cost info open without login; every other row first
		// requires a logged-in user.
		if (id != R.id.userinfo_main_btn_login && id != R.id.userinfo_main_btn_notify && id != R.id.userinfo_main_vi_costinfo
				&& !userManager.checkUserLogin("userinfo")) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.userinfo_main_btn_login:
			intent = new Intent(this, UserLoginActivity.class);
			break;
		case R.id.userinfo_main_btn_charge:
			intent = new Intent(this, PayChannelChoose.class);
			break;
		case R.id.userinfo_main_btn_notify:
			intent = new Intent(this, NotifyCenterActivity.class);
			break;
		case R.id.userinfo_main_vi_getnumber:
			intent = new Intent(this, MultiChooseActivity.class);
			break;
		case R.id.userinfo_main_vi_numbermanage:
		// Number management and combo management open the same page.
		case R.id.userinfo_main_vi_combomanage:
			intent = new Intent(this, NumManagerMainActivity.class);
			break;
		case R.id.userinfo_main_vi_blockmanage:
			intent = new Intent(this, BlackListMainActivity.class);
			break;
		case R.id.userinfo_main_vi_costinfo:
			intent = new Intent(this, CostInfoActivity.class);
			break;
		case R.id.userinfo_main_vi_balance:
			intent = new Intent(this, BillsListActivity.class);
			break;
		}
		startActivity(intent);
	}
}
