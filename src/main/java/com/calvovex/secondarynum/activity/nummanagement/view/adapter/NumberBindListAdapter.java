package com.calvovex.secondarynum.activity.nummanagement.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.calvovex.secondarynum.activity.R;
import com.pririra.android.common.view.adapter.SimpleDataAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可绑定的第二号码列表,单选,默认选中第一个
 */
public class NumberBindListAdapter extends SimpleDataAdapter<String> {

	/**
	 * Defaults to 0, so the first row starts checked. Callers must refresh the list after changing
	 * it.
	 */
	private int selectedPosition;

	public NumberBindListAdapter(List<String> numbers, Context context) {
		super(context, numbers, R.layout.nummanagerment_secondnumbind_listitem);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public Map<String, Object> initViewHolder(View convertView) {
		Map<String, Object> viewHolder = new HashMap<String, Object>();
		viewHolder.put("number", convertView.findViewById(R.id.nummanagerment_secondnumbind_listitem_rb_number));
		return viewHolder;
	}

	@Override
	public void getViewData(int position, Map<String, Object> viewHolder, String data) {
		RadioButton numberRb = (RadioButton) viewHolder.get("number");
		numberRb.setText(data);
		// Set on every bind so that recycled rows drop a stale check.
		numberRb.setChecked(position == selectedPosition);
	}
}
