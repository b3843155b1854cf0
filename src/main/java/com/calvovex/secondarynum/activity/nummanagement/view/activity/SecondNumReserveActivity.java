package com.calvovex.secondarynum.activity.nummanagement.view.activity;

import com.calvovex.secondarynum.activity.R;

/**
 * 预留号码详情:确认绑定或取消预留;有变动时返回RESULT_OK
 */
public class SecondNumReserveActivity extends SecondNumInfoActivity {

	@Override
	protected int getLayout() {
		return R.layout.nummanagerment_reservednuminfo;
	}

	@Override
	protected String getSecondNum() {
		// Only the extra key differs from the parent; loading and actions are inherited.
		return getIntent().getStringExtra("reservedNum");
	}
}
