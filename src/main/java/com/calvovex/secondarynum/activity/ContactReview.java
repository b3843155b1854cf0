/*
 * Shows one contact on a screen with two panels: a read-only review panel and an editable edit
 * panel. The contact id and lookup key come from the launching intent. showContactView switches
 * panels, and each switch reloads phones, emails, birthday, company, name and photo from the
 * contacts provider into the shared list fields, then rebuilds the rows. In edit mode, rows added
 * or removed by the listeners are read back by the save click, turned into info objects and
 * deleted-item lists, and passed to contact.save with any photo path from the camera result.
 * goBack then returns a result intent naming the caller's class, tab and item.
 */
package com.calvovex.secondarynum.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.GlobalMenuControl;
import com.calvovex.meeting.commons.StringUtils;
import com.calvovex.meeting.commons.TypedText;
import com.calvovex.meeting.commons.UiUtils;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.meeting.conact.ContactInfo.EmailInfo;
import com.calvovex.meeting.conact.ContactInfo.EventInfo;
import com.calvovex.meeting.conact.ContactInfo.OrganizationInfo;
import com.calvovex.meeting.conact.ContactInfo.PhoneInfo;
import com.calvovex.meeting.conact.ContactItemTypesAdapter;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * contact detail, contact review and contact edit
 */
public class ContactReview extends BaseActivity implements OnClickListener {
	public final static String LOCATION = ContactReview.class.getName();

	private final static String TAG = "ContactReview";

	/**
	 * Panel view ids; showContactView compares them with contactView's id to tell the current
	 * mode.
	 */
	private final static int EDIT = R.id.contactInfoEditPanel;
	private final static int REVIEW = R.id.contactInfoReviewPanel;

	/**
	 * Request code for the camera intent; onActivityResult only handles results carrying this
	 * code.
	 */
	private final static int TAKE_PHOTO = 0x99;

	// menu area
	private int MENU = R.id.contactInfoMenu;
	/**
	 * Popup built over the global menu view; every click and every panel switch dismisses it
	 * first.
	 */
	private PopupWindow menuPanel = null;
	private View menuView = null;
	LinearLayout phoneArea = null;
	LinearLayout emailArea = null;

	// removed information
	List<PhoneInfo> removedPhones = new LinkedList<PhoneInfo>();
	List<EmailInfo> removedEmailList = new LinkedList<EmailInfo>();

	/**
	 * Stays null unless a camera photo was written in onActivityResult; passed to contact.save as
	 * the new photo.
	 */
	String contactImagePath = null;

	int fillPrent = LayoutParams.FILL_PARENT;

	// contact information
	List<PhoneInfo> phoneList = null;
	List<EmailInfo> emailList = null;
	List<EventInfo> eventList = null;
	List<OrganizationInfo> orgList = null;
	/**
	 * First birthday event and first organization found for the contact, or null; the save click
	 * creates them from the text fields when absent and non-empty.
	 */
	EventInfo event = null;
	OrganizationInfo orgInfo = null;

	ImageView contactImage = null;
	ContactInfo contact = null;

	String contactId = null;
	String lookupId = null;
	/**
	 * Panel currently shown; starts as the edit panel so the first showContactView(review) call in
	 * onCreate passes the same-panel check and loads the data.
	 */
	private View contactView = null;
	/**
	 * Tab index from the "T" extra, -1 when missing; goBack sends 1 in that case.
	 */
	private int pannelId = -1;
	/**
	 * Fully qualified class name of the caller from the "from" extra; goBack resolves it with
	 * Class.forName.
	 */
	private String from = null;

	// opens the charge page
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 39171:
				Intent tmpIntent = new Intent(ContactReview.this,
						PayChannelChoose.class);
				tmpIntent.putExtra("tabId", R.id.chargeArea);
				startActivity(tmpIntent);
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_detail);

		// get the menuView
		menuView = GlobalMenuControl.show(this, MENU);
		menuView.setOnClickListener(this);
		menuPanel = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		menuPanel.setAnimationStyle(R.style.pup_window_style);
		fillPrent = LayoutParams.FILL_PARENT;

		// Extras read here drive both the query below and the result built later in goBack.
		from = getIntent().getStringExtra("from");

		pannelId = getIntent().getIntExtra("T", -1);
		contactId = getIntent().getStringExtra("contactId");

		lookupId = getIntent().getStringExtra("lookup");

		// Loads the contact record that the name, photo and save call rely on throughout the
		// activity.
		contact = ContactInfo.queryContact(this, contactId, lookupId);
		BaseHelper.log(TAG, "contactId=" + contactId);

		contactView = findViewById(R.id.contactInfoEditPanel);

		// Loads and shows the review panel before the menu listeners are wired; menuView must
		// already exist because showContactView toggles its buttons.
		showContactView(R.id.contactInfoReviewPanel);

		ImageView editContactBut = (ImageView) menuView
				.findViewById(R.id.editContactInfoBut);

		ImageView saveContactBut = (ImageView) menuView
				.findViewById(R.id.saveContactInfoBut);

		ImageView backBut = (ImageView) menuView.findViewById(R.id.goBackBut);
		backBut.setOnClickListener(this);

		editContactBut.setOnClickListener(this);

		saveContactBut.setOnClickListener(this);

		initHeaders();

	}

	/**
	 * Sets the headers of both panels: the review header gets a title, a back button and an edit
	 * button, and the edit header gets a title and a back button. All of these route to onClick,
	 * so the header back and right-button ids share cases with the menu's back and edit buttons.
	 */
	public void initHeaders() {

		// for Easier Review contact
		View mainViewer = findViewById(R.id.contactInfoReviewPanel);
		TextView title = (TextView) mainViewer.findViewById(R.id.activityTitle);
		title.setText(R.string.reviewContactTitle);

		ImageView backBtn = (ImageView) mainViewer
				.findViewById(R.id.activityBackBtn);
		backBtn.setVisibility(View.VISIBLE);

		ImageView rightBtn = (ImageView) mainViewer
				.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageResource(R.drawable.edit_bg);
		// the header's edit and back buttons act as the menu's edit and back
		rightBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);

		// for Easier Edit contact
		View editViewer = findViewById(R.id.contactInfoEditPanel);
		TextView editTitle = (TextView) editViewer
				.findViewById(R.id.activityTitle);
		editTitle.setText(R.string.editContactLabel);

		ImageView editBackBtn = (ImageView) editViewer
				.findViewById(R.id.activityBackBtn);
		editBackBtn.setVisibility(View.VISIBLE);
		editBackBtn.setOnClickListener(this);

		ImageView edtRightBtn = (ImageView) editViewer
				.findViewById(R.id.rightBtn);
		edtRightBtn.setVisibility(View.VISIBLE);
		// The edit header's right button is made visible, but only the review header's rightBtn
		// gets an image and a click listener.
		rightBtn.setImageResource(R.drawable.edit_bg);

	}

	/**
	 * Review contact
	 */
	@SuppressLint("CutPasteId")
	private void reviewContact() {
		// Phones and emails are both added into the same keyInfoArea container, and phoneArea and
		// emailArea end up pointing to it. Only one removeAllViewsInLayout call clears that shared
		// container, so earlier review rows don't pile up.
		phoneList = ContactInfo.getPhoneDetail(this, contactId);
		phoneArea = (LinearLayout) contactView
				.findViewById(R.id.keyInfoArea);
		phoneArea.removeAllViewsInLayout();

		View layout = null;

		// An empty phone list still inflates a single blank phone_review_layout row, so the
		// section keeps its layout; the same holds for emails below.
		if (phoneList.size() > 0) {

			for (PhoneInfo phoneInfo : phoneList) {
				addReviewPhone(phoneInfo.getType(), phoneInfo.getNumber(),
						phoneInfo.getId());
			}
		} else {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.phone_review_layout, null);
			phoneArea.addView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
		}

		emailList = ContactInfo.getEmailDetail(this, contactId);

		emailArea = (LinearLayout) contactView
				.findViewById(R.id.keyInfoArea);

		if (emailList.size() > 0) {

			for (EmailInfo email : emailList) {
				addReviewEmail(email.getType(), email.getEmail(), email.getId());
			}
		} else {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.email_review_layout, null);
			emailArea.addView(layout, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}

		eventList = ContactInfo.getEventDetail(this, contactId);
		TextView evtEditText = (TextView) contactView
				.findViewById(R.id.contactBirthday);

		// Only the first event whose type is birthday is shown; other event types are ignored, and
		// event stays as it was when no birthday exists.
		for (EventInfo tmpEvent : eventList) {

			if (tmpEvent.getEventType() == Event.TYPE_BIRTHDAY) {
				evtEditText.setText(tmpEvent.getEvent());
				event = tmpEvent;
				break;
			}
		}

		orgList = ContactInfo.getOrgDetail(this, contactId);
		TextView orgEditText = (TextView) contactView
				.findViewById(R.id.contactCompany);
		// Only the first organization is used: the loop body runs at most once because of the
		// break.
		for (OrganizationInfo org : orgList) {
			orgEditText.setText(org.getOrganization());
			orgInfo = org;
			break;
		}

		TextView nameEditText = (TextView) contactView
				.findViewById(R.id.contactName);
		nameEditText.setText(contact.getName());

		contactImage = (ImageView) contactView
				.findViewById(R.id.contactPhoto);

		// The photo comes from contact.getContactPhoto with size argument 100; the contactId
		// parameter is not used by that method.
		renderedContactImage(contactId);

	}

	/**
	 * Edit contact
	 */
	private void editContact() {

		phoneList = ContactInfo.getPhoneDetail(this, contactId);
		phoneArea = (LinearLayout) contactView.findViewById(R.id.phoneArea);
		phoneArea.removeAllViewsInLayout();
		int i;
		int l;
		if ((l = phoneList.size()) > 0) {
			for (i = 0; i < l; i++) {
				PhoneInfo phoneInfo = phoneList.get(i);
				addNewPhone(phoneInfo.getType(), phoneInfo.getNumber(),
						phoneInfo.getId());
			}
		}

		emailList = ContactInfo.getEmailDetail(this, contactId);
		emailArea = (LinearLayout) contactView.findViewById(R.id.emailArea);
		emailArea.removeAllViewsInLayout();

		if ((l = emailList.size()) > 0) {
			for (i = 0; i < l; i++) {
				EmailInfo email = emailList.get(i);
				addNewEmail(email.getType(), email.getEmail(), email.getId());
			}
		}

		eventList = ContactInfo.getEventDetail(this, contactId);
		TypedText evtTypeText = (TypedText) contactView
				.findViewById(R.id.eventName);
		EditText evtEditText = (EditText) contactView
				.findViewById(R.id.contactBirthday);

		for (EventInfo tmpEvent : eventList) {
			if (tmpEvent.getEventType() != Event.TYPE_BIRTHDAY) {
				continue;
			}

			// The TypedText label stores the event type and provider id next to its text; the save
			// click uses the event field rather than reading them back.
			evtTypeText.setType(Event.TYPE_BIRTHDAY);
			evtTypeText.setText(getResources().getText(
					Event.getTypeResource(tmpEvent.getEventType())));

			evtTypeText.setItemId(tmpEvent.getId());
			evtEditText.setText(tmpEvent.getEvent());

			event = tmpEvent;
			break;
		}

		orgList = ContactInfo.getOrgDetail(this, contactId);
		EditText orgEditText = (EditText) contactView
				.findViewById(R.id.contactCompany);

		for (OrganizationInfo org : orgList) {
			orgEditText.setText(org.getOrganization());
			orgInfo = org;
			break;
		}

		EditText nameEditText = (EditText) contactView
				.findViewById(R.id.contactName);
		nameEditText.setText(contact.getName());

		contactImage = (ImageView) contactView.findViewById(R.id.contactPhoto);

		renderedContactImage(contactId);

		// Tapping the photo in edit mode reaches the contactPhoto case of onClick, which starts
		// the camera.
		contactImage.setOnClickListener(this);

		AddInfoListener addInfoListener = new AddInfoListener();
		Button addPhoneBut = (Button) contactView.findViewById(R.id.addPhoneBut);
		addPhoneBut.setOnClickListener(addInfoListener);
		Button addEmailBut = (Button) contactView.findViewById(R.id.addEmailBut);
		addEmailBut.setOnClickListener(addInfoListener);
		
		// The edit panel has its own save and back buttons with the same ids as the menu buttons,
		// so they share the onClick cases.
		ImageView confirmEditBut = (ImageView) contactView.findViewById(R.id.saveContactInfoBut);
		confirmEditBut.setOnClickListener(this);
		ImageView cancelEditBut = (ImageView) contactView.findViewById(R.id.goBackBut);
		cancelEditBut.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: // menu

			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	public void renderedContactImage(String contactId) {

		Bitmap myImage = contact.getContactPhoto(this, 100);
		contactImage.setImageBitmap(myImage);

	}

	/**
	 * add new phone
	 */
	public void addNewPhone(int type, String phoneValue, String id) {
		// display phones detail

		int layoutId = contactView.getId() == R.id.contactInfoEditPanel ? R.layout.phone_edit_layout
				: R.layout.phone_review_layout;

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(layoutId, null);

		TypedText phoneLabel = (TypedText) layout
				.findViewById(R.id.contactPhoneLabel);

		phoneLabel.setText(getResources().getText(
				ContactsContract.CommonDataKinds.Phone
						.getTypeLabelResource(type))
				+ getResources().getString(R.string.telephoneLabel));
		phoneLabel.setType(type);
		phoneLabel.setItemId(id);

		EditText phoneText = (EditText) layout.findViewById(R.id.contactPhone);
		phoneText.setText(phoneValue);

		RemoveInfoListener removeInfoListener = new RemoveInfoListener();

		Button removePhoneBut = (Button) layout.findViewById(R.id.removePhone);
		removePhoneBut.setOnClickListener(removeInfoListener);

		// getChildCount is checked before addView, so a count of 0 marks the row that will be
		// first.
		if (phoneArea.getChildCount() == 0) {
			View divider = layout.findViewById(R.id.itemDivider);
			divider.setVisibility(View.GONE);
		}

		phoneArea.addView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

	}

	/**
	 * add review phone
	 */
	public void addReviewPhone(int type, String phoneValue, String id) {
		// display phones detail

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.phone_review_layout, null);

		TextView phoneLabel = (TextView) layout
				.findViewById(R.id.contactPhoneLabel);

		phoneLabel.setText(getResources().getText(
				ContactsContract.CommonDataKinds.Phone
						.getTypeLabelResource(type))
				+ getResources().getString(R.string.telephoneLabel));

		TextView phoneText = (TextView) layout.findViewById(R.id.contactPhone);
		phoneText.setText(phoneValue);

		// set click action on the call button
		ImageView phoneButton = (ImageView) layout.findViewById(R.id.callBut);
		phoneButton.setOnClickListener(new ContactInfoActionListener(phoneValue));

		phoneArea.addView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

	}

	/**
	 * add new email
	 */
	public void addNewEmail(int type, String emailValue, String id) {
		// display email detail

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.email_edit_layout, null);

		TypedText emailLabel = (TypedText) layout
				.findViewById(R.id.contactEmailLabel);

		emailLabel.setText(getResources().getString(R.string.emailLabel));

		emailLabel.setType(EmailInfo.getDefaultType());
		emailLabel.setItemId(id);

		EditText emailText = (EditText) layout.findViewById(R.id.contactEmail);
		emailText.setText(emailValue);

		RemoveInfoListener removeInfoListener = new RemoveInfoListener();

		Button removePhoneBut = (Button) layout.findViewById(R.id.removeEmail);
		removePhoneBut.setOnClickListener(removeInfoListener);

		if (emailArea.getChildCount() == 0) {
			View divider = layout.findViewById(R.id.itemDivider);
			divider.setVisibility(View.GONE);
		}

		emailArea.addView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

	}

	/**
	 * add review email
	 */
	public void addReviewEmail(int type, String emailValue, String id) {
		// display email detail

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.email_review_layout, null);

		TextView emailLabel = (TextView) layout
				.findViewById(R.id.contactEmailLabel);

		emailLabel.setText(getResources().getText(
				ContactsContract.CommonDataKinds.Email
						.getTypeLabelResource(type))
				+ getResources().getString(R.string.emailLabel));

		TextView emailText = (TextView) layout.findViewById(R.id.contactEmail);
		emailText.setText(emailValue);

		// set email action
		Button emailButton = (Button) layout.findViewById(R.id.emailBut);
		emailButton.setOnClickListener(new ContactInfoActionListener(emailValue));

		emailArea.addView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

	}

	/**
	 * Single click handler for the photo, the save, back and edit buttons of the menu and headers,
	 * and the menu view itself. The popup is dismissed first whatever was clicked.
	 */
	public void onClick(View view) {

		menuPanel.dismiss();
		switch (view.getId()) {
		case R.id.contactPhoto:

			// get a open action
			Intent imgIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// set the intent and the call back flag
			startActivityForResult(imgIntent, TAKE_PHOTO);
			BaseHelper.log(TAG, "Alias==" + contact.getAlias());
			break;

		case R.id.saveContactInfoBut:
			// save contact send it back to contact view
			// set name
			TextView displayName = (TextView) contactView
					.findViewById(R.id.contactName);
			String name = displayName.getText().toString().trim();
			// A blank name shows a toast and stops the save; nothing is written and the screen
			// stays open.
			if (name.equals("")) {
				UiUtils.showToast(this, R.string.contactInfoEmptyMsg);
				break;
			}

			BaseHelper.log(TAG, "name in field " + name);
			// When the trimmed name matches the stored name, the name is set to null before save;
			// otherwise the trimmed new name is set.
			if (displayName.getText().toString().trim()
					.equals(contact.getName())) {
				contact.setName(null);
			} else {
				contact.setName(displayName.getText().toString().trim());
			}

			// set phones information
			int phoneIndex;
			int phonesSize = phoneArea.getChildCount();
			// The list is rebuilt only from the rows now on screen, so rows deleted through
			// RemoveInfoListener no longer appear.
			phoneList.clear();
			View phoneLayout;

			for (phoneIndex = 0; phoneIndex < phonesSize; phoneIndex++) {
				phoneLayout = phoneArea.getChildAt(phoneIndex);
				// Rows hidden with GONE are skipped.
				if (phoneLayout.getVisibility() == View.GONE) {
					continue;
				}
				TypedText phoneTypeText = (TypedText) phoneLayout
						.findViewById(R.id.contactPhoneLabel);
				EditText phoneText = (EditText) phoneLayout
						.findViewById(R.id.contactPhone);

				BaseHelper.log(TAG,  " , phoneText=" + phoneText.getText()
						+ ", type=" + phoneTypeText.getType());

				if (!StringUtils
						.isEmpty(phoneText.getText().toString().trim())) {
					// Row id is null for rows added this session. The number is stored untrimmed
					// even though emptiness is checked on the trimmed text.
					PhoneInfo tmpInfo = new PhoneInfo(
							phoneTypeText.getItemId(), phoneText.getText()
									.toString(), phoneTypeText.getType());

					// Duplicate rows are dropped, matched by PhoneInfo's equals.
					if (!phoneList.contains(tmpInfo)) {
						phoneList.add(tmpInfo);
					}
				} else {
					// A stored number whose field was cleared is queued for deletion with a null
					// number and the default type; a cleared new row is simply ignored.
					if (phoneTypeText.getItemId() != null) {
						removedPhones.add(new PhoneInfo(phoneTypeText
								.getItemId(), null, PhoneInfo
								.getDefaultType()));
					}
				}
			}

			// At least one non-empty phone is required: with none, a toast is shown and the save
			// stops before emails, event, organization or the photo are handled.
			if (phoneList.size() == 0) {
				UiUtils.showToast(this, R.string.contactInfoEmptyMsg);
				break;
			}

			// set email information
			int emailIndex;
			int emailsSize = emailArea.getChildCount();
			emailList.clear();
			View emailLayout;

			// Unlike phones, email rows are not checked for visibility or duplicates, and an empty
			// email list is accepted.
			for (emailIndex = 0; emailIndex < emailsSize; emailIndex++) {
				emailLayout = emailArea.getChildAt(emailIndex);

				TypedText emailTypeText = (TypedText) emailLayout
						.findViewById(R.id.contactEmailLabel);
				EditText emailText = (EditText) emailLayout
						.findViewById(R.id.contactEmail);

				BaseHelper.log(TAG, new StringBuilder(emailArea.getChildAt(emailIndex)
						.getClass().getName()).append(" , emailText=")
						.append(emailText.getText()).append(", type=")
						.append(emailTypeText.getType()).toString());

				if (!StringUtils.isEmpty(emailText.getText().toString()
						.trim())) {
					emailList.add(new ContactInfo.EmailInfo(emailTypeText
							.getItemId(),
							emailText.getText().toString(), emailTypeText
									.getType()));
				} else {
					if (emailTypeText.getItemId() != null) {
						removedEmailList.add(new EmailInfo(emailTypeText
								.getItemId(), null, EmailInfo
								.getDefaultType()));
					}
				}
			}

			// set event information
			TextView evtEditText = (TextView) contactView
					.findViewById(R.id.contactBirthday);
			String evtValue = evtEditText.getText().toString().trim();
			// A new birthday is created only from non-empty text, with a null id and EventInfo's
			// default type.
			if (event == null && !evtValue.equals("")) {
				event = new EventInfo(null, evtValue, EventInfo
						.getDefaultType());
			}

			// An existing event takes the field's value even when it is now empty: a stored
			// birthday whose field was cleared is saved with empty text rather than queued for
			// removal.
			if (event != null && !event.getEvent().equals(evtValue)) {
				event.setEvent(evtValue);
			}

			// set organization information
			TextView orgEditText = (TextView) contactView
					.findViewById(R.id.contactCompany);
			String orgValue = orgEditText.getText().toString().trim();
			// The organization follows the same rule as the event: it is created only from
			// non-empty text, with the other four fields null, and an existing one takes the new
			// text even if it is empty.
			if (orgInfo == null && !orgValue.equals("")) {
				orgInfo = new ContactInfo.OrganizationInfo(null,
						OrganizationInfo.getDefaultType(),
						orgValue, null, null, null, null);
			}
			if (orgInfo != null && !orgInfo.getOrganization().equals(orgValue)) {
				orgInfo.setOrganization(orgValue);
			}
			BaseHelper.log(TAG,  "name last block  " + contact.getName());
			// Everything is handed over in one call: kept and removed phones, kept and removed
			// emails, the birthday, the organization and the photo path (null when no photo was
			// taken). Then the screen closes.
			contact.save(this, phoneList, removedPhones, emailList,
					removedEmailList, event, orgInfo, contactImagePath);
			goBack();
			break;
		case R.id.goBackBut:
		case R.id.activityBackBtn:

			goBack();
			break;

		case R.id.editContactInfoBut:
		case R.id.rightBtn:
			showContactView(R.id.contactInfoEditPanel);
			break;

		default:

			// Clicks on other views, such as the menu view itself, only dismiss the popup, which
			// was already done at the top.
			menuPanel.dismiss();
			break;
		}

	}

	/**
	 * Builds the result intent and finishes the activity. The target class is
	 * ContactManagerActivity when "from" is null, otherwise the class named by "from". The intent
	 * carries the incoming "I" extra (0 when absent) and the tab "T": for example, an incoming T
	 * of -1 or a missing T gives 1, while T = 2 gives back 2.
	 */
	public boolean goBack() {
		Intent intent = null;
		try {
			// The result names the contact list (or "from"), the tab and the item, for the caller's
			// onActivityResult.
			intent = new Intent(this, (from == null ? ContactManagerActivity.class
					: Class.forName(from)));

			// record pannel id in intent
			intent.putExtra("I", getIntent().getIntExtra("I", 0));
			
			if (pannelId < 0) {
				intent.putExtra("T", 1);
			} else {
				intent.putExtra("T", pannelId);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		setResult(RESULT_OK, intent);

		finish();

		// Always returns true.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case TAKE_PHOTO: // take a photo

				BaseHelper.log(TAG, "file path=="
						+ getContactImageFile(contact).getAbsolutePath());
				try {
					// Without a "data" extra the method returns at once, so the photo and path
					// stay unchanged and super.onActivityResult is skipped.
					if (!data.hasExtra("data")) {
						return;
					}

					Bitmap tmpImage = ((Bitmap) data.getParcelableExtra("data"));

					OutputStream os = new FileOutputStream(new File(
							getContactImageFile(contact).getAbsolutePath()));
					tmpImage.compress(CompressFormat.JPEG, 100, os);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				contactImage.setImageBitmap(contact.getContactPhoto(
						getContactImageFile(contact), 100));
				contactImagePath = getContactImageFile(contact).getAbsolutePath();
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * control contact view
	 * 
	 * @param viewId
	 */
	public void showContactView(int viewId) {

		if (contactView.getId() == viewId) {
			return;
		}

		this.menuPanel.dismiss();
		findViewById(R.id.contactInfoReviewPanel).setVisibility(View.GONE);
		findViewById(R.id.contactInfoEditPanel).setVisibility(View.GONE);

		contactView = findViewById(viewId);
		contactView.setVisibility(View.VISIBLE);

		// view top menu
		menuView.findViewById(R.id.saveContactInfoBut)
				.setVisibility(View.GONE);
		menuView.findViewById(R.id.editContactInfoBut)
				.setVisibility(View.GONE);
		menuView.findViewById(R.id.removeContactBut).setVisibility(View.GONE);

		switch (viewId) {
		case R.id.contactInfoReviewPanel: // review panel

			reviewContact();
			menuView.findViewById(R.id.editContactInfoBut).setVisibility(
					View.VISIBLE);
			menuView.findViewById(R.id.removeContactBut).setVisibility(
					View.VISIBLE);
			break;

		case R.id.contactInfoEditPanel: // edit

			editContact();
			menuView.findViewById(R.id.saveContactInfoBut).setVisibility(
					View.VISIBLE);
			menuView.findViewById(R.id.removeContactBut).setVisibility(
					View.GONE);
			break;

		default:
			break;
		}
	}

	// contact photo file in external storage, named after the contact's phone numbers
	public File getContactImageFile(ContactInfo tmpContact) {
		return new File(Environment.getExternalStorageDirectory(), "android263"
				+ contact.getPhoneNos() + ".jpg");
	}

	/**
	 * Handles the remove buttons of edit rows. The button's parent's parent is taken as the row
	 * container. The listener is detached first so a second tap on the same button does nothing. A
	 * row with a stored id that matches an entry in the list (by the info class's equals) is moved
	 * from the list to the removed list; rows without an id are only taken off the screen.
	 */
	private class RemoveInfoListener implements OnClickListener {

		public void onClick(View view) {
			ViewGroup tmpParentView = (ViewGroup) view.getParent()
					.getParent();
			if (tmpParentView != null) {
				view.setOnClickListener(null);
				EmailInfo tmpEmailInfo;
				PhoneInfo tmpPhoneInfo;
				switch (view.getId()) {
				case R.id.removeEmail:
					TypedText emailTypeText = (TypedText) tmpParentView
							.findViewById(R.id.contactEmailLabel);
					EditText emailText = (EditText) tmpParentView
							.findViewById(R.id.contactEmail);

					BaseHelper.log(TAG, new StringBuilder(tmpParentView
							.getClass().getName()).append(" , email=")
							.append(emailText.getText()).append(", type=")
							.append(emailTypeText.getType()).toString());

					tmpEmailInfo = new EmailInfo(emailTypeText
							.getItemId(),
							emailText.getText().toString(), emailTypeText
									.getType());
					// A null id marks a row added this session, which has nothing stored to
					// delete.
					if (tmpEmailInfo.getId() == null) {
						// nothing to do ,do not need to remove nothing

					} else if (emailList.contains(tmpEmailInfo)) {
						removedEmailList.add(tmpEmailInfo);
						emailList.remove(tmpEmailInfo);
						BaseHelper.log(TAG, "remove email: "
								+ tmpEmailInfo.getEmail());
					}
					// The row is removed whatever its id, so the save click, which walks the
					// area's children, won't see it.
					emailArea.removeView(tmpParentView);
					break;
				case R.id.removePhone:
					TypedText phoneTypeText = (TypedText) tmpParentView
							.findViewById(R.id.contactPhoneLabel);
					EditText phoneText = (EditText) tmpParentView
							.findViewById(R.id.contactPhone);

					BaseHelper.log(TAG, new StringBuilder(tmpParentView
							.getClass().getName()).append(" , phoneText=")
							.append(phoneText.getText()).append(", type=")
							.append(phoneTypeText.getType()).toString());

					tmpPhoneInfo = new PhoneInfo(phoneTypeText
							.getItemId(),
							phoneText.getText().toString(), phoneTypeText
									.getType());
					if (tmpPhoneInfo.getId() == null) {
						// nothing to do ,do not need to remove nothing

					} else if (phoneList.contains(tmpPhoneInfo)) {
						removedPhones.add(tmpPhoneInfo);
						phoneList.remove(tmpPhoneInfo);
						BaseHelper.log(TAG, "remove Phone: "
								+ tmpPhoneInfo.getNumber());
					}
					phoneArea.removeView(tmpParentView);
					break;
				}
			}
		}

	}

	/**
	 * Carries the phone number or email of a review row and acts on it based on the clicked
	 * button's id.
	 */
	public class ContactInfoActionListener implements OnClickListener {
		private String value = "";

		public ContactInfoActionListener(String value) {
			this.value = value;
		}

		public void onClick(View view) {
			// send email
			switch (view.getId()) {

			case R.id.emailBut:
				// The send intent names no type or package, so the system picks the handler.
				Intent intent = new Intent(Intent.ACTION_SEND);

				// The address is passed as a one-element string array under EXTRA_EMAIL.
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { value });

				startActivity(intent);
				break;

			case R.id.callBut:
				// The call is placed by MainActivity with the number and method set to 1.
				Intent callIntent = new Intent(ContactReview.this, MainActivity.class);
				callIntent.putExtra("number", value);
				callIntent.putExtra("method", 1);
				startActivity(callIntent);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Handles the add-phone and add-email buttons in edit mode by filling a type chooser from a
	 * map of type to platform label. For phones it shows a dialog whose item click adds an empty
	 * phone row and closes the dialog. For emails the adapter is set, but no dialog is shown and
	 * an empty email row is added at once.
	 */
	@SuppressLint("UseSparseArrays")
	private class AddInfoListener implements OnClickListener {

		public void onClick(View v) {

			LayoutInflater gridDateLayout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// put the type chooser into the view
			View mulLevelView = gridDateLayout.inflate(
					R.layout.contact_add_type_chooser, null);

			ListView typesList = (ListView) mulLevelView.findViewById(R.id.types);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					ContactReview.this).setView(mulLevelView);

			HashMap<Integer, String> types = new HashMap<Integer, String>();
			Resources resources = getResources();

			switch (v.getId()) {

			case R.id.addPhoneBut:

				for (int type : ContactInfo.PhoneInfo.getTypes()) {

					types.put(type, resources.getText(
							ContactsContract.CommonDataKinds.Phone
									.getTypeLabelResource(type)).toString());
				}

				ContactItemTypesAdapter adapter = new ContactItemTypesAdapter(
						ContactReview.this, types);
				typesList.setAdapter(adapter);

				final Dialog phoneTypeDialog = builder.create();

				typesList
						.setOnItemClickListener(new OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The clicked item's adapter id is used as the phone type, and the
								// null id marks the row as new for the save click and
								// RemoveInfoListener.
								addNewPhone((int) id, "", null);

								phoneTypeDialog.dismiss();
							}

						});

				phoneTypeDialog.show();
				break;
			case R.id.addEmailBut:

				for (int type : ContactInfo.EmailInfo.getTypes()) {

					types.put(type, resources.getText(
							ContactsContract.CommonDataKinds.Email
									.getTypeLabelResource(type)).toString());
				}
				adapter = new ContactItemTypesAdapter(
						ContactReview.this, types);
				typesList.setAdapter(adapter);
				// The -1 type has no effect, because addNewEmail always uses the default email
				// type.
				addNewEmail(-1, "", null);
				break;
			}

		}

	}

}
