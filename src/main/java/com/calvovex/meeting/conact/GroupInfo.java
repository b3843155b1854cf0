/*
 * Wraps the Android contacts provider's contact groups and their group-membership data rows: it
 * lists, creates, renames, rebuilds and deletes groups, and reads or changes their members.
 * getAllGroup merges groups with the same title into one GroupInfo whose id joins their row ids
 * with GROUP_DELIM. Most other methods split that id again, though some treat it as one row id and
 * addMemberShip uses only its first part. A Context must be supplied through the constructor,
 * initContext or setContext before any provider call. createGroup stores the new row id in id, and
 * createNewGroup then uses it for the membership rows.
 */
package com.calvovex.meeting.conact;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Groups;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupInfo {
	private static final Uri GROUP_URI = Groups.CONTENT_URI;
	/**
	 * Joins several group row ids into one id string, e.g. "3,7" for two groups that share a
	 * title.
	 */
	public static final String GROUP_DELIM = ",";
	private static final String TAG = "GroupInfo";
	private String name;
	private String note;
	private String id;
	/**
	 * Kept as text; getAllGroup parses it with Integer.parseInt when it adds the counts of
	 * same-titled groups.
	 */
	private String memberCount = "0";
	/**
	 * The account defaults come from ContactInfo; if accountName is null, createGroup matches only
	 * groups whose account name and type are both null.
	 */
	private String accountType = ContactInfo.ACCOUNT_TYPE;
	private String accountName = ContactInfo.ACCOUNT_NAME;
	private Context context;
	private String allName;

	public GroupInfo() {

	}

	public GroupInfo(Context context) {
		this.context = context;
	}

	public GroupInfo(String name, String note, String id, String memberCount,
			String accountName, String accountType) {
		this.name = name;
		this.note = note;
		this.id = id;
		this.memberCount = memberCount;
		this.accountName = accountName;
		this.accountType = accountType;
	}

	public void initContext(Context context) {
		this.context = context;
	}

	public String getAllName() {
		return allName;
	}

	public void setAllName(String allName) {
		this.allName = allName;
	}

	/**
	 * Returns one entry per distinct title, in title order, with member counts summed and row ids
	 * joined when titles repeat.
	 */
	public List<GroupInfo> getAllGroup() {
		List<GroupInfo> groupList = new ArrayList<GroupInfo>();
		// Maps a title to its index in groupList, so a later row with the same title can be merged
		// into the entry already added.
		Map<String, Integer> namePositions = new HashMap<String, Integer>();

		Uri groupUri = Groups.CONTENT_URI;
		String[] groupColumns = { Groups.TITLE, Groups.NOTES, Groups._ID,
				Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE };
		// Skips rows whose DELETED flag is 1 and sorts by title; columns 1 to 4 below are read by
		// position, so they depend on this projection order.
		Cursor cursor = context.getContentResolver().query(groupUri,
				groupColumns, Groups.DELETED + "!=?", new String[] { "1" },
				Groups.TITLE);

		if (cursor.moveToFirst()) {
			do {

				String groupName = cursor.getString(cursor
						.getColumnIndex(Groups.TITLE));

				String groupNote = cursor.getString(1);
				String groupId = cursor.getString(2);
				String accountName = cursor.getString(3);
				String accountType = cursor.getString(4);
				String count = "0";

				String[] projection = { Groups.SUMMARY_COUNT, Groups._ID };
				Uri geturi = Groups.CONTENT_SUMMARY_URI;
				// Reads SUMMARY_COUNT for this one group; if the summary has no row, count stays
				// "0".
				String where1 = Groups._ID + "=? \t";
				Cursor membersCursor = context.getContentResolver().query(
						geturi, projection, where1, new String[] { groupId },
						null);

				if (membersCursor.moveToFirst()) {
					// 可能有同名联系人组
					count = membersCursor.getString(0);
				}
				membersCursor.close();

				BaseHelper.log(TAG, " Group: " + groupName
						+ ", has contacts : " + count + ", groupNote=="
						+ groupNote);
				// Example: title "A" with id 3 and 2 members, then "A" with id 7 and 5 members,
				// gives one entry with id "3,7" and count "7".
				if (namePositions.containsKey(groupName)) {
					GroupInfo tmpGroup = groupList.get(namePositions
							.get(groupName));

					// 同名组，计算成员数
					int countPlus = Integer.parseInt(tmpGroup.getMemberCount())
							+ Integer.parseInt(count);
					tmpGroup.setMemberCount(countPlus + "");

					// 设置名单组ID
					tmpGroup.setId(tmpGroup.getId()+ GroupInfo.GROUP_DELIM + groupId);
					// In a do-while loop, continue still runs cursor.moveToNext(), so the rest of
					// the rows are read.
					continue;
				} else {
					groupList.add(new GroupInfo(groupName, groupNote, groupId,
							count, accountName, accountType));
					namePositions.put(groupName, groupList.size() - 1);
				}

			} while (cursor.moveToNext());
		}

		cursor.close();

		return groupList;
	}

	/**
	 * Each element may itself be a joined id, which the single-id overload splits; a contact in
	 * several of the groups is added once for each.
	 */
	public List<ContactInfo> getGroupContact(String[] groupIds) {
		List<ContactInfo> contactList = new LinkedList<ContactInfo>();
		for (String tmpGroupId : groupIds) {
			for (ContactInfo tmpContact : getGroupContact(tmpGroupId)) {
				contactList.add(tmpContact);
			}
		}
		return contactList;
	}

	/**
	 * Returns the CONTACT_ID of each group-membership row; groupId is passed as a single row id
	 * and is not split on GROUP_DELIM.
	 */
	public List<String> getGroupContactIds(String groupId) {
		List<String> contactList = new LinkedList<String>();
		Uri memberShipUri = ContactsContract.Data.CONTENT_URI;
		String[] memberShipColumns = { ContactsContract.Data.CONTACT_ID };
		String memberShipQuerySelection = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
				+ "=? and "
				+ ContactsContract.Data.MIMETYPE + "=?";

		Cursor memberShipCursor = context.getContentResolver().query(
				memberShipUri,
				memberShipColumns,
				memberShipQuerySelection,
				new String[] {
						groupId,
						ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE },
				null);

		if (memberShipCursor.moveToFirst()) {
			do {
				contactList.add(memberShipCursor.getString(0));
			} while (memberShipCursor.moveToNext());
		}

		return contactList;
	}

	/**
	 * Splits a joined id and queries the membership rows of each part; ContactInfo.queryContact
	 * loads each contact, and any null result is left out.
	 */
	public List<ContactInfo> getGroupContact(String groupId) {
		List<ContactInfo> contactList = new LinkedList<ContactInfo>();

		Uri memberShipUri = ContactsContract.Data.CONTENT_URI;
		String[] memberShipColumns = { ContactsContract.Data.CONTACT_ID,
				ContactsContract.CommonDataKinds.GroupMembership.DATA15 };
		
		for (String tmpGroupId : groupId.split(GroupInfo.GROUP_DELIM)) {
			String memberShipQuerySelection = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
					+ "=?";
			Cursor memberShipCursor = context.getContentResolver().query(
					memberShipUri, memberShipColumns, memberShipQuerySelection,
					new String[] { tmpGroupId}, null);
			BaseHelper.log(TAG, "Group "+tmpGroupId+", member Count=="+memberShipCursor.getCount());
			if (memberShipCursor.moveToFirst()) {
				do {


						String mainNumber = memberShipCursor.getString(1);
						
						ContactInfo tmpContact = ContactInfo.queryContact(context, memberShipCursor.getString(0));
						if (tmpContact != null)
							contactList.add(tmpContact);
						
				} while (memberShipCursor.moveToNext());
			}
			
			memberShipCursor.close();
		}
		
		
		return contactList;
	}

	/**
	 * Returns false without inserting if a group that is not deleted already has this title in the
	 * same account; otherwise it inserts the group and stores its new row id.
	 */
	public boolean createGroup() {

		Uri groupUri = Groups.CONTENT_URI;
		// Starts with spaces so the account clause can be appended directly after the DELETED
		// clause.
		String suffixSql = "  ";
		String[] selectionArgs;

		if (accountName == null) {
			suffixSql += " and " + Groups.ACCOUNT_NAME
					+ " is null and " + Groups.ACCOUNT_TYPE + " is null";
			// The argument order must follow the placeholders: title, the DELETED value "1", then
			// the account name and type when they are present.
			selectionArgs = new String[] { getName(), "1" };
		} else {
			suffixSql += " and " + Groups.ACCOUNT_NAME + "=? and "
					+ Groups.ACCOUNT_TYPE + "=?";
			selectionArgs = new String[] { getName(), "1", accountName,
					String.valueOf(accountType) };
		}
		String[] queryColumn = { Groups._ID };

		Cursor cursor = context.getContentResolver().query(
				groupUri,
				queryColumn,
				Groups.TITLE + "=? and " + Groups.DELETED + "!=?" + suffixSql,
				selectionArgs, null);
		if (cursor.moveToFirst()) {
			return false;
		} else {
			// 新建组
			ContentValues contentValues = new ContentValues();
			contentValues.put(Groups.TITLE, getName());
			contentValues.put(Groups.NOTES, getNote());
			contentValues.put(Groups.ACCOUNT_NAME, accountName);
			contentValues.put(Groups.ACCOUNT_TYPE, accountType);
			contentValues.put(Groups.DELETED, "0");
			Uri groupNewUri = context.getContentResolver().insert(
					Groups.CONTENT_URI, contentValues);
			// parseId reads the numeric row id at the end of the URI the insert returns.
			setId(ContentUris.parseId(groupNewUri) + "");
			cursor.close();
			return true;
		}

	}

	/**
	 * A null id means the group has not been stored yet; otherwise the stored rows are deleted and
	 * the group is rebuilt from contactList.
	 */
	public boolean createGroup(List<ContactInfo> contactList) {

		if (getId() == null) {
			// 新建组
			return createNewGroup(contactList);
		} else {
			return dropAndCreateGroup(contactList);
		}

	}

	// 覆盖重建组
	public boolean dropAndCreateGroup(List<ContactInfo> contactList) {
		// 删除组关系
		int delGroupMemberShipCount = 0;
		int delGroupCount = 0;
		// Each part of a joined id loses its membership rows (DATA1 equals the id) and then its
		// group row, before createNewGroup inserts a new group.
		for (String tmpId : getId().split(GroupInfo.GROUP_DELIM)) {
			delGroupMemberShipCount += context.getContentResolver().delete(
				ContactsContract.Data.CONTENT_URI,
				ContactsContract.Data.MIMETYPE + "=? and "
						+ ContactsContract.CommonDataKinds.GroupMembership.DATA1
						+ "=? ",
				new String[] {
						ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
						tmpId });

			// 删除组
			delGroupCount += context.getContentResolver().delete(
				Groups.CONTENT_URI, Groups._ID + "=?", new String[] { tmpId });
		}
		BaseHelper.log(TAG, "del groupMembership count : "
				+ delGroupMemberShipCount);
		BaseHelper.log(TAG, "del group : " + delGroupCount);

		// 重建
		return createNewGroup(contactList);
	}

	/**
	 * Null or blank entries are skipped and each entry may be a joined id; deleteCount sums
	 * membership rows, because nativeRemoveGroup returns that number.
	 */
	public void removeGroups(String[] removeIds) {
		int removeCount = removeIds.length;
		int deleteCount = 0;
		for (int i = 0; i < removeCount; i++) {
			String tmpGroupId = removeIds[i];
			if(tmpGroupId==null || tmpGroupId.trim().equals(""))
				continue;
			
			for(String tmpId:tmpGroupId.split(GroupInfo.GROUP_DELIM)){
				deleteCount += nativeRemoveGroup(tmpId);
			}
		}

		BaseHelper.log(TAG, "Delete groups count : " + deleteCount);
	}

	//删除组及组关系
	public int nativeRemoveGroup(String groupId) {
		BaseHelper.log(TAG, "remove group "+ groupId);
		context.getContentResolver().delete(
				Groups.CONTENT_URI,
				Groups._ID + " =?",
				new String[] { groupId });
		int delGroupMemberShipCount = context.getContentResolver().delete(
				ContactsContract.Data.CONTENT_URI,
				ContactsContract.Data.MIMETYPE + "=? and "
						+ ContactsContract.CommonDataKinds.GroupMembership.DATA1
						+ "=? ",
				new String[] {
						ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
						groupId });
		return delGroupMemberShipCount;
	}

	/**
	 * Renames every group whose title equals oldGroupName, which also covers all the rows behind a
	 * merged entry; then removes and adds members by contact id.
	 */
	public void updateGroup(String oldGroupName, List<String> delIds,
			List<String> addIds, Map<String, String> mainNumber) {
		ContentValues values = new ContentValues();
		values.put(Groups.TITLE, getName());
		values.put(Groups.NOTES, getNote());
		context.getContentResolver().update(Groups.CONTENT_URI, values,
				Groups.TITLE + "=?", new String[] { oldGroupName });

		for (String tmpId : delIds) {
			removeMemberShip(tmpId);
		}

		for (String tmpId : addIds) {
			// Contact ids are turned into raw contact ids; a contact missing from mainNumber gets
			// null, and addMemberShip then leaves DATA15 unset.
			addMemberShip(ContactInfo.getRawContactId(context, tmpId), mainNumber.get(tmpId));
		}
	}

	/**
	 * DATA15 is written only when mainPhoneId is not empty.
	 */
	public void addMemberShip(String addId, String mainPhoneId) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, addId);
		
		if(!StringUtils.isEmpty(mainPhoneId))
			values.put(ContactsContract.CommonDataKinds.GroupMembership.DATA15, mainPhoneId);
		
		// For a joined id such as "3,7", the new membership goes only to group 3.
		values.put(ContactsContract.CommonDataKinds.GroupMembership.DATA1, getId().split(GroupInfo.GROUP_DELIM)[0]);
		values.put(
				ContactsContract.Data.MIMETYPE,
				ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
		Uri newMemberShipUri = context.getContentResolver().insert(
				ContactsContract.Data.CONTENT_URI, values);
		BaseHelper.log(TAG, "GroupMemberShip insert Uri==" + newMemberShipUri);
	}

	/**
	 * Rewrites a joined id as a SQL IN list, e.g. "3,7" becomes "3, 7", so the contact's raw
	 * contact leaves every merged group.
	 */
	public void removeMemberShip(String removeId) {
		String rawContactId = ContactInfo.getRawContactId(context, removeId);
		context.getContentResolver().delete(
				ContactsContract.Data.CONTENT_URI,
				ContactsContract.Data.MIMETYPE + "=? and "
						+ ContactsContract.CommonDataKinds.GroupMembership.DATA1
						+ " in ( "
						+ getId().replaceAll(GroupInfo.GROUP_DELIM, ", ") + " )  and "
						+ ContactsContract.Data.RAW_CONTACT_ID + "=?",
				new String[] {
						ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
						rawContactId });
	}

	/**
	 * Returns false without adding members when createGroup finds a group with the same title;
	 * otherwise id holds the new single row id.
	 */
	public boolean createNewGroup(List<ContactInfo> contactList) {
		if (createGroup()) {
			String[] memberShipColumns = { Groups._ID };
			for (ContactInfo tmp : contactList) {
				String contact_id = tmp.getId();
				String rawContact_id = ContactInfo.getRawContactId(context,
						contact_id);
				Cursor memberShipQueryCursor = context.getContentResolver()
						.query(ContactsContract.Data.CONTENT_URI,
								memberShipColumns,
								ContactsContract.Data.RAW_CONTACT_ID
										+ "=?  and "
										+ ContactsContract.CommonDataKinds.GroupMembership.DATA1
										+ "=? and "
										+ ContactsContract.Data.MIMETYPE
										+ "=? ",
								new String[] {
										rawContact_id,
										getId(),
										ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE },
								null);

				// A membership row is inserted only if the raw contact is not already linked to
				// this group, so duplicate contacts in the list add one row.
				if (!memberShipQueryCursor.moveToFirst()) {
					ContentValues values = new ContentValues();
					values.put(ContactsContract.Data.RAW_CONTACT_ID,
							rawContact_id);
					values.put(
							ContactsContract.CommonDataKinds.GroupMembership.DATA1,
							getId());
					values.put(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
					Uri newMemberShipUri = context.getContentResolver().insert(
							ContactsContract.Data.CONTENT_URI, values);
					BaseHelper.log(TAG, "GroupMemberShip insert Uri=="
							+ newMemberShipUri);
				}
				memberShipQueryCursor.close();
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Checks the title among groups that are not deleted, in every account.
	 */
	public boolean queryGroupExist(String groupName) {
		boolean result = false;
		Cursor cursor = context.getContentResolver().query(
				GROUP_URI,
				new String[] { Groups._ID },
				Groups.TITLE + "=? and " + Groups.DELETED + "!=?",
				new String[] { groupName, "1" }, null);
		result = cursor.moveToFirst();
		return result;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

}
