/*
 * Backs a sectioned contact picker list. setContactList flattens a ContactInfo list into contents,
 * a sequence of header rows and contact rows grouped by the upper-cased first character of each
 * alias. The same pass builds sections and sectionPosition for SectionIndexer fast scrolling. A
 * header is added only when the letter rises above the previous header, so grouping follows the
 * order of the input list. checkedIds holds row positions in contents rather than contact indexes,
 * which is why remove translates them back before rebuilding.
 */
package com.calvovex.secondarynum.activity.secondsms.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.meeting.widgets.SectionContent;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.util.BitMapUtil;
import com.calvovex.util.ContactNoFilterHolder;

import java.util.LinkedList;
import java.util.List;

public class SmsAddContactAdapter extends BaseAdapter implements SectionIndexer {

	private static final String TAG = "ContactFilterAdapter";

	/**
	 * The list handed to setContactList, held by reference; remove deletes from it in place.
	 */
	List<ContactInfo> contactList = new LinkedList<ContactInfo>();

	/**
	 * Positions in contents of checked contact rows, not indexes into contactList.
	 */
	List<Integer> checkedIds = new LinkedList<Integer>();

	/**
	 * Flat rows: headers (type 0, contact index -1) and contacts (type 1, index into contactList).
	 */
	List<SectionContent> contents = new LinkedList<SectionContent>();

	String sections[] = null;

	// position for all headers
	int sectionPosition[] = null;

	Context context = null;

	public SmsAddContactAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Counts header rows as well as contacts.
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		boolean res = true;
		for (int i : sectionPosition) {
			if (i == position) {
				res = false;
				break;
			}
		}
		return res;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = mInflater.inflate(R.layout.sms_section_list_item, null);
		}
		SectionContent sc = contents.get(position);
		ContactNoFilterHolder holder = (ContactNoFilterHolder) v.getTag();
		if (holder == null) {
			holder = new ContactNoFilterHolder(v);
		}

		TextView sectionView = holder.getText();
		View layoutView = holder.getLayout();
		View lineView = holder.getLineView();
		// set both to GONE
		sectionView.setVisibility(View.GONE);
		layoutView.setVisibility(View.GONE);

		if (sc.isHeader()) {
			lineView.setVisibility(View.VISIBLE);
			sectionView.setVisibility(View.VISIBLE);
			sectionView.setText(contents.get(position).getHeadLabel()
					+ "");
		} else {
			lineView.setVisibility(View.GONE);
			layoutView.setVisibility(View.VISIBLE);
			fillContact(v, position, holder);
		}

		v.setTag(holder);
		return v;
	}

	/**
	 * Phone numbers are loaded on first display and stored on the ContactInfo as a comma-joined
	 * string, so later binds skip the lookup.
	 */
	public void fillContact(View v, int itemPosition, ContactNoFilterHolder holder) {
		ContactInfo cur = contactList.get(contents.get(itemPosition)
				.getContactIndex());
		if (cur.getPhoneNos() == null) {
			cur.setPhoneNos(StringUtils.join(ContactInfo.getPhoneList(
					context, cur.getId()), ","));
		}
		Bitmap contactImage = cur.getContactPhoto(context, 100);
		// The default photo is set first so a recycled row never keeps the previous contact's
		// picture.
		holder.getImage().setImageResource(R.drawable.head_photo);
		if (contactImage != null) {
			Bitmap contactimage = BitMapUtil.toRoundBitmap(contactImage);
			Drawable d = new BitmapDrawable(contactimage);
			if (contactimage != null) {
				holder.getImage().setImageDrawable(d);
			} else {
				holder.getImage().setImageBitmap(null);
			}
		}

		TextView contactName = holder.getContactName();
		if (cur.getMainPhone() == null) {
			contactName.setText(cur.getName());
		} else {
			contactName.setText(cur.getName() + "("
					+ cur.getMainPhone() + " )");
		}
		TextView contactPhoneNo = holder.getContactPhoneNo();
		contactPhoneNo.setText(cur.getPhoneNos());
		// Parity is taken over contents positions, so header rows shift the even/odd pattern.
		if (itemPosition % 2 == 0) {
			v.setBackgroundColor(context.getResources().getColor(
					R.color.conference_list_even));
		} else {
			v.setBackgroundColor(context.getResources().getColor(
					R.color.conference_list_odd));
		}
	}

	public List<ContactInfo> getContactList() {
		return contactList;
	}

	public void setContactList(List<ContactInfo> contactList1) {
		setContactList(contactList1, new LinkedList<Integer>());
	}

	/**
	 * Example with aliases "anna", "bob", "bill": contents becomes [A-header, anna, B-header, bob,
	 * bill], sections becomes [" ", "A", "B", " "], and sectionPosition becomes [0, 0, 2, 5].
	 */
	public void setContactList(List<ContactInfo> contactList1,
			List<Integer> checkedPosition) {
		// contents is cleared here, and section starts are taken from contents.size().
		contents.clear();
		checkedIds.clear();
		this.contactList = contactList1;
		int size = contactList1.size();
		LinkedList<Integer> sectionTmp = new LinkedList<Integer>();
		LinkedList<String> tempSections = new LinkedList<String>();
		char curHead = ' ';
		int po = 0;
		// Set once a letter past 'Z' appears; after that no more sections are added, and the
		// trailing " " section at the end is skipped.
		boolean headOutRange = false;
		tempSections.add(" ");// default header,with position 0
		sectionTmp.add(0);
		for (int i = 0; i < size; i++) {
			ContactInfo cur = contactList1.get(i);
			// Each alias must be non-empty, or charAt(0) throws.
			char firstLetter = Character.toUpperCase(cur.getAlias().charAt(0));
			BaseHelper
					.log(TAG,
							" firstLetter for " + cur.getName() + "="
									+ firstLetter);
			if (curHead < firstLetter) {
				curHead = firstLetter;
				// Letters below 'A', such as digits, still get header rows but no index section.
				if (curHead >= 'A' && !headOutRange) {
					tempSections.add(curHead + "");
					sectionTmp.add(contents.size());
					if (firstLetter > 'Z') {
						tempSections.add(" ");
						sectionTmp.add(po);
						headOutRange = true;
					}
				}
				BaseHelper.log(TAG,
						"come to " + curHead + " at " + contents.size());
				po++;
				contents.add(new SectionContent((byte) 0, -1, curHead));
			}
			// checkedPosition holds contact indexes, and each is converted to the row position
			// this contact is about to take.
			if (checkedPosition.contains(i)) {
				checkedIds.add(contents.size());
			}
			contents.add(new SectionContent((byte) 1, i, firstLetter));
			po++;
		}
		if (curHead <= 'Z') {
			tempSections.add(" ");
			sectionTmp.add(po);
		}
		int sectionSize = tempSections.size();
		sections = new String[sectionSize];
		sectionPosition = new int[sectionSize];
		for (int i = 0; i < sectionSize; i++) {
			sectionPosition[i] = sectionTmp.get(i);
		}
		tempSections.toArray(sections);
		if (contactList != null) {
			this.notifyDataSetChanged();
		}
	}

	public ContactInfo getContactAt(int position) {
		return contactList.get(contents.get(position).getContactIndex());
	}

	public void remove(ContactInfo cI) {
		// An unknown contact only triggers a refresh.
		int removed = contactList.indexOf(cI);
		if (removed < 0) {
			this.notifyDataSetChanged();
			return;
		}
		List<Integer> checkedPosition = new LinkedList<Integer>();
		for (int i : checkedIds) {
			int idx = contents.get(i).getContactIndex();
			if (idx != removed) {
				// Checked indexes after the removed one shift down by one: with 1 and 3 checked
				// and 2 removed, 1 and 2 are kept.
				checkedPosition.add(idx > removed ? idx - 1 : idx);
			}
		}
		contactList.remove(removed);
		setContactList(contactList, checkedPosition);
	}

	public List<Integer> getCheckedIds() {
		return checkedIds;
	}

	public void setCheckedIds(List<Integer> checkedIds) {
		this.checkedIds = checkedIds;
	}

	/**
	 * Because the argument is an Integer, this removes that value from the list, not the element
	 * at that index.
	 */
	public void removeId(Integer id) {
		checkedIds.remove(id);
	}

	/**
	 * Maps each checked row position through contents to its contact.
	 */
	public List<ContactInfo> getCheckedContacts() {
		BaseHelper.log(TAG, checkedIds.toString());
		List<ContactInfo> tmpList = new LinkedList<ContactInfo>();
		for (int i : checkedIds) {
			ContactInfo tmpContact = contactList.get(contents.get(i)
					.getContactIndex());
			tmpList.add(tmpContact);
		}
		return tmpList;
	}

	@Override
	public int getPositionForSection(int section) {
		// Sections below zero map to 0; in-range sections return their stored row position.
		if (section >= sectionPosition.length) {
			return sectionPosition.length - 1;
		}
		if (section < 0) {
			return 0;
		}

		return sectionPosition[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		int i = 0;
		// Scans for the range [start, next start) that holds the position; with [0, 0, 2, 5],
		// position 3 gives section 2, and positions past the last start return the final index.
		for (; i < sections.length - 1; i++) {
			if (position >= sectionPosition[i]
					&& position < sectionPosition[i + 1]) {
				return i;
			}
		}
		return i;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}
}
