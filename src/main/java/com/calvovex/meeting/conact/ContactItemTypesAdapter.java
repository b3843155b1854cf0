package com.calvovex.meeting.conact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类型选择列表：每行显示类型名称，getItemId返回类型值
 */
public class ContactItemTypesAdapter extends BaseAdapter {
	private Context context;
	private HashMap<Integer, String> types;
	private List<Integer> keys;

	public ContactItemTypesAdapter(Context context, HashMap<Integer, String> types) {
		this.context = context;
		this.types = types;
		// Rows follow HashMap key order, not the numeric order of the types, and the order is
		// fixed when the adapter is built.
		this.keys = new ArrayList<Integer>(types.keySet());
	}

	@Override
	public int getCount() {
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(keys.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The id is the type value itself; the chooser in ContactReview passes it on as the new
		// row's type.
		return keys.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText((String) getItem(position));
		return convertView;
	}
}
