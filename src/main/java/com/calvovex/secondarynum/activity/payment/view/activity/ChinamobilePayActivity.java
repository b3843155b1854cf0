package com.calvovex.secondarynum.activity.payment.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.util.chinamobilepayutil.impl.ChinaMobilePayBySMS;

/**
 * 中国移动话费套餐充值:确认后以短信订购
 */
public class ChinamobilePayActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.china_mobile_combo_view);
		setCustomTitle(R.string.chinaMobileComboChargeTitle, true);
		// This is the only click listener, so onClick does not check which view was tapped.
		findViewById(R.id.comboPayBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The page closes as soon as payCombo returns; no ordering result is awaited here.
		new ChinaMobilePayBySMS().payCombo(this);
		UiUtils.showToast(this, R.string.comboSmsSentMsg);
		finish();
	}
}
