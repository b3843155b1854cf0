package com.calvovex.meeting.conact;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.calvovex.secondarynum.activity.R;

/**
 * 点击群组行时切换勾选
 */
public class GroupListFilterListener implements AdapterView.OnItemClickListener {
	private GroupAdapter adapter;

	public GroupListFilterListener(GroupAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox check = (CheckBox) view.findViewById(R.id.contentCheck);
		// The box is flipped first and its new state is then stored, so the view and the adapter
		// agree.
		check.setChecked(!check.isChecked());
		adapter.setChecked(position, check.isChecked());
	}
}
