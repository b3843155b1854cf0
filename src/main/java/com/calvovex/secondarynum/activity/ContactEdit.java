/*
 * Edits one existing device contact. onCreate reads the contact id, the lookup key, the caller's
 * class name and a panel index from the launching intent, loads the contact, and calls
 * editContact. editContact fills the form with one inflated row for each stored phone and email,
 * plus the first birthday event and the first organization. The add and remove listeners change
 * the rows in phoneArea and emailArea. Removed rows that carry a stored id are queued in
 * removedPhones and removedEmailList. The save click rebuilds phoneList and emailList from the
 * remaining rows, updates or creates the event and organization, hands everything and any captured
 * photo path to ContactInfo.save, and then goBack returns a result intent aimed at the caller.
 */
package com.calvovex.secondarynum.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The HandlerLeak suppression covers the anonymous Handler subclass held in the handler field at
 * the end of the class.
 */
@SuppressLint("HandlerLeak")
public class ContactEdit extends BaseActivity implements OnClickListener {

    /**
     * This holds the name of ContactReview, not of this class.
     */
    public static final String LOCATION = ContactReview.class.getName();

    /**
     * Request code passed to startActivityForResult for the camera; onActivityResult acts only on
     * this code.
     */
    private static final int TAKE_PHOTO = 153;

    private static final int EDIT = R.id.contactInfoEditPanel;

    private static final String TAG = "ContactDetail";

    /**
     * Layout id handed to GlobalMenuControl.show to build the popup menu view.
     */
    private int MENU = R.id.contactInfoMenu;

    /**
     * Popup wrapping menuView; onClick dismisses it before handling any click.
     */
    private PopupWindow menuPanel = null;

    private View menuView = null;

    /**
     * Containers holding one inflated edit row per phone or email; save walks their children in
     * order, and the first row added to each hides its divider.
     */
    LinearLayout phoneArea = null;
    LinearLayout emailArea = null;

    /**
     * Entries with stored ids that the user removed or blanked; both lists are passed to
     * ContactInfo.save alongside the rebuilt lists.
     */
    List<PhoneInfo> removedPhones = new LinkedList<ContactInfo.PhoneInfo>();
    List<EmailInfo> removedEmailList = new LinkedList<ContactInfo.EmailInfo>();

    /**
     * Set only after a camera result has been written to disk; it stays null otherwise, and save
     * receives that value.
     */
    String contactImagePath = null;

    /**
     * Used as both width and height for the popup and for every added row.
     */
    int fillPrent = ViewGroup.LayoutParams.FILL_PARENT;

    /**
     * Loaded by editContact; on save the phone and email lists are cleared and refilled from the
     * visible rows.
     */
    List<PhoneInfo> phoneList = null;
    List<EmailInfo> emailList = null;
    List<EventInfo> eventList = null;
    List<OrganizationInfo> orgList = null;

    /**
     * First birthday event found for the contact, or one created at save when the birthday field
     * is non-empty.
     */
    EventInfo event = null;

    /**
     * First organization of the contact, or one created at save when the company field is
     * non-empty.
     */
    OrganizationInfo orgInfo = null;

    ImageView contactImage = null;

    ContactInfo contact = null;

    /**
     * Taken from the "contactId" and "lookup" intent extras and used to query the contact and its
     * details.
     */
    String contactId = null;
    String lookupId = null;

    /**
     * Panel index from the "T" extra, -1 when absent; goBack sends 1 in that case.
     */
    private int pannelId = -1;

    /**
     * Fully qualified class name of the caller from the "from" extra, resolved with Class.forName
     * in goBack.
     */
    private String from = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_edit_layout);
        setDefaultTitleWithBack(true);
        // The returned view serves both as the popup's content and as the source of the three menu
        // buttons wired below.
        menuView = GlobalMenuControl.show(this, MENU);
        menuView.setOnClickListener(this);
        menuPanel = new PopupWindow(menuView, fillPrent, fillPrent);
        menuPanel.setAnimationStyle(R.style.pup_window_style);

        fillPrent = ViewGroup.LayoutParams.FILL_PARENT;
        from = this.getIntent().getStringExtra("from");
        pannelId = this.getIntent().getIntExtra("T", -1);
        contactId = this.getIntent().getStringExtra("contactId");
        lookupId = this.getIntent().getStringExtra("lookup");
        // The contact must be loaded before editContact runs, since that method reads its name and
        // photo.
        contact = ContactInfo.queryContact(this, contactId, lookupId);
        BaseHelper.log(TAG, "contactId=" + contactId);

        ImageView editContactBut = (ImageView) menuView.findViewById(R.id.editContactInfoBut);
        ImageView saveContactBut = (ImageView) menuView.findViewById(R.id.saveContactInfoBut);
        ImageView backBut = (ImageView) menuView.findViewById(R.id.goBackBut);

        backBut.setOnClickListener(this);
        editContactBut.setOnClickListener(this);
        saveContactBut.setOnClickListener(this);

        // Runs last, after every field it depends on (contactId, contact, fillPrent) has been set.
        editContact();
    }

    /**
     * Fills the form from the stored data. Clearing each area first means calling it again
     * rebuilds the rows instead of appending duplicates.
     */
    private void editContact() {

        phoneList = ContactInfo.getPhoneDetail(this, contactId);

        phoneArea = (LinearLayout) findViewById(R.id.phoneArea);
        phoneArea.removeAllViewsInLayout();

        int phoneCount = phoneList.size();
        int i = 0;
        // An empty phone list leaves phoneArea with no rows, and save then refuses to proceed
        // until a number is entered.
        if (phoneCount > 0) {
            for (i = 0; i < phoneCount; i++) {
                ContactInfo.PhoneInfo phoneInfo = phoneList.get(i);
                // Each stored phone becomes a row whose label carries its type and stored id, so
                // save and remove can tell stored rows from new ones.
                this.addNewPhone(phoneInfo.getType(), phoneInfo.getNumber(), phoneInfo.getId());
            }
        }

        emailList = ContactInfo.getEmailDetail(this, contactId);

        emailArea = (LinearLayout) findViewById(R.id.emailArea);
        emailArea.removeAllViewsInLayout();

        int emailCount = emailList.size();
        if (emailCount > 0) {
            for (i = 0; i < emailCount; i++) {
                ContactInfo.EmailInfo email = emailList.get(i);
                this.addNewEmail(email.getType(), email.getEmail(), email.getId());
            }
        }

        eventList = ContactInfo.getEventDetail(this, contactId);

        TypedText birthText = (TypedText) findViewById(R.id.eventName);
        EditText contactBirthday = (EditText) findViewById(R.id.contactBirthday);

        // Only the first TYPE_BIRTHDAY event is shown and kept; other event kinds are ignored, and
        // event stays null if no birthday exists.
        for (EventInfo tmpEvent : eventList) {
            if (tmpEvent.getEventType() != Event.TYPE_BIRTHDAY) {
                continue;
            }
            birthText.setType(Event.TYPE_BIRTHDAY);
            birthText.setText(this
                .getResources()
                .getText(Event.getTypeResource(Integer.valueOf(tmpEvent.getEventType()))));
            // The stored id on the label ties the birthday field back to its data row.
            birthText.setItemId(tmpEvent.getId());
            contactBirthday.setText(tmpEvent.getEvent());
            event = tmpEvent;
            break;
        }

        orgList = ContactInfo.getOrgDetail(this, contactId);

        EditText orgEditText = (EditText) findViewById(R.id.contactCompany);
        Iterator<OrganizationInfo> iterator = orgList.iterator();

        // Only the first organization is used; any others are neither shown nor saved.
        if (iterator.hasNext()) {
            OrganizationInfo org = iterator.next();

            orgEditText.setText(org.getOrganization());
            orgInfo = org;
        }

        EditText contactName = (EditText) findViewById(R.id.contactName);
        contactName.setText(contact.getName());

        contactImage = (ImageView) findViewById(R.id.contactPhoto);

        // The photo comes from the loaded contact; the passed id is not read by
        // renderedContactImage.
        renderedContactImage(contactId);

        contactImage.setOnClickListener(this);

        AddInfoListener addInfoListener = new AddInfoListener();

        Button addPhoneBut = (Button) findViewById(R.id.addPhoneBut);
        addPhoneBut.setOnClickListener(addInfoListener);

        Button addEmailBut = (Button) findViewById(R.id.addEmailBut);
        addEmailBut.setOnClickListener(addInfoListener);

        // These buttons share ids with the menu buttons, so both sets reach the same cases in
        // onClick.
        Button confirmEditBut = (Button) findViewById(R.id.saveContactInfoBut);
        confirmEditBut.setOnClickListener(this);

        Button cancelEditBut = (Button) findViewById(R.id.goBackBut);
        cancelEditBut.setOnClickListener(this);
    }

    /**
     * Consumes the menu key by returning true so the system does no default menu handling; all
     * other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (keyCode) {

            case KeyEvent.KEYCODE_MENU:
                flag = true;
                break;

            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }

        return flag;
    }

    /**
     * Sets the image view from contact.getContactPhoto, passing 100 as the second argument.
     */
    public void renderedContactImage(String contactId) {

        Bitmap contactPhoto = contact.getContactPhoto(this, 100);
        contactImage.setImageBitmap(contactPhoto);
    }

    /**
     * Inflates one phone row and appends it to phoneArea. The label text is the type's label
     * followed by the telephone suffix string. A null phoneId marks a new row that has no stored
     * data.
     */
    public void addNewPhone(int type, String value, String phoneId) {

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        View phoneLayout = inflater.inflate(R.layout.phone_edit_layout, null);

        TypedText phoneLabel = (TypedText) phoneLayout.findViewById(R.id.contactPhoneLabel);
        phoneLabel.setText(this.getResources().getText(Phone.getTypeLabelResource(type))
            + this.getResources().getString(R.string.telephoneLabel));
        phoneLabel.setType(type);
        phoneLabel.setItemId(phoneId);

        EditText contactPhone = (EditText) phoneLayout.findViewById(R.id.contactPhone);
        contactPhone.setText(value);

        RemoveInfoListener removeInfoListener = new RemoveInfoListener();

        Button removePhoneBut = (Button) phoneLayout.findViewById(R.id.removePhone);
        removePhoneBut.setOnClickListener(removeInfoListener);

        // Only the first row in the area has its divider hidden, so dividers appear only between
        // rows.
        if (phoneArea.getChildCount() == 0) {
            phoneLayout.findViewById(R.id.itemDivider).setVisibility(View.GONE);
        }

        phoneArea.addView(phoneLayout, new LayoutParams(fillPrent, fillPrent));
    }

    /**
     * Inflates one email row and appends it to emailArea. Whatever type is passed, the label uses
     * the generic email text and EmailInfo.getDefaultType(); a null emailId marks a new row.
     */
    public void addNewEmail(int type, String value, String emailId) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        View emailLayout = inflater.inflate(R.layout.email_edit_layout, null);
        TypedText emailLabel = (TypedText) emailLayout.findViewById(R.id.contactEmailLabel);
        emailLabel.setText(this.getResources().getString(R.string.emailLabel));
        emailLabel.setType(EmailInfo.getDefaultType());
        emailLabel.setItemId(emailId);

        EditText contactEmail = (EditText) emailLayout.findViewById(R.id.contactEmail);
        contactEmail.setText(value);

        RemoveInfoListener removeInfoListener = new RemoveInfoListener();

        Button removeEmailBut = (Button) emailLayout.findViewById(R.id.removeEmail);
        removeEmailBut.setOnClickListener(removeInfoListener);

        if (emailArea.getChildCount() == 0) {
            emailLayout.findViewById(R.id.itemDivider).setVisibility(View.GONE);
        }

        emailArea.addView(emailLayout, new LayoutParams(fillPrent, fillPrent));
    }

    /**
     * Routes clicks from the menu, the photo and the form buttons.
     */
    public void onClick(View v) {
        menuPanel.dismiss();
        switch (v.getId()) {
            // Starts the camera; the result arrives in onActivityResult under TAKE_PHOTO.
            case R.id.contactPhoto:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, TAKE_PHOTO);
                BaseHelper.log(TAG, "Alias==" + contact.getAlias());
                break;
            case R.id.saveContactInfoBut: {
                TextView view = (TextView) findViewById(R.id.contactName);
                String contactName = view.getText().toString().trim();
                // A blank name aborts the save with a toast, before anything is changed.
                if (contactName.equals("")) {
                    UiUtils.showToast(this, R.string.contactInfoEmptyMsg);
                    return;
                }
                BaseHelper.log(TAG, "name in field " + contactName);
                // When the name equals the stored one, contact.save is called with a null name
                // instead of the unchanged name.
                if (view.getText().toString().trim().equals(contact.getName())) {
                    contact.setName(null);
                } else {

                    contact.setName(view.getText().toString().trim());
                }

                int phoneCount = phoneArea.getChildCount();

                // phoneList is rebuilt from scratch, so rows already removed through
                // RemoveInfoListener do not reappear.
                phoneList.clear();

                int k = 0;

                for (k = 0; k < phoneCount; k++) {
                    View childView = phoneArea.getChildAt(k);
                    // Rows marked GONE are skipped; rows removed by the remove button are already
                    // gone from the area.
                    if (childView.getVisibility() == View.GONE) {
                        continue;
                    }
                    TypedText phoneLabel = (TypedText) childView.findViewById(R.id.contactPhoneLabel);
                    EditText phoneValue = (EditText) childView.findViewById(R.id.contactPhone);

                    BaseHelper.log(TAG, " , phoneText=" + phoneValue.getText() + ", type=" + phoneLabel.getType());
                    // A non-blank number becomes a PhoneInfo carrying the row's stored id (null
                    // for new rows) and type. The entry is skipped when phoneList already contains
                    // an equal one.
                    if (!StringUtils.isEmpty(phoneValue.getText().toString().trim())) {
                        ContactInfo.PhoneInfo tmpInfo = new ContactInfo.PhoneInfo(phoneLabel.getItemId(),
                            phoneValue.getText().toString(), phoneLabel.getType());

                        if (!phoneList.contains(tmpInfo)) {
                            phoneList.add(tmpInfo);
                        }
                    } else {
                        // A blanked row with a stored id is queued for deletion with the default
                        // type; a blanked new row is simply dropped.
                        if (phoneLabel.getItemId() != null) {
                            this.removedPhones.add(new ContactInfo.PhoneInfo(phoneLabel.getItemId(), null, ContactInfo.PhoneInfo
                                    .getDefaultType()));
                        }
                    }
                }

                // At least one non-blank number is required. By this point the contact's name and
                // removedPhones may already have been changed, and they stay changed if the user
                // retries.
                if (phoneList.size() == 0) {
                    UiUtils.showToast(this, R.string.contactInfoEmptyMsg);
                    return;
                }

                int emailCount = emailArea.getChildCount();

                // Unlike the phone loop, this loop neither skips GONE rows nor checks for
                // duplicate entries.
                emailList.clear();

                for (k = 0; k < emailCount; k++) {
                    View childView = emailArea.getChildAt(k);
                    TypedText emailLabel = (TypedText) childView.findViewById(R.id.contactEmailLabel);
                    EditText emailValue = (EditText) childView.findViewById(R.id.contactEmail);

                    BaseHelper.log(TAG, emailArea.getChildAt(k).getClass().getName() + " , emailText="
                        + emailValue.getText() + ", type=" + emailLabel.getType());

                    if (!StringUtils.isEmpty(emailValue.getText().toString().trim())) {

                        emailList.add(new ContactInfo.EmailInfo(emailLabel.getItemId(), emailValue.getText().toString(), emailLabel
                                .getType()));
                    } else {
                        if (emailLabel.getItemId() != null) {
                            removedEmailList.add(new ContactInfo.EmailInfo(emailLabel.getItemId(), null, ContactInfo.EmailInfo
                                    .getDefaultType()));
                        }
                    }
                }

                String eventValue = ((TextView) findViewById(R.id.contactBirthday)).getText().toString().trim();

                // A birthday is created only when none was loaded and the field has text; it has a
                // null id and the default type.
                if (this.event == null && !eventValue.equals("")) {
                    this.event = new EventInfo(null, eventValue, EventInfo.getDefaultType());
                }

                // An existing event takes the field's text whenever it differs. Clearing the field
                // therefore sets an empty string rather than dropping the event.
                if (this.event != null && !this.event.getEvent().equals(eventValue)) {

                    event.setEvent(eventValue);
                }

                String companyValue = ((TextView) findViewById(R.id.contactCompany)).getText().toString().trim();

                // The company field follows the same rule as the birthday: it is created only when
                // none exists and the text is non-empty, and otherwise updated whenever it
                // differs, including to "".
                if (orgInfo == null && !companyValue.equals("")) {
                    orgInfo = new OrganizationInfo(null, OrganizationInfo.getDefaultType(), companyValue, null, null, null,
                            null);
                }

                if (orgInfo != null && !orgInfo.getOrganization().equals(companyValue)) {
                    orgInfo.setOrganization(companyValue);
                }
                BaseHelper.log(TAG, "name last block  " + contact.getName());

                // All collected state goes to ContactInfo.save in one call. contactImagePath is
                // non-null only if a photo was taken during this session.
                contact.save(this, phoneList, removedPhones, emailList, removedEmailList, event, orgInfo, contactImagePath);

                goBack();
                break;
            }

            case R.id.goBackBut:
                goBack();
                break;

            default:
                menuPanel.dismiss();
                break;
        }
    }

    /**
     * Builds the result intent aimed at the caller's class, or at ContactManagerActivity when
     * "from" is absent. It copies the "I" extra (default 0) and sets "T" to pannelId, or to 1 when
     * pannelId is negative.
     */
    @Override
    public boolean goBack() {
        Intent intent = null;

        try {
            // 从其他地方进来，默认返回到通讯录界面
            intent = new Intent(this, this.from == null ? ContactManagerActivity.class : Class.forName(this.from));

            intent.putExtra("I", getIntent().getIntExtra("I", 0));

            if (this.pannelId < 0) {
                intent.putExtra("T", 1);
            } else {
                intent.putExtra("T", this.pannelId);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        BaseHelper.log(TAG, "Here go back ");

        // Reports RESULT_OK on every exit, including the back button without saving.
        setResult(Activity.RESULT_OK, intent);
        finish();
        return true;
    }

    /**
     * Handles the add buttons by building a type chooser list from a map of type code to label
     * text.
     */
    private class AddInfoListener implements OnClickListener {

        @SuppressLint("UseSparseArrays")
        public void onClick(View v) {

            LayoutInflater inflater = (LayoutInflater) ContactEdit.this.getSystemService(LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.contact_add_type_chooser, null);
            ListView typeListView = (ListView) view.findViewById(R.id.types);
            AlertDialog.Builder builder = new AlertDialog.Builder(ContactEdit.this).setView(view);
            HashMap<Integer, String> typeMap = new HashMap<Integer, String>();

            switch (v.getId()) {
                case R.id.addPhoneBut: {
                    int[] types = PhoneInfo.getTypes();
                    for (int type : types) {
                        typeMap.put(type, ContactEdit.this.getResources().getText(Phone.getTypeLabelResource(type)).toString());
                    }

                    ContactItemTypesAdapter typeAdapter = new ContactItemTypesAdapter(ContactEdit.this, typeMap);
                    typeListView.setAdapter(typeAdapter);
                    final Dialog phoneTypeDialog = builder.create();
                    typeListView.setOnItemClickListener(new OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The clicked item's id is cast to the phone type, so the new row's
                            // type comes from ContactItemTypesAdapter's item ids. The row starts
                            // empty with a null id.
                            addNewPhone((int) id, "", null);
                            phoneTypeDialog.dismiss();
                        }
                    });

                    phoneTypeDialog.show();
                    break;
                }
                case R.id.addEmailBut: {
                    int[] types = EmailInfo.getTypes();
                    for (int type : types) {
                        typeMap.put(type, ContactEdit.this.getResources().getText(Email.getTypeLabelResource(type)).toString());
                    }

                    ContactItemTypesAdapter typeAdapter = new ContactItemTypesAdapter(ContactEdit.this, typeMap);
                    typeListView.setAdapter(typeAdapter);

                    // The email branch adds a blank row at once, with type -1 and a null id,
                    // without creating the dialog.
                    addNewEmail(-1, "", null);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Opens an ACTION_SEND intent with the given address in EXTRA_EMAIL when a view with id
     * emailBut is clicked; other ids are ignored.
     */
    public class ContactInfoActionListener implements OnClickListener {

        private String value = "";

        public ContactInfoActionListener(String value) {
            this.value = value;
        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.emailBut:
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { this.value });
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Removes the row that holds the clicked button.
     */
    private class RemoveInfoListener implements OnClickListener {
        public void onClick(View v) {
            // The row root is taken as the button's grandparent, which relies on the nesting in
            // the row layouts.
            ViewGroup tmpParentView = (ViewGroup) v.getParent().getParent();

            if (tmpParentView == null) {
                return;
            }
            // Detaching the listener keeps a second click from running the removal again.
            v.setOnClickListener(null);
            switch (v.getId()) {
                case R.id.removePhone:

                    TypedText phoneLabel = (TypedText) tmpParentView.findViewById(R.id.contactPhoneLabel);
                    EditText phoneValue = (EditText) tmpParentView.findViewById(R.id.contactPhone);

                    BaseHelper.log(TAG, tmpParentView.getClass().getName() + " , phoneText=" + phoneValue.getText() + ", type="
                        + phoneLabel.getType());

                    PhoneInfo tmpPhoneInfo = new PhoneInfo(phoneLabel.getItemId(), phoneValue.getText().toString(), phoneLabel
                            .getType());
                    // Only a row with a stored id that has an equal entry in phoneList is moved to
                    // removedPhones. The view is removed either way, so a new row just disappears.
                    if (tmpPhoneInfo.getId() != null) {
                        if (phoneList.contains(tmpPhoneInfo)) {
                            removedPhones.add(tmpPhoneInfo);
                            phoneList.remove(tmpPhoneInfo);
                            BaseHelper.log(TAG, "remove Phone: " + tmpPhoneInfo.getNumber());
                        }
                    }

                    phoneArea.removeView(tmpParentView);
                    break;
                case R.id.removeEmail:
                    TypedText emailLabel = (TypedText) tmpParentView.findViewById(R.id.contactEmailLabel);
                    EditText emailValue = (EditText) tmpParentView.findViewById(R.id.contactEmail);

                    BaseHelper.log(TAG, tmpParentView.getClass().getName() + " , email=" + emailValue.getText() + ", type="
                        + emailLabel.getType());

                    EmailInfo tmpEmailInfo = new EmailInfo(emailLabel.getItemId(), emailValue.getText().toString(), emailLabel
                            .getType());

                    // The same rule as for phones: only stored emails with an equal entry in
                    // emailList are queued for deletion.
                    if (tmpEmailInfo.getId() != null) {
                        if (emailList.contains(tmpEmailInfo)) {
                            removedEmailList.add(tmpEmailInfo);
                            emailList.remove(tmpEmailInfo);
                            BaseHelper.log(TAG, "remove email: " + tmpEmailInfo.getEmail());
                        }
                    }
                    emailArea.removeView(tmpParentView);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Handles the camera result. It writes the returned thumbnail as a JPEG at quality 100 to the
     * contact's image file, shows it, and records its path for the next save.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (Activity.RESULT_OK == resultCode) {

            switch (requestCode) {
                case TAKE_PHOTO:

                    BaseHelper.log(TAG, "file path==" + getContactImageFile(contact).getAbsolutePath());
                    try {
                        // Without a "data" extra the method returns early, which also skips the
                        // superclass call at the end.
                        if (!data.hasExtra("data")) {
                            return;
                        }

                        Bitmap tmpImage = (Bitmap) data.getParcelableExtra("data");

                        OutputStream imageStream = new FileOutputStream(new File(getContactImageFile(contact).getAbsolutePath()));

                        tmpImage.compress(Bitmap.CompressFormat.JPEG, 100, imageStream);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    contactImage.setImageBitmap(contact.getContactPhoto(getContactImageFile(contact), 100));
                    contactImagePath = getContactImageFile(contact).getAbsolutePath();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the image path on external storage from a fixed prefix, the contact's getPhoneNos()
     * value and ".jpg". It reads the contact field, not the argument.
     */
    public File getContactImageFile(ContactInfo tmpContact) {
        return new File(Environment.getExternalStorageDirectory(), "android263" + contact.getPhoneNos() + ".jpg");
    }

    /**
     * On a message whose what matches the case below, it opens PayChannelChoose with a tabId extra
     * of chargeArea; all other messages pass through to the superclass only.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 39171: {
                    Intent tmpIntent = new Intent(ContactEdit.this, PayChannelChoose.class);
                    tmpIntent.putExtra("tabId", R.id.chargeArea);
                    ContactEdit.this.startActivity(tmpIntent);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
