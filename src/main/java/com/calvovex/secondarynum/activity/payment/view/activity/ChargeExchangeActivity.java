package com.calvovex.secondarynum.activity.payment.view.activity;

import android.os.Bundle;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;

/**
 * 兑换充值说明
 */
public class ChargeExchangeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_exchange);
		// Pages opened from another page pass true here; the main tab pages pass false.
		setCustomTitle(R.string.exchangeLabel, true);
	}
}
