/*
 * Backs a list of contact groups in which each row can be checked as a whole and also expanded to
 * show its members, each member with its own checkbox. getView builds a group row. When that row
 * is the expanded one, fillGroupContact lays its members into a nested LinearLayout through
 * fillContact and reuses any child views already there. All rows and listeners share three pieces
 * of state: checkedGroupContact maps a group position to the ids of its checked members,
 * contactPhones maps a contact id to the single number chosen for it, and lastShowGroup records
 * which position is expanded. getCheckedGroups and getCheckContact read that state back as group
 * ids and as contacts carrying their chosen number.
 */
package com.calvovex.meeting.conact;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.secondarynum.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description: group adapter
 */

public class GroupCheckableListAdapter extends BaseAdapter {

	private Context context;
	private List<GroupInfo> groupList = new ArrayList<GroupInfo>();
	/**
	 * Keys are row positions in groupList, not group ids, so they only keep their meaning while
	 * groupList keeps its order. A key being present is what makes the group row draw checked,
	 * even when its id list is empty.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<String>> checkedGroupContact = new HashMap<Integer, List<String>>();
	/**
	 * A contact that belongs to two groups has a single entry here, so getCheckContact returns it
	 * once.
	 */
	private Map<String, String> contactPhones = new HashMap<String, String>(); // contact id - check
																				// phone no
	private int lastShowGroup = -1; // -1 hidden
	private String TAG = "GroupCheckableListAdapter";

	public GroupCheckableListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return groupList.size();
	}

	@Override
	public Object getItem(int position) {
		return groupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int groupIndex, View convertView, ViewGroup parent) {

		// A recycled row still holds the member children of whichever group last used it;
		// fillGroupContact reuses those children or hides them.
		View groupView = null;
		if (convertView != null) {
			groupView = convertView;
		} else {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			groupView = li.inflate(R.layout.group_checkable_list_layout, null);
			groupView.setFocusable(true);
		}

		final LinearLayout groupContactList = (LinearLayout) groupView
				.findViewById(R.id.groupContactList);
		final CheckBox checkBox = (CheckBox) groupView.findViewById(R.id.groupCheck);
		// The group checkbox only reflects whether the position is a key in checkedGroupContact,
		// so a group with just one member ticked by hand also shows as checked.
		if (checkedGroupContact.containsKey(groupIndex)) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}

		final ImageView operationbut = (ImageView) groupView.findViewById(R.id.groupContactImg);
		// Only one group is expanded at a time. Any other position is collapsed here, which also
		// covers a recycled row that was expanded for a different group.
		if (lastShowGroup == groupIndex) {
			if (checkedGroupContact.containsKey(groupIndex)
					&& checkedGroupContact.get(groupIndex) == null) {

			}
			fillGroupContact(groupIndex, groupContactList);
			groupContactList.setVisibility(View.VISIBLE);
			operationbut.setImageResource(R.drawable.operation_show);
		} else {
			groupContactList.setVisibility(View.GONE);
			operationbut.setImageResource(R.drawable.operation);
		}

		// Toggles the member list and keeps lastShowGroup in step, so the expanded state survives
		// scrolling and getView redraws the same group open.
		operationbut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (groupContactList.getVisibility() == View.GONE) {
					fillGroupContact(groupIndex, groupContactList);
					showGroup(groupIndex);
					groupContactList.setVisibility(View.VISIBLE);
					operationbut.setImageResource(R.drawable.operation_show);
				} else {
					groupContactList.setVisibility(View.GONE);
					hideGroup(groupIndex);
					operationbut.setImageResource(R.drawable.operation);
				}

			}
		});

		checkBox.setOnClickListener(null);
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checking a group at once selects every member whose stored numbers hold no
				// comma, that is, exactly one number. Members with several numbers are left out
				// and must be picked one by one in the member list.
				if (checkBox.isChecked()) {
					boolean hasMultiNo = false;
					List<String> tmpGroupContactIds = new LinkedList<String>();
					GroupInfo tmpGroup = new GroupInfo(context);
					List<ContactInfo> tmpContactList = tmpGroup.getGroupContact(groupList.get(
							groupIndex).getId());
					for (ContactInfo tmpContact : tmpContactList) {
						if (!tmpContact.getPhoneNos().contains(",")) {
							contactPhones.put(tmpContact.getId(), tmpContact.getPhoneNos());
							tmpGroupContactIds.add(tmpContact.getId());
						} else {
							hasMultiNo = true;
						}
					}
					// Replaces any earlier id list for this position with the single-number
					// members found above.
					checkedGroupContact.put(groupIndex, tmpGroupContactIds);

					if (lastShowGroup == groupIndex) {
						fillGroupContact(groupIndex, groupContactList);
						showGroup(groupIndex);
						groupContactList.setVisibility(View.VISIBLE);
					}
					// When some members have several numbers, the user is told so and the member
					// list is opened, so a number can be chosen for each of them.
					if (hasMultiNo) {
						UiUtils.showConfirmDialog(context, R.string.confirmLabel,
								R.string.multiNoMsg, R.string.hintTitle);

						if (groupContactList.getVisibility() == View.GONE) {
							groupContactList.setVisibility(View.VISIBLE);
							fillGroupContact(groupIndex, groupContactList);
							showGroup(groupIndex);
							groupContactList.setVisibility(View.VISIBLE);
						}
					}

				} else {
					// Unchecking drops the chosen number of every id listed for this group, then
					// drops the group entry, then collapses the list; lastShowGroup is left
					// unchanged.
					if (checkedGroupContact.containsKey(groupIndex)) {
						for (String tmpContactId : checkedGroupContact.get(groupIndex)) {
							contactPhones.remove(tmpContactId);
						}
						checkedGroupContact.remove(groupIndex);
						groupContactList.setVisibility(View.GONE);
					}
				}

				// Brings the expand icon in line with whatever visibility the branches above left.
				if (groupContactList.getVisibility() == View.GONE) {
					operationbut.setImageResource(R.drawable.operation);
				} else {
					operationbut.setImageResource(R.drawable.operation_show);
				}
			}
		});

		// set name
		TextView groupName = (TextView) groupView.findViewById(R.id.groutName);
		// Label example: a group named Team with 4 members shows as "Team( 4 )".
		groupName.setText(groupList.get(groupIndex).getName() + "( "
				+ groupList.get(groupIndex).getMemberCount() + " )");

		if (groupIndex % 2 == 0) {
			groupView.setBackgroundColor(context.getResources().getColor(
					R.color.conference_list_even));
		} else {
			groupView.setBackgroundColor(context.getResources().getColor(
					R.color.conference_list_odd));
		}

		return groupView;
	}

	/**
	 * @return the groupList
	 */
	public List<GroupInfo> getGroupList() {
		return groupList;
	}

	/**
	 * @param groupList
	 *            the groupList to set
	 */
	public void setGroupList(List<GroupInfo> groupList) {
		// The new list is used as given; checkedGroupContact still holds positions that referred
		// to the old list.
		this.groupList = groupList;
	}

	/**
	 * @return the checkedGroup
	 */
	public Map<Integer, List<String>> getCheckedGroup() {
		return checkedGroupContact;
	}

	/**
	 * @param checkedGroup
	 *            the checkedGroup to set
	 */
	public void setCheckedGroup(Map<Integer, List<String>> checkedGroup) {
		this.checkedGroupContact = checkedGroup;
	}

	/**
	 * @param group
	 *            position of the group to drop from the checked groups
	 */
	public void removeId(Integer group) {
		this.checkedGroupContact.remove(group);
	}

	/**
	 * Binds one member row. recycle tells whether contactItem is already a child of contactList;
	 * only a new view gets the indent and is appended, so the order of calls in fillGroupContact
	 * fixes the order of members on screen.
	 */
	public void fillContact(LinearLayout contactList, View contactItem, ContactInfo contact,
			int contactIndex, int groupIndex, boolean recycle) {
		// A reused child may have been hidden by an earlier fillGroupContact call for a group with
		// fewer members.
		contactItem.setVisibility(View.VISIBLE);
		// Numbers are loaded lazily and cached on the contact as one comma-joined string. Later
		// code tells that a contact has several numbers by looking for the comma.
		if (contact.getPhoneNos() == null) {
			contact.setPhoneNos(StringUtils.join(
					ContactInfo.getPhoneList(context, contact.getId()), ","));
		}
		CheckBox checkBox = (CheckBox) contactItem.findViewById(R.id.contactCheck);
		// The row tag holds the contact id and the checkbox tag holds the name;
		// GroupContactListener reads both when a number is picked.
		contactItem.setTag(contact.getId());
		checkBox.setOnClickListener(null);
		checkBox.setOnClickListener(new GroupContactListener(groupIndex, contact.getId()));
		checkBox.setTag(contact.getName()); // set contact name

		TextView contactPhoneNo = (TextView) contactItem.findViewById(R.id.contactPhoneNo);
		contactPhoneNo.setText(contact.getPhoneNos());

		TextView contactName = (TextView) contactItem.findViewById(R.id.contactName);
		List<String> groupContactNos = checkedGroupContact.get(groupIndex);
		// The box is ticked only when a number is stored for the contact and its id is also listed
		// under this group, so the same contact can show unticked in another group.
		checkBox.setChecked(false);

		String selectedContactNo = contactPhones.get(contact.getId());
		if (selectedContactNo != null) {
			if (groupContactNos != null) {
				// reset
				if (groupContactNos.contains(contact.getId())) {
					checkBox.setChecked(true);
				}
			}
		}
		// For a contact with several numbers and a stored choice, the chosen number is appended to
		// the name. It is found by comparing each comma-separated number with the stored one; for
		// example, numbers "111,222" with 222 chosen show as "Name (222)".
		if (contactPhones.get(contact.getId()) != null && contact.getPhoneNos().indexOf(",") > 0) {
			BaseHelper.log(TAG, "Contact name=" + contact.getName() + " ,  numbers-------> "
					+ contact.getPhoneNos() + "contactId=" + contact.getId() + "");
			String[] tmpPhones = contact.getPhoneNos().split(",");
			for (String tmpPhone : tmpPhones) {
				if (contactPhones.get(contact.getId()).equals(tmpPhone)) {
					contactName.setText(contact.getName() + " (" + tmpPhone + ")");
					break;
				}
			}
		} else {
			contactName.setText(contact.getName());
		}

		if (contactIndex % 2 == 0) {
			contactItem.setBackgroundColor(context.getResources().getColor(
					R.color.conference_list_even));
		} else {
			contactItem.setBackgroundColor(context.getResources().getColor(
					R.color.conference_list_odd));
		}

		if (!recycle) {
			contactItem.setPadding(20, 0, 0, 0);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			contactList.addView(contactItem, layoutParams);
		}
	}

	/**
	 * Loads the members of the group at groupIndex from GroupInfo again on every call. Existing
	 * children are reused first, missing ones are inflated, and surplus ones are hidden rather
	 * than removed.
	 */
	@SuppressWarnings("deprecation")
	public void fillGroupContact(int groupIndex, final LinearLayout groupContactList) {
		// fill contact list
		GroupInfo checkedGroup = new GroupInfo(context);
		List<ContactInfo> groupContacts = checkedGroup.getGroupContact(groupList.get(groupIndex)
				.getId());
		BaseHelper.log(TAG, "group has " + groupContacts.size() + " members");
		int childCount = groupContactList.getChildCount();
		int contactsCount = groupContacts.size();

		// Example: 5 existing children and 3 members reuse children 0 to 2 and hide 3 and 4; 2
		// children and 5 members reuse children 0 and 1 and inflate three more.
		int recycleCount = Math.min(childCount, contactsCount); // recycle view count
		int totalIndex = 0;
		for (int i = 0; i < recycleCount; i++, totalIndex++) {
			View groupContact = groupContactList.getChildAt(i);
			fillContact(groupContactList, groupContact, groupContacts.get(i), totalIndex,
					groupIndex, true);
		}
		// Only used when members outnumber children, and in that case it equals contactsCount
		// minus childCount.
		int leftCount = Math.abs(contactsCount - recycleCount); // new create view count
		BaseHelper.log(TAG, "recycle item : " + recycleCount + ", leftCount=" + leftCount);
		if (recycleCount < contactsCount) { // create new view
			for (int i = 0; i < leftCount; i++, totalIndex++) {
				LayoutInflater li = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View groupContact = li.inflate(R.layout.contact_list_item, null);
				fillContact(groupContactList, groupContact, groupContacts.get(totalIndex), totalIndex,
						groupIndex, false);
			}
			BaseHelper.log(TAG, "new create item : " + leftCount);
		}
		// Zero or negative when no child is surplus. When it is positive, totalIndex equals
		// contactsCount, which is the position of the first surplus child.
		int leftViewCount = childCount - contactsCount; // set invisible view count
		if (leftViewCount > 0) {
			for (int i = 0; i < leftViewCount; i++) {
				groupContactList.getChildAt(totalIndex + i).setVisibility(View.GONE);
			}
			BaseHelper.log(TAG, "set invisible item : " + leftViewCount);
		}
		groupContactList.setVisibility(View.VISIBLE);
	}

	/**
	 * mark listView position show
	 * 
	 * @param groupIndex
	 */
	public void showGroup(int groupIndex) {
		this.lastShowGroup = groupIndex;
	}

	/**
	 * mark listView position hide
	 * 
	 * @param groupIndex
	 */
	public void hideGroup(int groupIndex) {
		// Clears the expanded mark whatever groupIndex is passed.
		this.lastShowGroup = -1;
	}

	/**
	 * @return the position of the shown group, -1 if none
	 */
	public int getGroupVisibility() {
		return this.lastShowGroup;
	}

	/**
	 * @return the checkedGroupId
	 */
	public String[] getCheckedGroups() {
		// Each checked position is turned into the id of the group now at that position. The order
		// follows HashMap iteration and is not defined.
		String[] tmpIds = new String[checkedGroupContact.size()];
		int index = 0;
		for (int i : checkedGroupContact.keySet()) {
			tmpIds[index++] = groupList.get(i).getId();
		}
		return tmpIds;
	}

	/**
	 * @return the checkContact
	 */
	public List<ContactInfo> getCheckContact() {
		// Each result is a fresh query of the contact by id, with its numbers overwritten by the
		// single chosen one, so a contact with several numbers comes back carrying only the number
		// that was picked.
		List<ContactInfo> resultList = new LinkedList<ContactInfo>();
		for (String tmpContactId : contactPhones.keySet()) {
			ContactInfo tmpContact = ContactInfo.queryContact(context, tmpContactId);
			tmpContact.setPhoneNos(contactPhones.get(tmpContactId));
			resultList.add(tmpContact);
		}
		BaseHelper.log(TAG, "Add checkContact  " + resultList.size());
		return resultList;
	}

	/**
	 * Handles a tick on one member checkbox and keeps checkedGroupContact and contactPhones in
	 * step for that group and contact.
	 */
	private class GroupContactListener implements View.OnClickListener {

		private int groupPosition = -1;
		private String contactId = null;

		public GroupContactListener(int groupPosition, String contactId) {
			super();
			this.groupPosition = groupPosition;
			this.contactId = contactId;
		}

		@SuppressLint("UseValueOf")
		@Override
		public void onClick(final View v) {
			// v is the checkbox. Its parent is the member row, whose tag is the contact id and
			// whose phone text is the comma-joined numbers.
			final View view = (View) v.getParent();
			final CheckBox checkBox = (CheckBox) v;
			boolean isChecked = checkBox.isChecked();
			String phoneNo = ((TextView) view.findViewById(R.id.contactPhoneNo)).getText()
					.toString().trim();

			// Creates an empty id list for the group on first use, which also makes the group row
			// draw checked.
			if (checkedGroupContact.get(groupPosition) == null) {
				checkedGroupContact.put(new Integer(groupPosition), new LinkedList<String>());
			}

			final List<String> groupContactList = checkedGroupContact.get(groupPosition);
			if (isChecked) {
				// A contact with several numbers is not selected yet. The box is unticked and a
				// single-choice dialog lists each number as its label, the telephone label and the
				// number. Only a pick in the dialog ticks the box, so closing the dialog without
				// choosing leaves the contact unselected.
				if (phoneNo.indexOf(",") > 0) {
					checkBox.setChecked(false);
					final List<ContactInfo.PhoneInfo> phoneInfoList = ContactInfo.getPhoneDetail(context, view
							.getTag().toString());
					final int phoneListSize = phoneInfoList.size();
					final String phones[] = new String[phoneListSize];

					for (int i = 0; i < phoneListSize; i++) {
						phones[i] = phoneInfoList.get(i).getLabel(context)
								+ context.getString(R.string.telephoneLabel) + " : "
								+ phoneInfoList.get(i).getNumber();
					}

					AlertDialog dialog = new AlertDialog.Builder(context)
							.setTitle(R.string.choosePhone)
							.setSingleChoiceItems(phones, -1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									BaseHelper.log(TAG, "Select no: " + phones[which]);

									// The id is added to the group list only when it is not
									// listed there yet, so a pick does not list it
									// twice.
									if (contactPhones.containsKey(contactId)) {
										if (!groupContactList.contains(contactId)) {
											groupContactList.add(contactId);
										}
										BaseHelper.log(TAG, "Remove group number "
												+ contactPhones.get(contactId));
									} else {
										groupContactList.add(contactId);
									}

									// The picked number replaces any number stored for this
									// contact, and the name label shows it.
									String phoneText = phoneInfoList.get(which).getNumber();
									TextView contactNameView = (TextView) view
											.findViewById(R.id.contactName);
									contactNameView.setText(v.getTag() + "(" + phoneText + ")");
									contactPhones.put(contactId, phoneText);

									dialog.dismiss();
									checkBox.setChecked(true);
								}
							}).create();
					dialog.show();
					return;
				}
				// A single-number contact is selected with its whole trimmed phone text as the
				// chosen number.
				if (!groupContactList.contains(contactId)) {
					groupContactList.add(contactId);
				}
				contactPhones.put(contactId, phoneNo);
			} else {
				// Unticking removes the contact from this group's list and drops its chosen
				// number. The group key stays even if the list becomes empty.
				if (groupContactList.contains(contactId)) {
					groupContactList.remove(contactId);
					contactPhones.remove(contactId);
				}
				BaseHelper.log(TAG, "Remove contact number " + contactPhones.get(contactId)
						+ ", contactId=" + contactId);
				contactPhones.remove(contactId);
			}

		}
	}

}
