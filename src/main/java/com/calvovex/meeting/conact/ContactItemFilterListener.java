package com.calvovex.meeting.conact;

import android.view.View;
import android.widget.AdapterView;

import com.calvovex.util.ContactNoFilterHolder;

/**
 * 点击联系人行时切换其勾选状态
 */
public class ContactItemFilterListener implements AdapterView.OnItemClickListener {

	private ContactNoFilterAdapter adapter;

	public ContactItemFilterListener(ContactNoFilterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This is a toggle: a checked position is removed and an unchecked one added, so each
		// position appears at most once.
		boolean checked = adapter.getCheckedIds().contains(position);
		if (checked) {
			adapter.removeId(position);
		} else {
			adapter.getCheckedIds().add(position);
		}
		((ContactNoFilterHolder) view.getTag()).getCheck().setChecked(!checked);
	}
}
