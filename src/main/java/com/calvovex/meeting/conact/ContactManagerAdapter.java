package com.calvovex.meeting.conact;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.calvovex.meeting.widgets.SideBar;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.util.BitMapUtil;
import com.calvovex.util.ViewHolder;

import java.util.LinkedList;
import java.util.List;

/**
 * 联系人本适配器：每行一个联系人，每个首字母的第一行显示字母标题；分节与SideBar的字母一致
 */
public class ContactManagerAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private List<ContactInfo> contactList;
	private List<Integer> checkedIds = new LinkedList<Integer>();
	private String selectedContactId = "-1";

	public ContactManagerAdapter(Context context, List<ContactInfo> contactList) {
		this.context = context;
		this.contactList = contactList;
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	@Override
	public ContactInfo getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.contact_info_section, parent, false);
			view.setTag(new ViewHolder(view));
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		ContactInfo contact = getItem(position);
		String letter = SideBar.LETTERS[getSectionForPosition(position)];
		// A row shows the letter header only when it starts a new section, so the list must be
		// sorted by alias to get one header per letter.
		boolean header = position == 0 || getSectionForPosition(position - 1) != getSectionForPosition(position);
		holder.getText().setText(letter);
		holder.getText().setVisibility(header ? View.VISIBLE : View.GONE);
		holder.getLineView().setVisibility(header ? View.VISIBLE : View.GONE);
		holder.getContactName().setText(contact.getName());
		holder.getImage().setVisibility(contact.getId().equals(selectedContactId) ? View.VISIBLE : View.GONE);
		// A missing photo falls back to the default head image.
		Bitmap photo = contact.getContactPhoto(context, ContactInfo.PHOTO_SIZE);
		if (photo != null) {
			holder.getPhoto().setImageBitmap(BitMapUtil.toRoundBitmap(photo));
		} else {
			holder.getPhoto().setImageResource(R.drawable.head_photo);
		}
		return view;
	}

	public void selectItem(String contactId) {
		selectedContactId = contactId;
		notifyDataSetChanged();
	}

	/** 长按删除时选中的行位置 */
	public List<Integer> getCheckedIds() {
		return checkedIds;
	}

	public List<String> getCheckedContactIds() {
		List<String> ids = new LinkedList<String>();
		for (int position : checkedIds) {
			// Positions must still be valid for the current list.
			ids.add(getItem(position).getId());
		}
		return ids;
	}

	@Override
	public Object[] getSections() {
		return SideBar.LETTERS;
	}

	/** 该字母的第一行，没有则为-1 */
	@Override
	public int getPositionForSection(int section) {
		// This is a linear scan for the first row in the section; -1 tells SideBar not to move the
		// list.
		for (int i = 0; i < contactList.size(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		String alias = getItem(position).getAlias();
		// A null or empty alias goes to '#'. For example, alias "zhang" gives section 25 ('Z'),
		// and "3abc" gives 26, the last entry ('#').
		char first = alias == null || alias.length() == 0 ? '#' : Character.toUpperCase(alias.charAt(0));
		return first >= 'A' && first <= 'Z' ? first - 'A' : SideBar.LETTERS.length - 1;
	}
}
