package com.calvovex.meeting.conact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.calvovex.secondarynum.activity.secondsms.view.adapter.SmsAddContactAdapter;
import com.calvovex.util.ContactNoFilterHolder;

/**
 * 按字母分段、可勾选的联系人列表（多方通话、分组编辑）；勾选的是列表中的位置
 */
public class ContactNoFilterAdapter extends SmsAddContactAdapter {

	public ContactNoFilterAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		CheckBox check = ((ContactNoFilterHolder) v.getTag()).getCheck();
		// The old listener is removed before setChecked; otherwise restoring a recycled row's
		// state would fire it and change the checked set for a different position.
		check.setOnCheckedChangeListener(null);
		check.setChecked(getCheckedIds().contains(position));
		// GroupEdit toggles only the box, so the checked set follows it
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton box, boolean checked) {
				// Integer.valueOf makes this remove the value, not the element at that index, so a
				// position is never held twice.
				getCheckedIds().remove(Integer.valueOf(position));
				if (checked) {
					getCheckedIds().add(position);
				}
			}
		});
		return v;
	}
}
