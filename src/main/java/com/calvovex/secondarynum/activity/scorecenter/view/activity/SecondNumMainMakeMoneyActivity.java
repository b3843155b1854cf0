package com.calvovex.secondarynum.activity.scorecenter.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUserInfo;

/**
 * 赚话费(主界面第四个tab):显示用户积分,进入赚话费页
 */
public class SecondNumMainMakeMoneyActivity extends BaseActivity implements View.OnClickListener {

	private TextView jifenText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondnum_main_make_money);
		setCustomTitle(R.string.makemoneyTitle, false);
		jifenText = (TextView) findViewById(R.id.makemoney_main_tv_jifen);
		findViewById(R.id.makemoney_main_btn_earn).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The score is read on every resume so it reflects changes made on other pages.
		UserManager userManager = new UserManager(this);
		// getUserInfoNow is consulted only while a user is logged in; with no user or no info the
		// score shows 0.
		SecUserInfo info = userManager.getUserNow() == null ? null : userManager.getUserInfoNow();
		jifenText.setText(String.valueOf(info == null ? 0 : info.getJifen()));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MakeMoneyActivity.class);
		// This passes the displayed text rather than a fresh read, so the next page shows exactly
		// what this tab showed.
		intent.putExtra("Jifen", jifenText.getText().toString());
		startActivity(intent);
	}
}
