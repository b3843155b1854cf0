/*
 * Lets the user pick conference call members from a contact list or from a group list that is
 * loaded on demand, then gathers their numbers and starts a multi-party call. onCreate wires both
 * tabs and the confirm and quit buttons. The tab listener switches which area is visible and
 * builds the group list the first time it is shown. Confirming collects numbers from both
 * adapters, stores them as the activity result and passes them to callNumbers, which checks the
 * account bind status and every number before opening the dialing screen and writing one dial log
 * per number.
 */
package com.calvovex.secondarynum.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.meeting.conact.ContactItemFilterListener;
import com.calvovex.meeting.conact.ContactNoFilterAdapter;
import com.calvovex.meeting.conact.GroupCheckableListAdapter;
import com.calvovex.meeting.conact.GroupInfo;
import com.calvovex.meeting.widgets.AlphabetBar;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.dial.controller.ContactManager;
import com.calvovex.secondarynum.activity.dial.controller.DialLogManager;
import com.calvovex.secondarynum.activity.dial.module.DialLog;
import com.calvovex.secondarynum.activity.dial.module.PhoneContact;
import com.calvovex.secondarynum.activity.dial.view.activity.DialPlateWaitActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUserInfo;
import com.calvovex.util.NumberUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ConferenceMemberAdd extends BaseActivity
{ 
	private ContactNoFilterAdapter contactAdapter=null;
	
	/**
	 * Stays null until the group tab is first opened, so the confirm handler must check it before
	 * reading group selections.
	 */
	GroupCheckableListAdapter groupAdapter=null;
	/**
	 * Guards initGroup so the group list is built and its click listener attached only once.
	 */
	private boolean initGroup = false;
	private ListView contactList = null;
	private Handler handler = new Handler();
	private ContactInfo contactInfo = null;
	
	private DialLogManager diallogManager;
	private UserManager userManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.contact_add);
		setDefaultTitleWithBack(true);
		
		
		// The screen opens on the contacts tab, so the group area starts hidden.
		findViewById(R.id.groupView).setVisibility(View.GONE);
		contactInfo = new ContactInfo(this);

	  contactAdapter = new ContactNoFilterAdapter(this);
		contactAdapter.setContactList(contactInfo.getAllContacts());
		
		contactList = (ListView) findViewById(R.id.contactList);
		contactList.setAdapter(contactAdapter);
		AlphabetBar listAlphaBar = (AlphabetBar) findViewById(R.id.listBar);
		listAlphaBar.init(contactList, this);
		contactList.setOnItemClickListener(new ContactItemFilterListener(contactAdapter));
	  
		Button groupBut = (Button) findViewById(R.id.groupBut);
		Button contactBut = (Button) findViewById(R.id.contactsBut);
		ViewSwitchListener switchListener = new ViewSwitchListener();
		groupBut.setOnClickListener(switchListener);
		contactBut.setOnClickListener(switchListener);
		
		// Gives the contacts tab the blurred drawable, which marks the selected tab here, as
		// ViewSwitchListener also does.
		switchGroup();
		
		AddContactListener addContactListener = new AddContactListener();
		Button addContactBut = (Button) findViewById(R.id.confirmAddContactBut);
		Button quitBut = (Button) findViewById(R.id.quitAddContactBut);
		addContactBut.setOnClickListener(addContactListener);
		quitBut.setOnClickListener(addContactListener);
		
		userManager = new UserManager(this);
		diallogManager = new DialLogManager();
		
		// Records an analytics event each time this screen is created.
		MobclickAgent.onEvent(this, "callComeFrom_multiCall");
	}

	public void switchGroup()
	{
		findViewById(R.id.contactsBut).setBackgroundResource(R.drawable.tab_blured_bg);
		findViewById(R.id.groupBut).setBackgroundResource(R.drawable.tab_focused_bg);
	}
	public void initGroup()
	{
		if (!initGroup)
		{
			initGroup = true;
			groupAdapter = new GroupCheckableListAdapter(this);
			
			GroupInfo groupInfo = new GroupInfo(this);
			groupAdapter.setGroupList(groupInfo.getAllGroup());
			
			ListView groupList = (ListView) findViewById(R.id.groupListView);
			groupList.setAdapter(groupAdapter);
			
			groupList.setOnItemClickListener(
				new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						CheckBox checkBox =  (CheckBox) view.findViewById(R.id.groupCheck);
						// Group selection lives in the adapter's checked-group map, keyed by list
						// position; a null value only marks presence, and the row's checkbox is
						// set by hand to match.
						if (groupAdapter.getCheckedGroup().containsKey(position))
						{
							groupAdapter.removeId(position);
							checkBox.setChecked(false);
						}
						else
						{
							groupAdapter.getCheckedGroup().put(position, null);
							checkBox.setChecked(true);
						}
						
					}
				}
			);
		}
	}
	
	public class ViewSwitchListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			
			// Resets both tabs to the unselected look, then the clicked tab gets the blurred,
			// selected look.
			findViewById(R.id.contactsBut).setBackgroundResource(R.drawable.tab_focused_bg);
			findViewById(R.id.groupBut).setBackgroundResource(R.drawable.tab_focused_bg);
			
			v.setBackgroundResource(R.drawable.tab_blured_bg);

			switch (v.getId()) {
			case R.id.contactsBut:
				findViewById(R.id.allContactArea).setVisibility(View.VISIBLE);
				findViewById(R.id.groupView).setVisibility(View.GONE);
				break;
			case R.id.groupBut:
				findViewById(R.id.allContactArea).setVisibility(View.GONE);
				findViewById(R.id.groupView).setVisibility(View.VISIBLE);
				// Builds the group list on its first display only.
				initGroup();
				break;

			default:
				break;
			}
			
		}
		
	}
	
	public class AddContactListener implements View.OnClickListener
	{
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirmAddContactBut:
				// 被叫号码列表
				List<String> numbers = null;
				
				// Contact-tab and group selections go into one number list; a number selected in
				// both places is added twice here.
				List<ContactInfo> contactList_1 = contactAdapter.getCheckedContacts();
				List<ContactInfo> contactList_2 = new LinkedList<ContactInfo>();
				if (groupAdapter!=null) contactList_2 = groupAdapter.getCheckContact();
				numbers = new ArrayList<String>();
				for(ContactInfo contact:contactList_1){
					// A contact with several comma-joined numbers adds only its main phone, or
					// nothing if that is null; for example "111,222" with main phone "222" adds
					// just "222".
					if(contact.getPhoneNos().contains(",")){
						if(contact.getMainPhone()!=null)numbers.add(contact.getMainPhone());
					}
					else{
						numbers.add(contact.getPhoneNos());
					}
				}
				
				for(ContactInfo contact:contactList_2){
					// Unlike the contact tab, a group member adds every number it has: "111,222"
					// adds both "111" and "222".
					if(contact.getPhoneNos().contains(",")){
						String[] phones=contact.getPhoneNos().split(",");
						for(String tmpPhone:phones)
						{
				
							numbers.add(tmpPhone);
						}
					}
					else{
						numbers.add(contact.getPhoneNos());
					}
				}
				
				Intent intent = new Intent();
				intent.putStringArrayListExtra("numbers",(ArrayList<String>)numbers);
				// The result is set before the empty check, so the caller receives the list even
				// when no call follows.
				setResult(RESULT_OK,intent);
				if(numbers==null||numbers.size()==0)
				{
					// No numbers were gathered, so the screen stays open for another choice.
					Toast.makeText(ConferenceMemberAdd.this, "被叫号码为空，请重新选择", Toast.LENGTH_SHORT).show();
					break;
				}
				// The screen closes only when callNumbers returns true, that is, when the call
				// is started.
				if(callNumbers(numbers))finish();
				break;
			case R.id.quitAddContactBut:
				finish();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Returns true only after the wait screen has been started; each refusal leaves a dialog up
	 * and returns false.
	 */
	public boolean callNumbers(List<String> numbers)
	{
		SecUserInfo userInfo = userManager.getUserInfoNow();
		
		// A bind status of "1" offers recharge instead of calling and returns false, so the caller
		// stays open.
		if (userInfo.getBindNumberStatus().equals("1")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
					getString(R.string.remainNotEnoughForTalkMsg)).setPositiveButton(
					getString(R.string.recharge_lable), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent = new Intent(ConferenceMemberAdd.this,
									PayChannelChoose.class);
							intent.putExtra("from", 1);
							startActivity(intent);
						}
					}).setNegativeButton(getString(R.string.cancel_lable),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});

			AlertDialog alertDialog = builder.create();
			// The user must press a button to leave the dialog.
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();

			return false;
		}
		boolean result = false;
		// Checks, the dial screen and the logs all see the list returned by trimNumber; the later
		// ArrayList cast needs that list to be an ArrayList.
		numbers = NumberUtil.trimNumber(numbers);
		for (String number : numbers) {
			// Stops at the first number that fails checkNumber; then no call is placed and no logs
			// are written, even for numbers that passed.
			String error = NumberUtil.checkNumber(this, number);
			if (error != null) {
				String tn = ContactManager.getNameByPhoneNumber(this, number);
				// Falls back to the raw number when no contact name is found for it.
				if (tn.equals(""))
					tn = number;
				new AlertDialog.Builder(this).setMessage(
						"呼叫" + tn + "失败: " + error).setPositiveButton(
						this.getString(R.string.confirm_lable),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show().setCanceledOnTouchOutside(false);
				return result;
			}
		}
		Intent intent = new Intent(this,DialPlateWaitActivity.class);	
		intent.putStringArrayListExtra("numbers",(ArrayList<String>) numbers);
		this.startActivity(intent);
		result = true;
		// One dial log per number is written after the wait screen is started; a number with no
		// matching contact is logged through a new PhoneContact that holds only that number.
		for (String number : numbers) {
			PhoneContact contact = ContactManager.findByPhoneNumber(this, number);
			if (contact == null) {
				PhoneContact tmpc = new PhoneContact();
				tmpc.setPhoneNumber(number);
				contact = tmpc;
			}
			DialLog dialLog = new DialLog();
			dialLog.setContactId(contact.getContactId());
			dialLog.setName(contact.getContactName());
			dialLog.setNumber(contact.getPhoneNumber());
			
			diallogManager.addDialLog(dialLog, this);
		}
		return result;
	}
}
