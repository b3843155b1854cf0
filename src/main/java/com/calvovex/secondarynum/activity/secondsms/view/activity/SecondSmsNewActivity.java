/*
 * Composes a new message. Each edit of the receiver field searches contacts with
 * ContactManager.findByCombo and shows matches in a list. Tapping a match, or returning from
 * SecondSmsContactActivity, stores a cleaned number in phoneNumber and puts the contact's name in
 * the field. Edits to the content field toggle the send button and a length tip. Sending needs
 * UserManager.checkUserLoginBind and smsManager.checkNumber to pass; it then sends on a background
 * thread, opens SecondSmsDialogActivity for that contact and finishes this screen.
 */
package com.calvovex.secondarynum.activity.secondsms.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.dial.controller.ContactManager;
import com.calvovex.secondarynum.activity.dial.module.PhoneContact;
import com.calvovex.secondarynum.activity.dial.view.adapter.ContactsAdapter;
import com.calvovex.secondarynum.activity.secondsms.controller.SecondSmsManager;
import com.calvovex.secondarynum.activity.secondsms.module.SecondSmsContact;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;

import java.util.ArrayList;
import java.util.List;

public class SecondSmsNewActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code for the contact picker, matched again in onActivityResult.
	 */
	private static int ADD_CONTACT = 1;
	private SecondSmsManager smsManager;
	private UserManager userManager;
	
	private EditText receiverEt;
	private TextView numRemainTv;
	private EditText contentEt;
	private Button sendBtn;
	private List<PhoneContact> searchResults;
	private ContactsAdapter searchAdapter;
	private ListView searchResultLv;
	/**
	 * Set only by a list tap or a picker result, and preferred by sendSms over the field text;
	 * typing in the receiver field does not reset it.
	 */
	private String phoneNumber;
	/**
	 * Name of the last picked contact; sendSms compares its length with the field text to decide
	 * whether the field still shows that pick.
	 */
	private String contactName;
	private ImageView addContactsMsg = null;
	/**
	 * Optional "phoneNumber" extra from the launching intent, used to prefill the receiver field
	 * and the first search.
	 */
	private String number = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come first, because initData sets the adapter on the list view that
		// initView looks up.
		initView();
		initData();
	}
	
	private void initView(){
		setContentView(R.layout.secondsms_new);
		
		numRemainTv = (TextView)findViewById(R.id.secondsms_new_tv_numremain);
		
	    searchResultLv = (ListView) findViewById(R.id.secondsms_new_lv_contacts);
		// Hides the keyboard on any touch of the results, and returns false so scrolling and item
		// clicks still receive the event.
		searchResultLv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(receiverEt.getWindowToken(), 0);
				return false;
			}

		});
		searchResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				phoneNumber = searchResults.get(position).getPhoneNumber();
				contactName = searchResults.get(position).getContactName();
				phoneNumber = StringUtils.filterUnNumber(phoneNumber);
				// A cleaned value longer than 11 characters keeps only its last 11; for example, a
				// 13-character value drops its first 2.
				if(phoneNumber.length() > 11){
					phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
				}
		        // setText fires the watcher, which searches again by the name, so the clear below
		        // must come after it to leave the list empty.
		        receiverEt.setText(contactName);
		        searchResults.clear();
				searchAdapter.notifyDataSetChanged();
			}
		});
		
		receiverEt = (EditText)findViewById(R.id.secondsms_new_et_receiver);
		receiverEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit reruns the contact search. An empty field also clears the list once
				// initData has created searchResults.
				String searchTextNow = receiverEt.getText().toString();
				// Before initData runs, searchResults is null, so this search does nothing.
				showSearchResult(searchTextNow);
				if (searchTextNow.length() == 0 && searchResults != null) {
					searchResults.clear();
					searchAdapter.notifyDataSetChanged();
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		contentEt = (EditText)findViewById(R.id.secondsms_new_et_content);
		// The maximum length comes from SecondSmsManager, so the field cannot grow past it.
		contentEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				SecondSmsManager.getSmsMaxLength()) });
		contentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setSendEnable();
				setNumRemain();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		sendBtn = (Button)findViewById(R.id.secondsms_new_btn_send);
		sendBtn.setOnClickListener(this);
		findViewById(R.id.secondsms_new_btn_back).setOnClickListener(this);
		
		Intent intent = getIntent();
		if(intent != null)
			number = intent.getStringExtra("phoneNumber");
		if(number != null)
		    receiverEt.setText(number);
		addContactsMsg = (ImageView)findViewById(R.id.add_contacts_msg);
		addContactsMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SecondSmsNewActivity.this,SecondSmsContactActivity.class);
				startActivityForResult(intent, ADD_CONTACT);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other code, or a cancelled pick, leave the current receiver unchanged.
		if(requestCode == ADD_CONTACT && resultCode == Activity.RESULT_OK){
			// The picked number is cleaned like a list pick: digits only, the last 11.
			ContactInfo c = (ContactInfo)data.getSerializableExtra("addContactList");
			if(c != null)
			{
				String name = c.getName();
				String number = c.getPhoneNos();
				contactName = name;
				if(name != null){
					receiverEt.setText(name);
				}
				if(number != null){
					phoneNumber = StringUtils.filterUnNumber(number);
					if(phoneNumber.length() > 11){
						phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
					}
				}
				// Runs after setText, which has just refilled the list by searching for the name.
				searchResults.clear();
				searchAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void initData(){
		userManager = new UserManager(this);
		smsManager = new SecondSmsManager(this);
		
		// Creating the list here is what turns on showSearchResult and the clearing in the
		// watcher.
		searchResults = new ArrayList<PhoneContact>();
		searchAdapter = new ContactsAdapter(this, searchResults);
		searchResultLv.setAdapter(searchAdapter);
		if(number != null)
		    showSearchResult(number);
	}
	
	/**
	 * Replaces the whole result list with the matches for the text and refreshes the adapter; it
	 * is a no-op until initData has run.
	 */
	private void showSearchResult(String searchTextNow) {
		if (searchResults != null) {
			searchResults.clear();
			searchResults.addAll(ContactManager.findByCombo(SecondSmsNewActivity.this, searchTextNow));
			searchAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v){
		// Both buttons hide the keyboard first; back then finishes, and send goes on to sendSms.
		switch(v.getId()){
		case R.id.secondsms_new_btn_back:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(receiverEt.getWindowToken(), 0);
			finish();
			break;
		case R.id.secondsms_new_btn_send:
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(receiverEt.getWindowToken(), 0);
			sendSms();
			break;
		}
	}

	
	private void sendSms() {
		// If the login/bind check fails, nothing further happens here.
		if (userManager.checkUserLoginBind("SecondSms")) {
			String content = contentEt.getText().toString();
			// A picked number wins; with no pick, the raw text of the receiver field is the
			// number.
			String receiveNumber = phoneNumber;
			if(receiveNumber == null)
				receiveNumber = receiverEt.getText().toString();
			String tmp = receiverEt.getText().toString();
			if(null != contactName){
				// If the field no longer has the picked name's length, it was edited after the
				// pick, so the send stops and a toast asks for an 11-digit number.
				if(tmp.length() != contactName.length())
				{
					Toast.makeText(this, "请输入11位号码", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			// When checkNumber returns false, the method just returns without sending.
			boolean isCorrect = smsManager.checkNumber(receiveNumber);
			if (isCorrect) {
				// The send runs off the UI thread, and the dialog screen opens without waiting for
				// it to finish.
				SendSmsThread sendThread = new SendSmsThread(receiveNumber,
						content);
				sendThread.start();
				Intent intent = new Intent(SecondSmsNewActivity.this,
						SecondSmsDialogActivity.class);
				receiverEt = (EditText) findViewById(R.id.secondsms_new_et_receiver);
				String searchTextNow = receiveNumber;
				SecondSmsContact contact = new SecondSmsContact();
				// An empty name is passed when no contact was picked; SmsContactAdapter shows the
				// phone number in that case.
				if(contactName == null)
					contactName = "";
				contact.setContactName(contactName);
				contact.setPhoneNumber(searchTextNow);
				intent.putExtra("contact", contact);
				startActivity(intent);
				finish();
			}
		}
	}
	
	/**
	 * Carries one number and one text into SecondSmsManager.sendSms off the main thread.
	 */
	private class SendSmsThread extends Thread{
		private String number;
		private String content;
		public SendSmsThread(String number,String content){
			this.number = number;
			this.content = content;
		}
		@Override
		public void run() {
			smsManager.sendSms(number, content);
		}
	}
	
	/**
	 * Send is enabled only while the content is non-empty, and the button background is swapped to
	 * match.
	 */
	private void setSendEnable(){
		if(contentEt.getText().toString().equals("")){
			sendBtn.setEnabled(false);
			sendBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.sms_send_null));
		}else{
			sendBtn.setEnabled(true);
			sendBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.sms_send_down_full));
		}
		
	}
	
	private void setNumRemain(){
		int contentLength = contentEt.getText().toString().length();
		// The tip appears only above 30 characters: 31 shows getSmsTip(31), and 30 hides it.
		if (contentLength > 30) {
			numRemainTv.setVisibility(View.VISIBLE);
			numRemainTv.setText(SecondSmsManager.getSmsTip(contentLength));
		}else{
			numRemainTv.setVisibility(View.GONE);
		}
	}
}
