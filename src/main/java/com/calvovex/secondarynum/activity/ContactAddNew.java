/*
 * Screen for entering a new contact with a name, a camera photo, phone and email rows, a birthday
 * and a company. Phone and email rows are inflated into two LinearLayouts: a type chooser adds
 * rows, and each row's remove button takes its row out again. Each row's TypedText label carries
 * the row's type and item id. On save, every row is read back into the lists, at least one
 * non-empty phone is required, and the lists and the photo path are handed to
 * ContactInfo.createNewContact. The photo path is filled in only after the camera returns a
 * picture, which is written to a JPEG on external storage.
 */
package com.calvovex.secondarynum.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvovex.meeting.commons.BaseHelper;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ContactAddNew extends BaseActivity implements OnClickListener {

	private static final String TAG = "ContactAddNew";

	private int MENU = R.id.contactInfoMenu;
	/**
	 * Dismissed at the start of every click in onClick when it is showing.
	 */
	private PopupWindow menuPanel = null;
	private View menuView = null;

	/**
	 * Starts as a blank ContactInfo; it is filled from the form only when Save is pressed.
	 */
	private ContactInfo contact = null;

	/**
	 * Rebuilt from the on-screen rows on each save, so these lists never mirror the layouts
	 * between saves.
	 */
	List<PhoneInfo> phoneList = null;
	List<EmailInfo> emailList = null;
	List<EventInfo> eventList = null;
	List<OrganizationInfo> orgList = null;

	EventInfo event = null;
	OrganizationInfo orgInfo = null;

	LinearLayout phoneArea = null;
	LinearLayout emailArea = null;
	ImageView contactImage = null;
	/**
	 * Stays null unless a camera photo was saved, and is passed as-is to createNewContact.
	 */
	String contactImagePath = null;

	/**
	 * Used as both width and height for each row added to phoneArea or emailArea.
	 */
	int fillPrent = ViewGroup.LayoutParams.FILL_PARENT;

	/**
	 * Optional class name from the "from" extra, which quit resolves with Class.forName.
	 */
	private String from = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above the next line.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_edit_layout);
		setCustomTitle(getTitle().toString(), true);
		setHeaderAction();

		findViewById(R.id.activityBackBtn).setOnClickListener(this);

		/**
		 * 从Intent获取电话号码
		 */
		String phoneNo = getIntent().getStringExtra("phoneNo");
		contact = new ContactInfo();
		from = getIntent().getStringExtra("from");

		phoneList = new LinkedList<PhoneInfo>();
		phoneArea = (LinearLayout) findViewById(R.id.phoneArea);
		// Clears whatever the layout file put here, so the area holds only rows added by this
		// class; the save loop treats every child as a phone row.
		phoneArea.removeAllViewsInLayout();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View personInfoLayout = inflater.inflate(R.layout.phone_edit_layout,
				null);

		if (phoneNo != null) {
			((TextView) personInfoLayout.findViewById(R.id.contactPhone))
					.setText(phoneNo);
		}

		TypedText phoneLabel = (TypedText) personInfoLayout
				.findViewById(R.id.contactPhoneLabel);
		// The type is stored on the label itself, and save reads it back with getType().
		phoneLabel.setType(ContactInfo.PhoneInfo.getDefaultType());

		// The visible label is the type's platform label followed by the telephoneLabel string,
		// for example the mobile type's label plus that suffix.
		phoneLabel.setText(getResources().getString(
				CommonDataKinds.Phone
						.getTypeLabelResource(PhoneInfo.getDefaultType()))
				+ getResources().getString(R.string.telephoneLabel));

		// The remove button takes out its row through RemoveInfoListener, which expects the row to
		// be the button's grandparent.
		personInfoLayout.findViewById(R.id.removePhone).setOnClickListener(
				new RemoveInfoListener());
		phoneArea.addView(personInfoLayout, new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.FILL_PARENT,
				android.widget.LinearLayout.LayoutParams.FILL_PARENT));

		emailList = new LinkedList<EmailInfo>();
		emailArea = (LinearLayout) findViewById(R.id.emailArea);
		emailArea.removeAllViewsInLayout();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		personInfoLayout = inflater.inflate(R.layout.email_edit_layout, null);

		TypedText emailLabel = (TypedText) personInfoLayout
				.findViewById(R.id.contactEmailLabel);
		emailLabel.setType(EmailInfo.getDefaultType());
		personInfoLayout.findViewById(R.id.removeEmail).setOnClickListener(
				new RemoveInfoListener());
		emailArea.addView(personInfoLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		eventList = new LinkedList<EventInfo>();
		event = null;
		TypedText eventLabel = ((TypedText) findViewById(R.id.eventName));
		eventLabel.setType(EventInfo.getDefaultType());

		orgInfo = null;
		orgList = new LinkedList<OrganizationInfo>();

		EditText contactCompany = ((EditText) findViewById(R.id.contactCompany));
		EditText contactName = ((EditText) findViewById(R.id.contactName));
		contactName.setText(contact.getName());

		contactImage = (ImageView) findViewById(R.id.contactPhoto);
		contactImage.setOnClickListener(this);

		AddInfoListener addInfoListener = new AddInfoListener();
		Button addPhone = ((Button) findViewById(R.id.addPhoneBut));
		addPhone.setOnClickListener(addInfoListener);
		Button addEmail = ((Button) findViewById(R.id.addEmailBut));
		addEmail.setOnClickListener(addInfoListener);
		Button save = ((Button) findViewById(R.id.saveContactInfoBut));
		save.setOnClickListener(this);
		Button cancel = ((Button) findViewById(R.id.goBackBut));
		cancel.setOnClickListener(this);

	}

	/**
	 * Loads the contact's photo through ContactInfo.getContactPhoto, passing 100, and shows it in
	 * the photo view.
	 */
	public void renderedContactImage(String contactId) {
		Bitmap photo = contact.getContactPhoto(this, 100);
		contactImage.setImageBitmap(photo);
	}

	/**
	 * viewId is used as the phone type: it picks the label text and is stored on the TypedText.
	 * itemId is kept for createNewContact and is null for rows added from the chooser.
	 */
	public void addNewPhone(int viewId, String phoneText, String itemId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View personInfoLayout = inflater.inflate(R.layout.phone_edit_layout,
				null);

		TypedText phoneLabel = (TypedText) personInfoLayout
				.findViewById(R.id.contactPhoneLabel);
		phoneLabel.setText(getResources().getText(
				CommonDataKinds.Phone.getTypeLabelResource(viewId))
				+ getResources().getString(R.string.telephoneLabel));
		phoneLabel.setType(viewId);
		phoneLabel.setItemId(itemId);
		EditText phoneToSave = ((EditText) personInfoLayout
				.findViewById(R.id.contactPhone));
		phoneToSave.setText(phoneText);

		RemoveInfoListener removeInfoListener = new RemoveInfoListener();
		Button removePhoneBut = (Button) personInfoLayout
				.findViewById(R.id.removePhone);
		removePhoneBut.setOnClickListener(removeInfoListener);
		// Adds the row at the end of phoneArea, after any existing rows, so save sees rows in the
		// order they were added.
		phoneArea.addView(personInfoLayout, new LinearLayout.LayoutParams(
				fillPrent, fillPrent));
	}

	/**
	 * Same pattern as addNewPhone, but the label text is always the emailLabel string whatever the
	 * type.
	 */
	public void addNewEmail(int viewId, String emailText, String itemId) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View personInfoLayout = inflater.inflate(R.layout.email_edit_layout,
				null);

		TypedText emailLabel = (TypedText) personInfoLayout
				.findViewById(R.id.contactEmailLabel);
		emailLabel.setText(getResources().getString(R.string.emailLabel));
		emailLabel.setType(viewId);
		emailLabel.setItemId(itemId);
		EditText emailToSave = ((EditText) personInfoLayout
				.findViewById(R.id.contactEmail));
		emailToSave.setText(emailText);

		RemoveInfoListener removeInfoListener = new RemoveInfoListener();
		Button removeEmailBut = (Button) personInfoLayout
				.findViewById(R.id.removeEmail);
		removeEmailBut.setOnClickListener(removeInfoListener);
		emailArea.addView(personInfoLayout, new LinearLayout.LayoutParams(
				fillPrent, fillPrent));
	}

	/**
	 * Handles both add buttons and branches on the clicked view's id.
	 */
	private class AddInfoListener implements OnClickListener {

		@SuppressLint("UseSparseArrays")
		@Override
		public void onClick(View btn) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View typeSelectView = inflater.inflate(
					R.layout.contact_add_type_chooser, null);
			ListView types = (ListView) typeSelectView.findViewById(R.id.types);
			Builder builder = new AlertDialog.Builder(ContactAddNew.this)
					.setView(typeSelectView);
			// Keyed by type, so each type appears once in the chooser.
			HashMap<Integer, String> itemMap = new HashMap<Integer, String>();
			switch (btn.getId()) {
			case R.id.addPhoneBut: {
				for (int type : PhoneInfo.getTypes()) {
					itemMap.put(type, getResources()
							.getString(
									CommonDataKinds.Phone
											.getTypeLabelResource(type)));
				}

				ContactItemTypesAdapter adapter = new ContactItemTypesAdapter(
						ContactAddNew.this, itemMap);

				types.setAdapter(adapter);

				final Dialog phoneTypeDialog = builder.create();
				types.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemBtn,
							int position, long id) {
						// The clicked item's id is taken as the phone type, so the adapter must
						// report each type key as its item id.
						addNewPhone((int) id, "", null);
						phoneTypeDialog.dismiss();
					}
				});
				phoneTypeDialog.show();
			}
				break;
			case R.id.addEmailBut: {
				// Fills the map with the platform email type labels, the same way the phone branch
				// does.
				for (int type : EmailInfo.getTypes()) {
					itemMap.put(type, getResources()
							.getString(
									CommonDataKinds.Email
											.getTypeLabelResource(type)));
				}

				ContactItemTypesAdapter adapter = new ContactItemTypesAdapter(
						ContactAddNew.this, itemMap);
				types.setAdapter(adapter);

				// 此处仅生成一个电子邮件框，多个电子邮件可以添加多个然后修改TypeLabel
				addNewEmail(0, "", null);
			}
				break;
			}
		}
	}

	/**
	 * Shared by phone and email rows and chooses the area by the button's id.
	 */
	private class RemoveInfoListener implements OnClickListener {

		@Override
		public void onClick(View btnView) {
			ViewGroup parent = (ViewGroup) btnView.getParent();

			if (null != parent) {
				// Detaching the listener first means a second tap on the same button before layout
				// cannot remove a row twice.
				btnView.setOnClickListener(null);
				// The row inflated by addNewPhone or addNewEmail is the button's grandparent, and
				// that row is what the area holds as a child.
				ViewGroup grandParent = (ViewGroup) parent.getParent();
				if (grandParent != null) {
					switch (btnView.getId()) {
					case R.id.removeEmail:
						emailArea.removeView(grandParent);
						break;
					case R.id.removePhone:
						phoneArea.removeView(grandParent);
						break;
					}
				}

			}
		}
	}

	@Override
	public void onClick(View btn) {
		if (menuPanel != null && menuPanel.isShowing()) {
			menuPanel.dismiss();
		}
		switch (btn.getId()) {
		// Finishes directly without quit, so no result code is set on this path.
		case R.id.activityBackBtn:
			finish();
			break;
		case R.id.contactPhoto:
			// 照相
			Intent takePhoto = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// TAKE_PHOTO is the only request code that onActivityResult acts on.
			startActivityForResult(takePhoto, TAKE_PHOTO);
			
			BaseHelper.log(TAG, "Alias==" + contact.getAlias());
			break;
		case R.id.saveContactInfoBut:
			TextView name = (TextView) findViewById(R.id.contactName);
			// Leading and trailing spaces are trimmed, so "  Ann " is saved as "Ann" and a name of
			// only spaces counts as empty.
			contact.setName(name.getText().toString().trim());

			int contactsSize = phoneArea.getChildCount();
			phoneList.clear();
			for (int i = 0; i < contactsSize; i++) {

				View phoneInfoArea = phoneArea.getChildAt(i);
				TypedText phoneLabel = (TypedText) phoneInfoArea
						.findViewById(R.id.contactPhoneLabel);
				EditText phoneText = (EditText) phoneInfoArea
						.findViewById(R.id.contactPhone);
				// Rows with an empty number are skipped, so a screen with only blank phone rows
				// ends up with an empty phoneList.
				if (!StringUtils.isEmpty(phoneText.getText().toString())) {
					BaseHelper.log(TAG, " , phoneText="
							+ phoneText.getText() + ", type="
							+ phoneLabel.getType());
					PhoneInfo tmpPhone = new PhoneInfo(phoneLabel.getItemId(),
							phoneText.getText().toString(),
							phoneLabel.getType());
					// Duplicates are detected through PhoneInfo's equals; for example, two rows
					// with the same number and type give one entry if equals compares those
					// fields.
					if (!phoneList.contains(tmpPhone)) {
						phoneList.add(new PhoneInfo(phoneLabel.getItemId(),
								phoneText.getText().toString(),
								phoneLabel.getType()));
					}
				}
			}

			contactsSize = emailArea.getChildCount();
			emailList.clear();
			for (int i = 0; i < contactsSize; i++) {
				View emailInfoArea = emailArea.getChildAt(i);
				TypedText emailLabel = (TypedText) emailInfoArea
						.findViewById(R.id.contactEmailLabel);
				EditText emailText = (EditText) emailInfoArea
						.findViewById(R.id.contactEmail);
				BaseHelper.log(TAG,
						(emailArea.getChildAt(i).getClass().getName() + " , emailText="
								+ emailText.getText() + ", type=" + emailLabel
								.getType()));
				// Each email row is added as it stands, with its label's item id and type.
				emailList.add(new EmailInfo(emailLabel.getItemId(), emailText
						.getText().toString(), emailLabel.getType()));
			}

			// 至少有一个联系方式，同时有名称
			if (phoneList.size() == 0) {
				// The break leaves the switch before the save and quit, so the screen stays open
				// for the user to add a number.
				UiUtils.showToast(this, R.string.contactInfoEmptyMsg);
				break;
			} else if (StringUtils.isEmpty(contact.getName())) {
				// An empty name falls back to the first kept phone number, which is the topmost
				// non-empty phone row.
				contact.setName(phoneList.get(0).getNumber());
			}

			String eventText = ((TextView) findViewById(R.id.contactBirthday))
					.getText().toString().trim();
			// The birthday is stored as one event of the default event type, with a null item id.
			if (!eventText.equals("")) {
				eventList.add(new EventInfo(null, eventText, EventInfo
						.getDefaultType()));
			}

			String orgText = ((TextView) findViewById(R.id.contactCompany))
					.getText().toString().trim();
			if (!orgText.equals("")) {
				// Only the company name is filled in; the other organization fields are passed as
				// null.
				orgList.add(new OrganizationInfo(null, OrganizationInfo
						.getDefaultType(), orgText, null, null, null, null));
			}

			// There is no break after this call, so a save falls through to the goBackBut case and
			// closes the screen through quit.
			contact.createNewContact(this, phoneList, emailList, eventList,
					orgList, contactImagePath);
		case R.id.goBackBut:
			quit();
			break;
		}
	}

	/**
	 * Shared exit for the cancel button, the Back key and a completed save.
	 */
	public void quit() {
		Intent intent = null;
		if (null == from) {
			intent = new Intent(ContactAddNew.this, ContactManagerActivity.class);
		} else {
			try {
				intent = new Intent(ContactAddNew.this, Class.forName(from));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Every path through quit reports RESULT_OK to the caller, whether or not a contact was
		// saved.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back goes through quit, so it sets RESULT_OK just like the cancel button.
		case KeyEvent.KEYCODE_BACK: {
			quit();
		}
			break;
		}
		return true;
	}

	private static final int TAKE_PHOTO = 153;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case TAKE_PHOTO:
				BaseHelper.log(TAG,  "file path==" + getContactImageFile(contact).getAbsolutePath());
				try {
					// The camera intent puts its bitmap in the "data" extra; without it the method
					// returns before calling super.onActivityResult.
					if (!data.hasExtra("data")) {
						return;
					}
					Bitmap photo = data.getParcelableExtra("data");
					OutputStream outStream = new FileOutputStream(new File(
							getContactImageFile(contact).getAbsolutePath()));
					// Writes the bitmap as JPEG at quality 100 to the file named by
					// getContactImageFile.
					photo.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				// The photo is reloaded from the file rather than taken from the returned bitmap,
				// so the view shows what was written to storage.
				Bitmap bmp = contact.getContactPhoto(getContactImageFile(contact), 100);
				contactImage.setImageBitmap(bmp);
				// This path is what createNewContact receives on the next save.
				contactImagePath = getContactImageFile(contact)
						.getAbsolutePath();
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The file name is "android263" followed by the contact's getPhoneNos() value and ".jpg", in
	 * the root of external storage. It is built from the contact field, so the result does not
	 * depend on the argument.
	 */
	public File getContactImageFile(ContactInfo tmpContact) {
		return new File(Environment.getExternalStorageDirectory(),
				"android263" + contact.getPhoneNos() + ".jpg");
	}
}
