/*
 * Lists contacts by name and shows the detail button only on the row whose contact id matches
 * selectedContactId, with "-1" meaning no selection. selectItem and clearSelect change that id and
 * redraw; refresh and clear change the list and redraw.
 */
package com.calvovex.meeting.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.secondarynum.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ContactSimpleAdapter extends BaseAdapter {
	private static final String NONE = "-1";
	Context context = null;
	List<ContactInfo> contactList = new ArrayList<ContactInfo>();
	private String selectedContactId = "-1";
	
	public ContactSimpleAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.contactList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup agr) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.contact_simple_item, null);
		}
		
		ContactInfo  contact  =  this.contactList.get(position);
		TextView     contactName = (TextView)convertView.findViewById(R.id.contactName);
		
		contactName.setText(contact.getName());
		View detailBut = convertView.findViewById(R.id.contactDetail);
		// Set on every bind because recycled rows keep the detail button visibility of their
		// previous contact.
		if (contact.getId().equals(this.selectedContactId)) {
			detailBut.findViewById(R.id.contactDetail).setVisibility(View.VISIBLE);
		} else {
			detailBut.setVisibility(View.GONE);
		}
				
		return convertView;
	}

	public List<ContactInfo> getContactList() {
		return contactList;
	}

	public void setContactList(List<ContactInfo> contactList) {
		// Keeps the caller's list by reference and does not notify; refresh does both, and clear
		// empties this same list.
		this.contactList = contactList;
	}
	
	public void refresh(List<ContactInfo> contactList) {
		this.setContactList(contactList);
		this.notifyDataSetChanged();
	}

	public void selectItem(String contactId) {
		this.selectedContactId = contactId;
		this.notifyDataSetChanged();
	}
	
	public void clearSelect() {
		// Notifies only when a selection existed, avoiding a redraw when nothing changes.
		if (!this.selectedContactId.equals(NONE)) {
			this.selectedContactId = NONE;
			this.notifyDataSetChanged();
		}
	}
	
	public void clear() {
		this.contactList.clear();
		this.notifyDataSetChanged();
	}
}
