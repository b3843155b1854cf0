/*
 * Shows the current user's bills as a list by filling in the hooks of ListExtActivity. getList
 * fetches bills through BillsManager, the two layout hooks name the screen and row layouts, and
 * initViewHolder and getViewData bind each row's three text views. The head bar takes its title
 * from the activity title, and Umeng analytics are told of each resume and pause.
 */
package com.calvovex.secondarynum.activity.cost.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.HeadBar;
import com.calvovex.secondarynum.activity.cost.entity.BillsResult;
import com.calvovex.secondarynum.activity.cost.entity.UserBill;
import com.calvovex.secondarynum.activity.cost.manager.BillsManager;
import com.calvovex.util.VersionUtil;
import com.pririra.android.common.view.activity.ListExtActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillsListActivity extends ListExtActivity<UserBill> {

	private HeadBar headBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headBar = new HeadBar(this);
		headBar.setCustomTitle(getTitle().toString(), true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the session resume to Umeng analytics with this build's channel id.
		MobclickAgent.onResume(this, "YOUR_UMENG_APP_KEY", VersionUtil.getChannelId(this));
	}
	
	@Override
	protected void onPause() {
		// Reported before super.onPause so the pause is logged while the activity is still active.
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected List<UserBill> getList() {
		// Does the server request through BillsManager. A failed or empty reply gives null, so
		// null is returned instead of a list.
		BillsResult billsResult = BillsManager.queryUserBills(this);
		if (billsResult != null) {
			return billsResult.getBills();
		}
		return null;
	}

	@Override
	protected int getContentView() {
		return R.layout.cost_billslist;
	}

	@Override
	protected int getListItemLayout() {
		return R.layout.cost_billslist_item;
	}

	@Override
	protected Map<String, Object> initViewHolder(View convertView) {
		// The keys "amount", "datetime" and "type" are the ones getViewData reads back. Renaming
		// one here without the other breaks the cast lookup there.
		Map<String, Object> viewHolder = new HashMap<String, Object>();
		viewHolder.put("amount",convertView.findViewById(R.id.cost_billslist_tv_amount));
		viewHolder.put("datetime",convertView.findViewById(R.id.cost_billslist_tv_datetime));
		viewHolder.put("type",convertView.findViewById(R.id.cost_billslist_tv_type));
		return viewHolder;
	}

	@Override
	protected void getViewData(int position,
			Map<String, Object> viewHolder, UserBill data) {
		// Each cast assumes the stored view is a TextView, as set in initViewHolder from the row
		// layout ids.
		TextView amountTv = (TextView) viewHolder.get("amount");
		amountTv.setText(data.getAmount());
		TextView datetimeTv = (TextView) viewHolder.get("datetime");
		datetimeTv.setText(data.getDateTime());
		TextView typeTv = (TextView) viewHolder.get("type");
		typeTv.setText(data.getType());
	}
	
}
