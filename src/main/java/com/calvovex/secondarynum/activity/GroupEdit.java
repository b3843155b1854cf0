/*
 * Activity that creates a new contact group or edits an existing one, chosen by whether the
 * launching intent carries a group id. onCreate builds a GroupInfo from the intent extras and
 * loads every contact. It also loads the group's current members and hands the adapter their
 * positions in the full list, so those rows start checked. saveGroup checks that the trimmed name
 * is non-empty and not used by another group. It then either creates the group from the checked
 * contacts or diffs them against the original members into add and delete id lists. Saving and
 * leaving both go through sendIntent, which returns a result to ContactManagerActivity and
 * finishes.
 */
package com.calvovex.secondarynum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.meeting.conact.ContactNoFilterAdapter;
import com.calvovex.meeting.conact.GroupContactChooserAdapter;
import com.calvovex.meeting.conact.GroupInfo;
import com.calvovex.meeting.widgets.AlphabetBar;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 新建分组、编辑分组
 * 
 */
public class GroupEdit extends BaseActivity implements View.OnClickListener
{
	private static final String TAG = "GroupEdit";

	/**
	 * Built in onCreate from the intent extras; its id stays null in create mode, and saveGroup
	 * sets the trimmed edited name on it just before writing.
	 */
	private GroupInfo groupInfo = null;// 要新建或修改的，“分组”信息

	/**
	 * Members as loaded at start; saveGroup compares the checked contacts against this list with
	 * contains, so the diff relies on ContactInfo equality.
	 */
	private List<ContactInfo> inGroupContactList = new LinkedList<ContactInfo>();// 当前需要编辑的分组包含的联系人信息！

	/**
	 * Handed unchanged to updateGroup; within this class entries are only ever removed from it, by
	 * GroupContactChooserListener.
	 */
	private Map<String, String> contactNoMap = new HashMap<String, String>();// 当前分组的默认联系号码

	/**
	 * Index of each original member inside allContactInfo, in member order; indexOf yields -1 for
	 * a member that is not in the full list.
	 */
	private List<Integer> groupOriginalContactPositions = new LinkedList<Integer>();

	private ContactNoFilterAdapter contactListAdapter = null;

	private EditText groupNameView;

	ListView groupContactList = null;

	/**
	 * Name supplied by the caller, kept unedited so a rename can be detected and so updateGroup
	 * receives the group's old name.
	 */
	private String groupName = null;

	/**
	 * True exactly when no "groupId" extra was passed, which selects create mode for both
	 * validation and saving.
	 */
	private boolean isCreateNew = false;

	private Button addNewGroup = null;

	private Button newGroup = null;
	
	/**
	 * "flag" extra; a value of "1" switches the title to the edit wording, and the value is echoed
	 * back in the result intent.
	 */
	String id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_info_layout);
		setTitleWithBack(true);
		// 获得上一步传递过来的 分组信息
		Intent intent = getIntent();
		id  = intent.getStringExtra("flag");
		if(id != null && id.equals("1"))
		{
			((TextView)findViewById(R.id.activityTitle)).setText("编辑群组");
		}
		String groupId = intent.getStringExtra("groupId");
		groupName = intent.getStringExtra("groupName");
		String groupNote = intent.getStringExtra("groupNote");
		String groupAccountName = intent.getStringExtra("accountName");
		String groupAccountType = intent.getStringExtra("accoutType");
		newGroup = (Button) findViewById(R.id.newgroup);
		newGroup.setOnClickListener(this);
		// A missing group id means a new group is being created.
		isCreateNew = groupId == null;
		// 将分组信息，放置到分组对象中
		groupInfo = new GroupInfo(this);
		groupInfo.setId(groupId);
		// Null extras become empty strings so later getName and text calls always have a value.
		groupInfo.setNote(groupNote == null ? "" : groupNote);
		groupInfo.setName(groupName == null ? "" : groupName);
		if(groupAccountName != null)
			groupInfo.setAccountName(groupAccountName);
		if(groupAccountType != null)
			groupInfo.setAccountType(groupAccountType);
		addNewGroup = (Button) findViewById(R.id.addnewgroup);
		addNewGroup.setOnClickListener(this);
		// 初始化用户界面
		groupNameView = (EditText) findViewById(R.id.newGroupName);
		groupNameView.setText(groupInfo.getName());
		groupNameView.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				// The name is only checked when the field loses focus, and a clash just shows a
				// toast; saveGroup repeats the check before anything is written.
				if (!hasFocus)
				{
					String tmpGroupName = groupNameView.getText().toString()
							.trim();
					if (isCreateNew)
					{
						if (!StringUtils.isEmpty(tmpGroupName)
								&& new GroupInfo(GroupEdit.this)
										.queryGroupExist(tmpGroupName))
						{
							UiUtils.showToast(
									GroupEdit.this,
									StringUtils.fillHolder(GroupEdit.this,
											R.string.groupExistsMsg,
											new String[]
											{ tmpGroupName }));

						}
					}
					else
					{

						// Keeping the original name is allowed while editing; only a changed name
						// that already exists triggers the warning.
						if (!tmpGroupName.equals(groupName)
								&& new GroupInfo(GroupEdit.this)
										.queryGroupExist(tmpGroupName))
						{
							UiUtils.showToast(
									GroupEdit.this,
									StringUtils.fillHolder(GroupEdit.this,
											R.string.groupExistsMsg,
											new String[]
											{ tmpGroupName }));
						}
					}
				}
			}
		});
		groupContactList = (ListView) findViewById(R.id.contactList);
		groupContactList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				// Tapping anywhere on a row flips that row's checkbox.
				CheckBox cb = (CheckBox) arg1.findViewById(R.id.contactCheck);
				if (cb.isChecked())
				{
					cb.setChecked(false);
				}
				else
				{
					cb.setChecked(true);
				}
			}
		});
		// 获得所有的联系人，以及当前分组已有的联系人
		allContactInfo = new ContactInfo(this).getAllContacts();
		// A new group has no id yet and therefore starts with no members.
		inGroupContactList = groupInfo.getId() == null ? new LinkedList<ContactInfo>()
				: new GroupInfo(this).getGroupContact(groupInfo.getId());
		groupOriginalContactPositions.clear();
		int groupContactCount = inGroupContactList.size();
		// Example: with all contacts [A, B, C] and members [C, A], the positions become [2, 0].
		for (int i = 0; i < groupContactCount; i++)
		{
			groupOriginalContactPositions.add(allContactInfo
					.indexOf(inGroupContactList.get(i)));
		}
		// 在listView中，展现所有联系人信息，给予用户选择。
		contactListAdapter = new ContactNoFilterAdapter(this);
		BaseHelper.log(TAG, groupOriginalContactPositions.toString());
		// A new list is passed, so changes the adapter makes to its selection list do not alter
		// groupOriginalContactPositions.
		contactListAdapter.setContactList(allContactInfo, new LinkedList<Integer>(
				groupOriginalContactPositions));
		groupContactList.setAdapter(contactListAdapter);
		AlphabetBar listAlphaBar = (AlphabetBar) findViewById(R.id.listBar);
		listAlphaBar.init(groupContactList, this);
	}

	public void onClick(View v)
	{
		// addnewgroup saves and then leaves; newgroup leaves without saving.
		switch (v.getId())
		{
		case R.id.addnewgroup:
			saveGroup();
			break;
		case R.id.newgroup:
			quit();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存当前群组
	 */
	public void saveGroup()
	{
		String groupNameStr = groupNameView.getText().toString().trim();
		// A name that is blank after trimming is rejected, and nothing is saved.
		if (StringUtils.isEmpty(groupNameStr))
		{
			UiUtils.showToast(GroupEdit.this,
					R.string.groupNameNeededMsg);
		}
		else
		{
			if (isCreateNew)
			{
				// A new group may not reuse any existing group name; return keeps the screen open.
				if (new GroupInfo(this).queryGroupExist(groupNameStr))
				{
					UiUtils.showToast(
							GroupEdit.this,
							StringUtils.fillHolder(GroupEdit.this,
									R.string.groupExistsMsg,
									new String[]
									{ groupNameStr }));
					return;
				}
			}
			else
			{
				// When editing, the check runs only if the name changed, so saving under the same
				// name passes.
				if (!groupName.equals(groupNameStr)
						&& new GroupInfo(this).queryGroupExist(groupNameStr))
				{
					UiUtils.showToast(
							GroupEdit.this,
							StringUtils.fillHolder(GroupEdit.this,
									R.string.groupExistsMsg,
									new String[]
									{ groupNameStr }));
					return;
				}
			}

			// The context is bound again on the stored GroupInfo before it writes.
			groupInfo.initContext(GroupEdit.this);
			groupInfo.setName(groupNameStr);
			// 获得所有选中的联系人
			List<ContactInfo> choosedContacts = contactListAdapter
					.getCheckedContacts();
			// 编辑已有分组时，计算需要添加和删除的联系人
			if (!isCreateNew)
			{
				List<String> deleteIds = new LinkedList<String>();
				List<String> addContactList = new LinkedList<String>();
				// Example: original members [A, B], checked [B, C]; this loop adds C, the next one
				// deletes A, and B is left alone.
				for (ContactInfo tmpContact : choosedContacts)
				{
					if (!inGroupContactList.contains(tmpContact))
					{
						addContactList.add(tmpContact.getId());
					}
				}
				for (ContactInfo tmpContact : inGroupContactList)
				{
					if (!choosedContacts.contains(tmpContact))
					{
						deleteIds.add(tmpContact.getId());
					}
				}
				// The old name is passed along with the id lists, since the group's name may have
				// changed.
				groupInfo.updateGroup(groupName, deleteIds, addContactList,
						contactNoMap);
			}
			else
			{
				groupInfo.createGroup(choosedContacts);
			}
			// Reached only after a successful write; each failed check returns earlier with the
			// activity still open.
			quit();
		}
	}

	/**
	 * 退出当前界面
	 */
	public void quit()
	{
		sendIntent();
	}
	/**
	 * 返回结果给联系人管理界面并关闭当前界面
	 */
	public void sendIntent()
	{
		// The result carries "T"=2, the caller's own "I" extra (0 if absent) and the original
		// flag.
		Intent intent = new Intent(GroupEdit.this, ContactManagerActivity.class);
		intent.putExtra("T", 2);
		intent.putExtra("I", getIntent().getIntExtra("I", 0));
		intent.putExtra("flag", id);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/*
	 * 监听系统“返回”健
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back leaves without saving; every key, back or not, is reported as handled because true
		// is returned.
		case KeyEvent.KEYCODE_BACK:
			quit();
			finish();
			break;
		}
		return true;
	}
	/**
	 * Assigned in onCreate and used to resolve each member's position.
	 */
	private List<ContactInfo> allContactInfo = null;
	
	/*
	 * 监听删除联系人事件的listener
	 */
	public class GroupContactChooserListener implements AdapterView.OnItemClickListener
	{
		private GroupContactChooserAdapter currentAdapter = null;
		
		private boolean add = true;
		
		/**
		 * With only an adapter, add is set to false; the two-argument form takes it from the
		 * caller.
		 */
		public GroupContactChooserListener(GroupContactChooserAdapter current)
		{
			currentAdapter = current;
			add = false;
		}
		
		public GroupContactChooserListener(GroupContactChooserAdapter current, boolean add)
		{
			currentAdapter = current;
			this.add = add;
		}
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			ContactInfo contact = (ContactInfo)parent.getItemAtPosition(position);
			currentAdapter.remove(position);
			/* 将联系人对应的号码从绑定号码中删除 */
			contactNoMap.remove(contact.getId());
		}
	}
}
