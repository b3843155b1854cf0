/*
 * Lets the user pick one contact to send an SMS to, and returns it to the caller with RESULT_OK as
 * the "addContactList" extra on the launching intent. The full contact list sits beside an
 * alphabet bar. Typing in the search field hides that list and shows matches from
 * ContactManager.findByCombo, and clearing the field shows the full list again. A contact whose
 * number string holds several comma-separated numbers opens a single-choice dialog, so only one
 * number goes back. Group extras build a GroupInfo, and its members are passed to the adapter as
 * preselected positions.
 */
package com.calvovex.secondarynum.activity.secondsms.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.meeting.conact.GroupContactChooserAdapter;
import com.calvovex.meeting.conact.GroupInfo;
import com.calvovex.meeting.widgets.AlphabetBar;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.dial.controller.ContactManager;
import com.calvovex.secondarynum.activity.dial.module.PhoneContact;
import com.calvovex.secondarynum.activity.dial.view.adapter.ContactsAdapter;
import com.calvovex.secondarynum.activity.secondsms.view.adapter.SmsAddContactAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SecondSmsContactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag passed to BaseHelper.log when a number is picked from the dialog.
     */
    private static final String TAG = "GroupEdit";
    private GroupInfo groupInfo = null;
    /**
     * Members of the group named by the groupId extra, or an empty list when no id was passed;
     * saveGroup compares it with the checked contacts.
     */
    private List<ContactInfo> inGroupContactList = new LinkedList<ContactInfo>();
    private Map<String, String> contactNoMap = new HashMap<String, String>();
    /**
     * Index into allContactInfo of each group member, in member order; List.indexOf stores -1 for
     * a member that is not in the full list.
     */
    private List<Integer> groupOriginalContactPositions = new LinkedList<Integer>();
    private SmsAddContactAdapter contactListAdapter = null;
    ListView groupContactList = null;
    private String groupName = null;
    /**
     * True when the intent has no groupId, which makes saveGroup create a group instead of working
     * out additions and removals.
     */
    private boolean isCreateNew = false;
    private Button addNewGroup = null;
    private Button newGroup = null;
    private List<ContactInfo> allContactInfo = null;
    private EditText searchEt = null;
    private View searchFl;
    private ListView searchResultLv;
    private ContactsAdapter searchAdapter;
    private List<PhoneContact> searchResults;

    private View contactsFl;
    private ImageView clearTextIv;
    /**
     * The launching intent is reused as the result intent, so any extras the caller sent come back
     * together with "addContactList".
     */
    private Intent intent;


    public static final int CONTACT_REVIEW_REQUEST = 17;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondsms_add_contact);
        setTitleWithBack(true);

        // Kept in a field because the list listeners and saveGroup put their result on this same
        // intent.
        intent = getIntent();

        ((TextView)findViewById(R.id.activityTitle)).setText("联系人");

        String groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");
        String groupNote = intent.getStringExtra("groupNote");
        String groupAccountName = intent.getStringExtra("accountName");
        String groupAccountType = intent.getStringExtra("accoutType");
        // A missing groupId is the only signal for a new group; a name or note without an id still
        // counts as new.
        isCreateNew = groupId == null ? true : false;
        groupInfo = new GroupInfo(this);
        groupInfo.setId(groupId);
        // Null note and name become empty strings, so GroupInfo never holds null for them.
        groupInfo.setNote(groupNote == null ? "" : groupNote);
        groupInfo.setName(groupName == null ? "" : groupName);
        if (groupAccountName != null)
            groupInfo.setAccountName(groupAccountName);
        if (groupAccountType != null)
            groupInfo.setAccountType(groupAccountType);
        newGroup = (Button) findViewById(R.id.newgroup);
        // The newgroup button just finishes; with no setResult call the caller gets the default
        // RESULT_CANCELED.
        newGroup.setOnClickListener(this);
        addNewGroup = (Button) findViewById(R.id.addnewgroup);
        addNewGroup.setVisibility(View.GONE);
        groupContactList = (ListView) findViewById(R.id.contactList);
        groupContactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Position comes straight from the list, which is backed by contactListAdapter.
                final ContactInfo contact = contactListAdapter.getContactAt(position);
                // Several numbers: let the user pick one
                if (contact.getPhoneNos().indexOf(",") > 0) {
                    // Numbers are queried again by contact id, and each dialog entry reads as
                    // label, telephoneLabel, "  : " and then the number.
                    final List<ContactInfo.PhoneInfo> phoneInfoList = ContactInfo.getPhoneDetail(
                            SecondSmsContactActivity.this, contact.getId());
                    int phoneListSize = phoneInfoList.size();
                    String[] phones = new String[phoneListSize];
                    for (int i = 0; i < phoneListSize; i++) {
                        phones[i] = phoneInfoList.get(i).getLabel(SecondSmsContactActivity.this)
                                + getString(R.string.telephoneLabel) + "  : "
                                + phoneInfoList.get(i).getNumber();
                    }
                    AlertDialog dialog = new AlertDialog.Builder(SecondSmsContactActivity.this)
                            .setTitle(R.string.choosePhone)
                            .setSingleChoiceItems(phones, -1, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Replaces the comma-joined string on the adapter's own
                                    // contact object with the single chosen number before it is
                                    // returned.
                                    contact.setPhoneNos(phoneInfoList.get(which).getNumber());
                                    intent.putExtra("addContactList", contact);;
                                    BaseHelper.log(TAG, contact.getPhoneNos()+"----------");
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    // Dismissed after finish so the dialog window is not left
                                    // attached to the closing activity.
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.show();

                } else {
                    // A single number goes back unchanged.
                    intent.putExtra("addContactList", contact);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        groupContactList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list hides the keyboard; returning false lets scrolling and item
                // clicks still happen.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                return false;
            }
        });


        // Shared backing list of searchAdapter; showSearchResult refills it in place and notifies,
        // so the adapter must keep this same instance.
        searchResults = new ArrayList<PhoneContact>();
        searchFl = findViewById(R.id.contactmanager_fl_searchresult);
        searchResultLv = (ListView) findViewById(R.id.contactmanager_lv_searchresult);

        searchEt = (EditText) findViewById(R.id.contactmanage_et_searchnum);
        searchEt.clearFocus();

        clearTextIv = (ImageView) findViewById(R.id.contactmanage_iv_clearnumber);
        clearTextIv.setOnClickListener(this);
        contactsFl = findViewById(R.id.allContactArea);

        searchAdapter = new ContactsAdapter(this, searchResults);
        searchResultLv.setAdapter(searchAdapter);

        searchResultLv.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                return false;
            }
        });
        searchResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {


                // Search positions index searchResults directly, the same list the adapter shows.
                PhoneContact tempContact= searchResults.get(position);

                // Looks the contact up again by id to check that it still exists before returning
                // it.
                ContactInfo contact=ContactInfo.queryContact(SecondSmsContactActivity.this, String.valueOf(tempContact.getContactId()), "");
                if (contact == null) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(SecondSmsContactActivity.this, "对不起,此联系人已被删除.", 0)
                            .show();;
                } else {
                    String contactName = searchResults.get(position).getContactName();
                    String contactNumber = searchResults.get(position).getPhoneNumber();

                    // A fresh ContactInfo carries only the name and the matched number, so the
                    // caller gets the exact number found by the search rather than all of the
                    // contact's numbers; its id is not set.
                    final ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setName(contactName);
                    contactInfo.setPhoneNos(contactNumber);

                    intent.putExtra("addContactList", contactInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });


        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchTextNow = searchEt.getText().toString();
                // Reads the field's current text; an empty field swaps back to the full contact
                // list, and any text swaps in the search results.
                if (searchTextNow.length() == 0) {
                    searchFl.setVisibility(View.GONE);
                    contactsFl.setVisibility(View.VISIBLE);
                } else {
                    searchFl.setVisibility(View.VISIBLE);
                    contactsFl.setVisibility(View.GONE);
                    showSearchResult(searchTextNow);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            public void afterTextChanged(Editable arg0) {

            }
        });
        // Loads every contact first, because the positions of group members are looked up inside
        // this list.
        allContactInfo = new ContactInfo(this).getAllContacts();
        inGroupContactList = groupInfo.getId() == null
                ? new LinkedList<ContactInfo>()
                : new GroupInfo(this).getGroupContact(groupInfo.getId());
        groupOriginalContactPositions.clear();
        int groupContactCount = inGroupContactList.size();
        for (int i = 0; i < groupContactCount; i++) {
            groupOriginalContactPositions.add(allContactInfo.indexOf(inGroupContactList.get(i)));
        }
        contactListAdapter = new SmsAddContactAdapter(this);
        // Passes a copy of the positions, so changes the adapter makes cannot alter
        // groupOriginalContactPositions.
        contactListAdapter.setContactList(allContactInfo,
                new LinkedList<Integer>(groupOriginalContactPositions));
        groupContactList.setAdapter(contactListAdapter);

        AlphabetBar listAlphaBar = ((AlphabetBar) findViewById(R.id.listBar));
        // Binds the alphabet bar to the full contact list so letter taps can scroll it.
        listAlphaBar.init(groupContactList, this);

    }


    /**
     * Clears the old results before adding new ones, so the list never mixes two queries;
     * ContactManager.init runs on every search, just before findByCombo.
     */
    private void showSearchResult(String searchTextNow) {
        if (searchTextNow.length() > 0) {

            searchResults.clear();
            ContactManager.init(SecondSmsContactActivity.this);
            searchResults.addAll(ContactManager.findByCombo(SecondSmsContactActivity.this, searchTextNow));
            searchAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Handles the newgroup button, which closes the screen, and the clear icon, which empties the
     * search text. Emptying the text triggers onTextChanged, which shows the full list again.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newgroup:
                finish();
                break;
            case R.id.contactmanage_iv_clearnumber:
                searchEt.setText("");
                break;
        }
    }

    /**
     * On a tap, removes the tapped contact from the given adapter and its id from contactNoMap;
     * both constructors keep only the adapter.
     */
    public class GroupContactChooserListener implements AdapterView.OnItemClickListener {
        private GroupContactChooserAdapter currentAdapter = null;

        public GroupContactChooserListener(GroupContactChooserAdapter current,
                                           boolean isAdd) {
            currentAdapter = current;
        }

        public GroupContactChooserListener(GroupContactChooserAdapter current) {
            currentAdapter = current;
        }

        public void onItemClick(AdapterView<?> list, View view, int position,
                                long id) {
            // The item is read before remove, because removing shifts the positions that follow.
            ContactInfo contact = (ContactInfo) list.getItemAtPosition(position);
            currentAdapter.remove(position);
            contactNoMap.remove(contact.getId());
        }
    }


    /**
     * Returns the checked contacts as result and closes the activity;
     * a new group is created first when no group id was passed in.
     */
    public void saveGroup() {
        // The contacts currently checked in the adapter drive both the group update and the
        // result.
        List<ContactInfo> choosedContacts = contactListAdapter.getCheckedContacts();
        // For an existing group, ids are split into additions and removals; for example, members
        // {A,B} with {B,C} checked give addContactList [C] and deleteIds [A].
        if (!isCreateNew) {
            List<String> deleteIds = new LinkedList<String>();
            List<String> addContactList = new LinkedList<String>();
            for (ContactInfo tmpContact : choosedContacts) {
                if (!inGroupContactList.contains(tmpContact))
                    addContactList.add(tmpContact.getId());
            }
            for (ContactInfo tmpContact : inGroupContactList) {
                if (!choosedContacts.contains(tmpContact))
                    deleteIds.add(tmpContact.getId());
            }
        } else {
            // A new group is created from every checked contact.
            groupInfo.createGroup(choosedContacts);
        }
        ArrayList<String> numberList = new ArrayList<String>();
        for (ContactInfo info : choosedContacts) {
            numberList.add(info.getPhoneNos());
        }
        // Returns all checked contacts under the same key that the single-pick paths use.
        intent.putExtra("addContactList", choosedContacts.toArray());
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with no setResult, so the caller gets RESULT_CANCELED; returning true for
        // every key code also consumes all other keys.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return true;
    }

}
