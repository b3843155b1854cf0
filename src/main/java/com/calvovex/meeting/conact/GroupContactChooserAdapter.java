package com.calvovex.meeting.conact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 群组成员选择列表，点击可移除成员
 */
public class GroupContactChooserAdapter extends ArrayAdapter<ContactInfo> {

	public GroupContactChooserAdapter(Context context, List<ContactInfo> contacts) {
		super(context, android.R.layout.simple_list_item_1, contacts);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}

	public void remove(int position) {
		remove(getItem(position));
	}
}
