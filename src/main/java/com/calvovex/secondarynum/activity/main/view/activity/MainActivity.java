/*
 * Runs the app's main screen: a TabHost with five tabs, each hosting an embedded activity started
 * by intent, driven by a radio group of five buttons. onCreate builds the tabs and the user
 * manager, starts ShareSDK and may start an update check. Both button clicks and incoming intents
 * go through changeCurrentTab, which keeps the checked button, the current tab and the dial
 * button's icon in step. Tab index 2 must stay DialPlateMainActivity, because dialNumber and
 * changeCurrentTab cast the current activity to that type.
 */
package com.calvovex.secondarynum.activity.main.view.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.sharesdk.framework.ShareSDK;

import com.bodong.dianjinstatistics.DianJinStatisticsPlatform;
import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.secondarynum.activity.ContactManagerActivity;
import com.calvovex.secondarynum.activity.MoreActivity;
import com.calvovex.secondarynum.activity.PayChannelChoose;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.dial.view.activity.DialPlateMainActivity;
import com.calvovex.secondarynum.activity.scorecenter.view.activity.SecondNumMainMakeMoneyActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUserInfo;
import com.calvovex.secondarynum.activity.usercontrol.view.activity.UserInfoActivity;
import com.calvovex.secondarynum.activity.usercontrol.view.task.UpdateCheckedTask;
import com.calvovex.util.PreferenceUtil;
import com.calvovex.util.channel.ChannelUtil;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends TabActivity implements View.OnClickListener {

	/**
	 * The ACTION_ constants are values of the "method" int extra read in onNewIntent. A missing
	 * extra reads as 0, which matches none of them, so nothing changes.
	 */
	public final static int ACTION_DIALNUMBER = 1;
	public final static int ACTION_SHOWUSERINFO = 2;
	public final static int ACTION_SHOWDIAL = 3;
	public final static int ACTION_SHOWSMS = 4;
	public final static int ACTION_SHOWMAIN = 5;

	/**
	 * changeCurrentTab takes this group's children by position, so child i must be the button for
	 * tab i.
	 */
	public static RadioGroup radioGroup;
	public TabHost tabHost;
	/**
	 * Created in initView, which onCreate runs before onResume and onPause read the channel id
	 * from it.
	 */
	public UserManager userManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		MobclickAgent.setDebugMode(true);
		initData();
		PreferenceUtil preferenceUtil = new PreferenceUtil(this);
		// The update task runs unless the stored "versionCode" string equals "1".
		String hasShowed = preferenceUtil.getString("versionCode");
		if (!hasShowed.equals("1")) {
			checkUpdate();
		}

	}

	@Override
	protected void onDestroy() {
		// 退出应用时是否销毁SDK中的所有实例
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	private void initData() {
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onPause() {
		// Pause and resume are reported to DianJinStatisticsPlatform only when
		// ChannelUtil.isDianJin accepts the channel id; onResume repeats the same check.
		if (ChannelUtil.isDianJin(userManager.getChannelId()))
			DianJinStatisticsPlatform.onPause(this);

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ChannelUtil.isDianJin(userManager.getChannelId()))
			DianJinStatisticsPlatform.onResume(this);
	}

	private void initView() {
		setContentView(R.layout.main);
		tabHost = getTabHost();

		// The order of the addTab calls fixes the indices 0 to 4, matching the tags. Indicators
		// are empty because the radio buttons act as the visible tab bar.
		TabHost.TabSpec tempTab = tabHost.newTabSpec("0").setIndicator("");
		tempTab.setContent(new Intent(this, UserInfoActivity.class));
		tabHost.addTab(tempTab);

		tempTab = tabHost.newTabSpec("1").setIndicator("");
		tempTab.setContent(new Intent(this, ContactManagerActivity.class));
		tabHost.addTab(tempTab);

		tempTab = tabHost.newTabSpec("2").setIndicator("");
		tempTab.setContent(new Intent(this, DialPlateMainActivity.class));
		tabHost.addTab(tempTab);

		tempTab = tabHost.newTabSpec("3").setIndicator("");
		tempTab.setContent(new Intent(this, SecondNumMainMakeMoneyActivity.class));
		tabHost.addTab(tempTab);

		tempTab = tabHost.newTabSpec("4").setIndicator("");
		tempTab.setContent(new Intent(this, MoreActivity.class));
		tabHost.addTab(tempTab);

		radioGroup = (RadioGroup) findViewById(R.id.main_rg_tabs);

		// Every button goes to onClick, which turns its id into a tab index.
		findViewById(R.id.main_rb_1).setOnClickListener(this);
		findViewById(R.id.main_rb_2).setOnClickListener(this);
		findViewById(R.id.main_rb_3).setOnClickListener(this);
		findViewById(R.id.main_rb_4).setOnClickListener(this);
		findViewById(R.id.main_rb_5).setOnClickListener(this);

		((RadioButton) this.findViewById(R.id.main_rb_1)).setChecked(true);

		userManager = new UserManager(this);
		userManager.checkUserLoginBind("main", false);

		// The prompt appears only when user info exists and its bind-number status is exactly "1";
		// a null status is skipped before equals is called.
		SecUserInfo userInfo = userManager.getUserInfoNow();
		if (userInfo != null) {
			if (userInfo.getBindNumberStatus() != null && userInfo.getBindNumberStatus().equals("1")) {
				AlertDialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.remainNotEnoughForTalkMsg))
						.setPositiveButton(getString(R.string.recharge_lable), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Recharge opens PayChannelChoose with the "from" extra set to 1.
								Intent intent = new Intent(MainActivity.this, PayChannelChoose.class);
								intent.putExtra("from", 1);
								startActivity(intent);
							}
						}).setNegativeButton(getString(R.string.cancel_lable), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
							}
						}).create();
				// Touching outside the dialog does not dismiss it, so the user has to choose a
				// button.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		int method = intent.getIntExtra("method", 0);
		switch (method) {

		// ACTION_SHOWUSERINFO and ACTION_SHOWMAIN both select tab 0.
		case ACTION_SHOWUSERINFO:
			changeCurrentTab(0);
			break;

		case ACTION_SHOWDIAL:
			changeCurrentTab(2);
			break;

		case ACTION_SHOWSMS:
			changeCurrentTab(3);
			break;

		case ACTION_DIALNUMBER:
			// The "number" extra goes to dialNumber as it is, null if it is absent.
			String number = intent.getStringExtra("number");
			dialNumber(number);
			break;

		case ACTION_SHOWMAIN:
			changeCurrentTab(0);
			break;

		default:
			break;
		}

	}

	private void checkUpdate() {
		UpdateCheckedTask task = new UpdateCheckedTask(this, true);
		task.execute();
	}

	public void dialNumber(final String number) {
		// Switching first makes the dial tab current, so that getCurrentActivity returns
		// DialPlateMainActivity. If tab 2 was already current, this call toggles the dial plate's
		// visibility before callNumber runs.
		changeCurrentTab(2);
		DialPlateMainActivity dialPlate = (DialPlateMainActivity) getCurrentActivity();
		dialPlate.callNumber(number);
	}

	public void changeCurrentTab(int index) {

		// 主动切换到拨号盘tab时，如果它已经是当前页，则切换拨号盘显示状态
		if (tabHost.getCurrentTab() == 2 && index == 2) {
			DialPlateMainActivity dialPlate = (DialPlateMainActivity) getCurrentActivity();
			dialPlate.changeDialplateVisible();
		}
		// The button is checked and the tab switched only when the index differs, so a repeat
		// press on the dial tab only toggles the dial plate.
		if (tabHost.getCurrentTab() != index) {
			((RadioButton) radioGroup.getChildAt(index)).setChecked(true);
			tabHost.setCurrentTab(index);
		}
		// Example: from tab 0 with index 2, button 2 is checked, tab 2 is shown, and its icon
		// becomes down_show or down_hide to match the dial plate's visibility. From tab 2 with
		// index 4, button 2 goes back to the plain nav_icon_dialplate.
		if (index == 2) {
			DialPlateMainActivity dialPlate = (DialPlateMainActivity) getCurrentActivity();
			boolean visible = dialPlate.getDialplateVisible();
			RadioButton radioBtn = (RadioButton) radioGroup.getChildAt(2);
			if (visible) {
				radioBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nav_icon_dialplate_down_show, 0, 0);
			} else {
				radioBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nav_icon_dialplate_down_hide, 0, 0);
			}
		} else {
			((RadioButton) radioGroup.getChildAt(2)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nav_icon_dialplate, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// The id is logged before dispatch. Ids other than the five buttons change no tab.
		BaseHelper.log("info", String.valueOf(v.getId()));
		switch (v.getId()) {
		case R.id.main_rb_1:
			changeCurrentTab(0);
			break;

		case R.id.main_rb_2:
			changeCurrentTab(1);
			break;

		case R.id.main_rb_3:
			changeCurrentTab(2);
			break;

		case R.id.main_rb_4:
			changeCurrentTab(3);
			break;

		case R.id.main_rb_5:
			changeCurrentTab(4);
			break;
		}
	}
}
