package com.calvovex.meeting.conact;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 群组成员选择列表，点击可移除成员
 */
public class GroupContactChooserAdapter extends ArrayAdapter<ContactInfo> {

	public GroupContactChooserAdapter(Context context, List<ContactInfo> contacts) {
		super(context, android.R.layout.simple_list_item_1, contacts);
	}

	public void remove(int position) {
		// The item is removed by object, so when equal items exist the first one goes;
		// ArrayAdapter then refreshes the list.
		remove(getItem(position));
	}
}
