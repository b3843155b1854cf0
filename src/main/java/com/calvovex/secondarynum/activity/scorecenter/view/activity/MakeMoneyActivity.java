package com.calvovex.secondarynum.activity.scorecenter.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.ym.os.OffersManager;

/**
 * 赚话费页:显示积分(extra "Jifen"),通过广告平台的任务赚取积分
 */
public class MakeMoneyActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_money);
		setCustomTitle(R.string.makemoneyTitle, true);
		((TextView) findViewById(R.id.makemoney_tv_jifen)).setText(getIntent().getStringExtra("Jifen"));
		findViewById(R.id.makemoney_btn_offers).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When showOffersWall returns false, no offer wall was shown and the user gets a toast
		// instead.
		if (!OffersManager.showOffersWall(this)) {
			UiUtils.showToast(this, R.string.makemoney_no_offers);
		}
	}
}
