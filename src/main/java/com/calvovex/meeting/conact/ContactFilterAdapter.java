package com.calvovex.meeting.conact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 可勾选的联系人列表（删除联系人对话框）；勾选的是行位置
 */
public class ContactFilterAdapter extends BaseAdapter {
	private Context context;
	private List<ContactInfo> contactList = new LinkedList<ContactInfo>();
	/**
	 * These are row positions, not contact ids, and they only stay valid while contactList is
	 * unchanged.
	 */
	private List<Integer> checkedIds = new LinkedList<Integer>();

	public ContactFilterAdapter(Context context) {
		this.context = context;
	}

	public void setContactList(List<ContactInfo> contactList) {
		this.contactList = contactList;
		// Checks are cleared with each new list; otherwise old positions would point at other
		// contacts.
		checkedIds.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.checkable_label, parent, false);
		}
		((TextView) view.findViewById(R.id.label)).setText(contactList.get(position).getName());
		((CheckBox) view.findViewById(R.id.contentCheck)).setChecked(checkedIds.contains(position));
		return view;
	}

	public List<Integer> getCheckedIds() {
		return checkedIds;
	}

	public List<String> getCheckedContactIds() {
		List<String> ids = new LinkedList<String>();
		// Each position must lie inside contactList; a stale position throws.
		for (int position : checkedIds) {
			ids.add(contactList.get(position).getId());
		}
		return ids;
	}
}
