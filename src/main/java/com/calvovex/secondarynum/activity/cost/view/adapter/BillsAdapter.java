/*
 * Binds UserBill rows for a SimpleDataAdapter built from a given list and row layout. It uses the
 * same view ids and holder keys as BillsListActivity, so both show a bill's amount, date time and
 * type the same way.
 */
package com.calvovex.secondarynum.activity.cost.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.cost.entity.UserBill;
import com.pririra.android.common.view.adapter.SimpleDataAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillsAdapter extends SimpleDataAdapter<UserBill> {
	
	public BillsAdapter(Context context, List<UserBill> dataList, int resource) {
		super(context, dataList, resource);
	}

	@Override
	public Map<String, Object> initViewHolder(View convertView) {
		// Holder keys must match the lookups in getViewData below. The view ids come from the
		// bills list item layout, so the resource passed in must contain them.
		Map<String, Object> viewHolder = new HashMap<String, Object>();
		viewHolder.put("amount",convertView.findViewById(R.id.cost_billslist_tv_amount));
		viewHolder.put("datetime",convertView.findViewById(R.id.cost_billslist_tv_datetime));
		viewHolder.put("type",convertView.findViewById(R.id.cost_billslist_tv_type));
		return viewHolder;
	}

	@Override
	public void getViewData(int position,
			Map<String, Object> viewHolder, UserBill data) {
		// Each text is set straight from the bill's getter, with no formatting added here.
		TextView amountTv = (TextView) viewHolder.get("amount");
		amountTv.setText(data.getAmount());
		TextView datetimeTv = (TextView) viewHolder.get("datetime");
		datetimeTv.setText(data.getDateTime());
		TextView typeTv = (TextView) viewHolder.get("type");
		typeTv.setText(data.getType());
	}

}
