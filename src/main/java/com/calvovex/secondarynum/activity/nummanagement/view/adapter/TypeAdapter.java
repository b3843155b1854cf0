package com.calvovex.secondarynum.activity.nummanagement.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.nummanagement.module.NumberType;
import com.pririra.android.common.view.adapter.SimpleDataAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 号码类型列表,选中的一行以numbertype_listitem_selected为背景
 */
public class TypeAdapter extends SimpleDataAdapter<NumberType> {

	/**
	 * -1 means no row is selected.
	 */
	private int selected = -1;

	public TypeAdapter(Context context, List<NumberType> types, int layout) {
		super(context, types, layout);
	}

	/**
	 * The list must be refreshed for the new selection to show.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}

	@Override
	public Map<String, Object> initViewHolder(View convertView) {
		Map<String, Object> viewHolder = new HashMap<String, Object>();
		viewHolder.put("view", convertView);
		viewHolder.put("name", convertView.findViewById(R.id.nummanagerment_secondnumtypechoose_listitem_tv_numbertypename));
		viewHolder.put("description",
				convertView.findViewById(R.id.nummanagerment_secondnumtypechoose_listitem_tv_numbertypedescription));
		return viewHolder;
	}

	@Override
	public void getViewData(int position, Map<String, Object> viewHolder, NumberType data) {
		((TextView) viewHolder.get("name")).setText(data.getName());
		((TextView) viewHolder.get("description")).setText(data.getDescription());
		((View) viewHolder.get("view")).setBackgroundResource(position == selected ? R.drawable.numbertype_listitem_selected : 0);
	}
}
