/*
 * Shows the phone's contacts and contact groups in two tabs that share one screen and one popup
 * menu. onCreate builds the views, wires every listener, starts loading contacts on a worker
 * thread and ends with switchTab. The currentTab field decides which panel and menu section are
 * visible and what the header's right button does. Adding, reviewing and editing happen in child
 * activities started with request codes, and onActivityResult reloads the matching list when one
 * returns RESULT_OK. In the group list the last row is an "add group" entry, so several checks
 * count one extra row.
 */
package com.calvovex.secondarynum.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.GlobalMenuControl;
import com.calvovex.meeting.commons.NetworkUtils;
import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.commons.UserUtils;
import com.calvovex.meeting.conact.ContactAdapter;
import com.calvovex.meeting.conact.ContactFilterAdapter;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.meeting.conact.GroupAdapter;
import com.calvovex.meeting.conact.GroupInfo;
import com.calvovex.meeting.conact.GroupListAdapter;
import com.calvovex.meeting.conact.GroupListFilterListener;
import com.calvovex.meeting.conference.ConferenceInfo;
import com.calvovex.meeting.widgets.AlphabetBar;
import com.calvovex.meeting.widgets.ContactSimpleAdapter;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * Besides its own views, the activity gets clicks from the popup menu view and from both quit
 * buttons through onClick.
 */
public class ContactManager extends BaseActivity implements OnClickListener {
    public static final String TAG = "ContactManager";
    /**
     * Holds a view id (R.id.contactTabBut or R.id.groupTabBut), not CONTACT_TAB or GROUP_TAB.
     * switchTab, doRight and onActivityResult all branch on it.
     */
    private int currentTab = R.id.contactTabBut;
    private static final int MENU = R.id.contactsMenu;
    public static final int CONTACT_TAB = 1;
    public static final int GROUP_TAB = 2;
    /**
     * Extra keys for child activities. ITEM_ID carries a group list position out and is read back
     * from the returned intent when a contact review ends.
     */
    public static final String TAB_FIELD = "T";
    public static final String ITEM_ID = "I";
    public static final String CONTENT = "c";
    /**
     * Request codes for startActivityForResult. onActivityResult maps each one to the list it
     * reloads.
     */
    public static final int GROUP_EDIT = 18;
    public static final int CONTACT_ADD_NEW = 19;
    public static final int CONTACT_REVIEW_REQUEST = 17;
    private static final int NAVIGATION = R.id.contactsNav;
    private ListView contactListView;
    private ListView groupListView;
    private GroupListAdapter groupListAdapter = null;
    private ContactAdapter contactAdapter = null;
    /**
     * Full-screen popup that wraps menuView. The menu key toggles it, and most actions dismiss it
     * before they run.
     */
    private PopupWindow menuPanel = null;
    private View menuView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestFeature has to be called before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // contact_manage_layout是新版通讯录(ContactManagerActivity)的布局,listBar类型不同
        setContentView(R.layout.contact_book_layout);

        setCustomTitle(getTitle().toString(), false);

        getIntent();
        // Every new instance starts on the contacts tab, and the switchTab call at the end of
        // onCreate applies that state.
        this.currentTab = R.id.contactTabBut;

        // Clicks on the menu view itself land in onClick's default branch, which closes the panel.
        this.menuView = GlobalMenuControl.show(this,
                R.id.contactsMenu);
        this.menuView.setOnClickListener(this);

        this.menuPanel = new PopupWindow(this.menuView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.menuPanel.setAnimationStyle(R.style.pup_window_style);

        // Set before any call to fillGroupContact, because that method replaces this list's
        // adapter and click listener.
        this.contactListDetail = (ListView) findViewById(R.id.groupContactView);

        groupListView = (ListView) findViewById(R.id.groupListView);
        groupListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with 3 groups getCount() is 4, so tapping position 3 opens GroupEdit
                // for a new group, and positions 0 to 2 select a group and load its members.
                if (position == parent.getCount() - 1) {
                    addNewGroup();
                } else {

                    fillGroupContact(position, groupListAdapter
                            .getGroupList().get(position).getId());
                    // The members are loaded first, then the highlight moves and the row views are
                    // redrawn.
                    groupListAdapter.setSelectPosition(position);
                    groupListAdapter.notifyDataSetChanged();

                }
            }
        });

        // A long press opens GroupEdit for the pressed row with its position, so the group list is
        // rebuilt when the edit succeeds.
        groupListView.setOnItemLongClickListener(new GroupEditListener());

        // Created before fillContacts, so the worker thread's result has an adapter to land in.
        this.contactAdapter = new ContactAdapter(this);
        contactListView = (ListView) findViewById(R.id.contactListView);

        fillContacts();

        contactListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Marks the tapped contact by id and shows its detail part, then opens
                // ContactReview with the contact's id and lookup key. The result comes back under
                // CONTACT_REVIEW_REQUEST.
                contactAdapter.selectItem(((ContactInfo) parent.getItemAtPosition(position)).getId());
                view.findViewById(R.id.contactDetail).setVisibility(View.VISIBLE);

                Intent intent = new Intent(ContactManager.this, ContactReview.class);
                ContactInfo tmpContact = (ContactInfo) contactAdapter.getItem(position);

                intent.putExtra("contactId", tmpContact.getId());
                intent.putExtra("lookup", tmpContact.getLookupKey());

                startActivityForResult(intent, CONTACT_REVIEW_REQUEST);
            }

        });
        // Passes touches to the gesture detector so a scroll or fling clears the selection.
        // Returning false leaves the event to the ListView, so scrolling and item clicks still
        // work.
        contactListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                contactGestureDetector.onTouchEvent(event);
                return false;
            }
        });

        Button contactTabBut = (Button) findViewById(R.id.contactTabBut);
        Button groupTabBut = (Button) findViewById(R.id.groupTabBut);

        // Both tab buttons share one listener, which stores the tapped id as currentTab.
        ManagerSwitchListener tabSwitchListener = new ManagerSwitchListener();
        contactTabBut.setOnClickListener(tabSwitchListener);
        groupTabBut.setOnClickListener(tabSwitchListener);

        // Each menu button closes the panel before acting. Adding a contact leads to fillContacts
        // once ContactAddNew returns RESULT_OK.
        ContactAddListener contactsAddListener = new ContactAddListener();
        ImageView addNewContactBut = (ImageView) this.menuView.findViewById(R.id.addNewContact);
        addNewContactBut.setOnClickListener(contactsAddListener);

        // removeContactBut也在联系人详情菜单里,只取本菜单的
        ImageView contactRemoveBut = (ImageView) this.menuView.findViewById(R.id.contactMenu).findViewById(R.id.removeContactBut);
        contactRemoveBut.setOnClickListener(new ContactRemoveListener());

        ImageView contactQuitBut = (ImageView) this.menuView.findViewById(R.id.quitContactsBut);
        contactQuitBut.setOnClickListener(this);

        // One listener serves both "add group" and "edit group" and branches on the view id.
        GroupActionLister groupActionListener = new GroupActionLister();

        ImageView groupAddBut = (ImageView) this.menuView.findViewById(R.id.addNewGroupBut);
        groupAddBut.setOnClickListener(groupActionListener);

        ImageView groupRemoveBut = (ImageView) this.menuView.findViewById(R.id.removeGroupBut);
        groupRemoveBut.setOnClickListener(new GroupRemoveListener());

        View groupEditMenu = this.menuView.findViewById(R.id.editGroup);
        groupEditMenu.setOnClickListener(groupActionListener);

        ImageView groupQuitBut = (ImageView) this.menuView.findViewById(R.id.quitGroupBut);
        // The group quit button goes to onClick like the contacts quit button, but there it quits
        // only when the network check passes.
        groupQuitBut.setOnClickListener(this);

        // Applies the starting tab: button backgrounds, visible panel, menu section and header
        // button.
        this.switchTab();

        bindNav(NAVIGATION);
    }

    /**
     * Binds the adapter and side bar at once, then swaps in the data when the query ends. Each
     * call starts a new thread. If two calls overlap, whichever posts last decides the list.
     */
    public void fillContacts() {
        contactListView.setAdapter(contactAdapter);
        AlphabetBar contactsSideBar = (AlphabetBar) findViewById(R.id.listBar);
        // The side bar starts against whatever the adapter holds now, possibly nothing. The
        // FILL_LIST handling initialises it again after the data arrives.
        contactsSideBar.init(contactListView, this);
        // Load contacts off the UI thread, then refresh the list through the handler
        new Thread() {
            public void run() {
                // The contact query runs on a worker thread. The adapter data is swapped on the UI
                // thread and FILL_LIST is handled right there, so notifyDataSetChanged and the
                // alphabet bar update happen together with the swap.
                final List<ContactInfo> contacts = new ContactInfo(ContactManager.this).getAllContacts();
                handler.post(new Runnable() {
                    public void run() {
                        contactAdapter.setContactList(contacts);
                        handler.handleMessage(handler.obtainMessage(FILL_LIST));
                    }
                });
            }
        }.start();
    }

    /**
     * Rebuilds the group list on the UI thread through the handler, query included, with a new
     * adapter on each call. The old adapter's selected position is carried over.
     */
    public void fillGroups() {
        handler.post(new Runnable() {
            public void run() {

                // Stays 0 when there was no adapter yet, so the first group is selected on the
                // first load.
                int tmpPosition = 0;
                if (groupListAdapter != null) {
                    tmpPosition = groupListAdapter.getSelectPosition();
                }
                List<GroupInfo> groupList = new GroupInfo(ContactManager.this).getAllGroup();
                groupListAdapter = new GroupListAdapter(ContactManager.this, groupList);
                // The previous selection is restored only if there is one (-1 is none) and it
                // still points at a real group, because the last row is the "add group" entry. For
                // example, with 3 groups getCount() is 4, so position 2 passes (2 + 1 < 4) and
                // position 3 does not.
                if (tmpPosition >= 0 && tmpPosition + 1 < groupListAdapter.getCount()) {
                    //先设置position
                    groupListAdapter.setSelectPosition(tmpPosition);
                    // Loads the restored group's members so the member list matches the
                    // highlighted row.
                    fillGroupContact(groupListAdapter.getSelectPosition(), groupList.get(groupListAdapter.getSelectPosition()).getId());
                }

                //再更新adapter
                groupListView.setAdapter(groupListAdapter);

            }
        });
    }

    /**
     * Queries the members of groupId and replaces the member list's adapter and click listener.
     * groupPosition is captured so the review activity can hand it back and the same group is
     * reloaded.
     */
    public void fillGroupContact(int groupPosition, String groupId) {
        List<ContactInfo> contactList = new GroupInfo(ContactManager.this).getGroupContact(groupId);

        final ContactSimpleAdapter listContactAdapter = new ContactSimpleAdapter(this);
        listContactAdapter.setContactList(contactList);

        this.contactListDetail.setAdapter(listContactAdapter);

        this.contactListDetail.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Like the main contact list, this highlights the tapped member and shows its
                // detail part before opening ContactReview.
                listContactAdapter.selectItem(((ContactInfo) parent.getItemAtPosition(position)).getId());
                view.findViewById(R.id.contactDetail).setVisibility(View.VISIBLE);

                Intent intent = new Intent(ContactManager.this, ContactReview.class);
                intent.putExtra("contactId", ((ContactInfo) parent.getItemAtPosition(position)).getId());
                // Tells ContactReview it was opened from the group tab. onActivityResult reads
                // ITEM_ID back from the returned data and uses 0 when it is absent.
                intent.putExtra(TAB_FIELD, GROUP_TAB);
                intent.putExtra(ITEM_ID, groupPosition);

                startActivityForResult(intent, CONTACT_REVIEW_REQUEST);
            }

        });
    }

    /**
     * Returns true for every key, so all key presses are consumed here, including back. Back first
     * closes an open menu and otherwise hands off to UserUtils.quit without calling finish itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // The popup is toggled against the bottomMenu view.
                GlobalMenuControl.togglePop(this.menuPanel, findViewById(R.id.bottomMenu));
                break;
            case KeyEvent.KEYCODE_BACK:
                if (this.menuPanel.isShowing()) {
                    menuPanel.dismiss();
                } else {
                    UserUtils.quit(ContactManager.this, UserInfo.getInstance(ContactManager.this));

                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * The header's right button adds a contact on the contacts tab and edits the selected group on
     * the group tab. The base handling runs first.
     */
    @Override
    public void doRight() {
        super.doRight();
        if (this.currentTab == R.id.contactTabBut) {
            addNewContact();
        } else if (this.currentTab == R.id.groupTabBut) {
            editGroup();
        }
    }

    /**
     * Resets both tab backgrounds before highlighting the current one, so exactly one looks
     * focused. The group tab reloads its groups every time it is shown, while the contacts tab
     * loads only if no adapter exists.
     */
    public void switchTab() {
        findViewById(R.id.contactTabBut).setBackgroundResource(R.drawable.tab_blured_bg);
        findViewById(R.id.groupTabBut).setBackgroundResource(R.drawable.tab_blured_bg);
        findViewById(this.currentTab).setBackgroundResource(R.drawable.tab_focused_bg);
        //弹出菜单消失
        this.menuPanel.dismiss();
        switch (this.currentTab) {
            case R.id.contactTabBut:
                if (contactAdapter == null) {
                    fillContacts();
                }
                findViewById(R.id.contactManageView).setVisibility(View.VISIBLE);
                findViewById(R.id.groupManageView).setVisibility(View.GONE);
                this.menuView.findViewById(R.id.contactMenu).setVisibility(View.VISIBLE);
                this.menuView.findViewById(R.id.groupMenu).setVisibility(View.GONE);

                // The icon matches the action doRight takes on this tab.
                showRightBtn(true, R.drawable.header_add_contact_bg);
                break;
            case R.id.groupTabBut:
                fillGroups();
                findViewById(R.id.contactManageView).setVisibility(View.GONE);
                findViewById(R.id.groupManageView).setVisibility(View.VISIBLE);
                this.menuView.findViewById(R.id.contactMenu).setVisibility(View.GONE);
                this.menuView.findViewById(R.id.groupMenu).setVisibility(View.VISIBLE);

                // The edit icon matches doRight calling editGroup on the group tab.
                showRightBtn(true, R.drawable.edit_bg);
                break;
            default:
                break;
        }
    }

    public void addNewContact() {
        Intent intent = new Intent(ContactManager.this, ContactAddNew.class);
        startActivityForResult(intent, CONTACT_ADD_NEW);
    }

    public void addNewGroup() {
        Intent intent = new Intent(ContactManager.this, GroupEdit.class);
        startActivityForResult(intent, GROUP_EDIT);
    }

    /**
     * Sends the selected group's fields and position to GroupEdit. The extra key strings must
     * match the ones GroupEdit reads.
     */
    public void editGroup() {
        //有两个以上的group才能执行修改
        if (groupListAdapter != null && groupListAdapter.getCount() >= 2) {

            GroupInfo groupInfo = (GroupInfo) groupListAdapter.getItem(groupListAdapter.getSelectPosition());

            Intent intent = new Intent(ContactManager.this, GroupEdit.class);
            intent.putExtra("groupId", groupInfo.getId());
            intent.putExtra("groupName", groupInfo.getName());
            intent.putExtra("groupNote", groupInfo.getNote());
            intent.putExtra("accountName", groupInfo.getAccountName());
            intent.putExtra("accoutType", groupInfo.getAccountType());
            intent.putExtra(ITEM_ID, groupListAdapter.getSelectPosition());
            startActivityForResult(intent, GROUP_EDIT);
        }
    }

    /**
     * Hides both sections, then shows one. menuId should be R.id.contactMenu or R.id.groupMenu.
     */
    public void showMenu(int menuId) {
        this.menuView.findViewById(R.id.contactMenu).setVisibility(View.GONE);
        this.menuView.findViewById(R.id.groupMenu).setVisibility(View.GONE);

        this.menuView.findViewById(menuId).setVisibility(View.VISIBLE);
    }

    /**
     * Both quit buttons quit with the host of the default conference, while the back key uses the
     * UserInfo instance. Any other id, such as the menu view's own background, only closes the
     * popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quitContactsBut:
                UserUtils.quit(ContactManager.this, ConferenceInfo.getDefaultConference().getHost());
                break;
            case R.id.quitGroupBut:
                // Only the group tab's quit button checks the network first. With no network the
                // click does nothing.
                if (NetworkUtils.checkNetwork(ContactManager.this)) {
                	UserUtils.quit(ContactManager.this, ConferenceInfo.getDefaultConference().getHost());
                }
                break;
            default:
                this.menuPanel.dismiss();
                break;

        }
    }
    /**
     * Built when the activity is constructed. A scroll or fling clears the highlighted contact so
     * a revealed detail row does not stay open while the list moves. It touches contactAdapter,
     * which onCreate sets before any touch can arrive.
     */
    private GestureDetector contactGestureDetector = new GestureDetector(new SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            contactAdapter.clearSelect();
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            contactAdapter.clearSelect();
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    });
    /**
     * Message code for "contact data replaced". The handler compares it with msg.what after
     * widening to int.
     */
    public static final byte FILL_LIST = 1;
    /**
     * The member list of the selected group. fillGroupContact replaces its adapter, and group
     * removal clears it.
     */
    ListView contactListDetail = null;
    /**
     * Created with no Looper argument while the activity is being constructed, so it is bound to
     * the main thread. Runnables posted from the loader thread therefore run on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Refreshes the rows, then initialises the side bar again against the new data and
                // redraws it so its letters follow the loaded contacts.
                case FILL_LIST:
                    contactAdapter.notifyDataSetChanged();
                    AlphabetBar contactsSideBar = (AlphabetBar) findViewById(R.id.listBar);
                    contactsSideBar.init(contactListView, ContactManager.this);
                    contactsSideBar.invalidate();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Only RESULT_OK triggers a reload, so a cancelled child activity leaves both lists as they
     * were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GROUP_EDIT:
                    fillGroups();
                    break;
                case CONTACT_ADD_NEW:
                    fillContacts();
                    break;
                case CONTACT_REVIEW_REQUEST:
                    if (currentTab == R.id.contactTabBut) {
                        fillContacts();
                    } else {
                        // Example: a member opened from the group at position 2 returns ITEM_ID 2,
                        // so group 2's members are queried again. A missing extra falls back to
                        // position 0.
                        int selectedPostion = data.getIntExtra(ITEM_ID, 0);
                        fillGroupContact(selectedPostion, ((GroupInfo) groupListAdapter.getItem(selectedPostion)).getId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the tapped id before branching. Known tabs pick their menu section and then call
     * switchTab, and any other id returns early.
     */
    public class ManagerSwitchListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            currentTab = v.getId();
            switch (v.getId()) {
                case R.id.contactTabBut:
                    showMenu(R.id.contactMenu);
                    break;
                case R.id.groupTabBut:
                    showMenu(R.id.groupMenu);
                    break;
                default:
                    return;
            }
            switchTab();
        }
    }

    /**
     * Long-press editing for a contact in a dialog with one field per stored phone number. Save
     * joins the fields and writes them back. It returns false, so the event is not consumed and a
     * normal item click may follow.
     */
    public class ContactEditListener implements OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            menuPanel.dismiss();
            LayoutInflater inflater = (LayoutInflater) ContactManager.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View newView = inflater.inflate(R.layout.contact_info_layout, null);
            final AlertDialog dialog = new AlertDialog.Builder(ContactManager.this)
                    .setTitle(getString(R.string.editContactTitle)).create();
            dialog.setView(newView);
            final ContactInfo tmpContact = (ContactInfo) parent.getItemAtPosition(position);
            dialog.show();
            // Setting the content after show makes the layout the dialog's content, so the
            // findViewById calls below search in it.
            dialog.setContentView(R.layout.contact_info_layout);
            final EditText dialogContactName = (EditText) dialog.findViewById(R.id.contactName);
            dialogContactName.setText(tmpContact.getName());

            LinearLayout phonesLayout = (LinearLayout) dialog.findViewById(R.id.contactPhoneLayout);
            final List<EditText> phoneEditList = new LinkedList<EditText>();
            // Example: "123,456" makes two new phone fields and hides the layout's own
            // contactPhoneNo field. "123" has no comma, so the layout's field is filled and used.
            if (tmpContact.getPhoneNos().contains(",")) {
                String[] tmpPhones = tmpContact.getPhoneNos().split(",");
                int phoneCount = tmpPhones.length;

                for (int m = 0; m < phoneCount; m++) {
                    EditText newEditText = new EditText(dialog.getContext());
                    newEditText.setText(tmpPhones[m]);
                    newEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                    phoneEditList.add(newEditText);
                    phonesLayout.addView(newEditText);
                }
                dialog.findViewById(R.id.contactPhoneNo).setVisibility(View.GONE);
            } else {
                EditText dialogContactPhone = (EditText) dialog.findViewById(R.id.contactPhoneNo);
                dialogContactPhone.setText(tmpContact.getPhoneNos());
                phoneEditList.add(dialogContactPhone);
            }

            Button saveBut = (Button) dialog.findViewById(R.id.saveBut);
            Button cancelBut = (Button) dialog.findViewById(R.id.cancelBut);
            saveBut.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tmpContact.setName(dialogContactName.getText().toString());
                    // Joins with a leading comma and then strips it. Fields "123" and " 456 " give
                    // ",123,456" and then "123,456". One empty field gives "," and then "".
                    String phones = "";
                    for (EditText tmpEditText : phoneEditList) {
                        phones = phones + "," + tmpEditText.getText().toString().trim();
                    }
                    if (!phones.equals("")) {
                        phones = phones.substring(1);
                    }
                    tmpContact.setPhoneNos(phones);
                    // The update is written first, then the main list is reloaded on the UI thread
                    // so it shows the edited values.
                    tmpContact.initContext(ContactManager.this).updateContact();

                    contactAdapter.setContactList(new ContactInfo(ContactManager.this).getAllContacts());

                    dialog.dismiss();
                }
            });
            cancelBut.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return false;
        }
    }

    public class ContactAddListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            menuPanel.dismiss();
            addNewContact();
        }
    }

    /**
     * Runs only when at least one real group exists besides the add row. The dialog lists every
     * group with checks, and saving removes the checked ones and then updates the group list and
     * member list.
     */
    public class GroupRemoveListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            menuPanel.dismiss();
            if (groupListAdapter != null && groupListAdapter.getCount() >= 2) {
                LayoutInflater inflater = (LayoutInflater) ContactManager.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogGroupView = inflater.inflate(R.layout.filter_list_with_two_but, null);
                final AlertDialog dialog = new AlertDialog.Builder(ContactManager.this).create();
                dialog.setView(dialogGroupView);

                dialog.show();
                // The title is set after show, once the dialog exists on screen.
                dialog.setTitle(getString(R.string.removeGroupLabel));

                ListView groupList = (ListView) dialog.findViewById(R.id.filterList);
                final GroupAdapter dialogGroupAdpater = new GroupAdapter(ContactManager.this);
                dialogGroupAdpater.setGroupList(new GroupInfo(ContactManager.this).getAllGroup());
                groupList.setAdapter(dialogGroupAdpater);
                // Clicks go to GroupListFilterListener with the dialog's adapter, and saving reads
                // that adapter's checked groups.
                groupList.setOnItemClickListener(new GroupListFilterListener(dialogGroupAdpater));

                Button saveBut = (Button) dialog.findViewById(R.id.saveBut);
                Button cancelBut = (Button) dialog.findViewById(R.id.cancelBut);
                saveBut.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new GroupInfo(ContactManager.this).removeGroups(dialogGroupAdpater.getCheckedGroups());
                        dialog.dismiss();
                        // Refreshes the existing adapter in place with a fresh query instead of
                        // rebuilding it as fillGroups does.
                        ContactManager.this.groupListAdapter.refresh(new GroupInfo(ContactManager.this).getAllGroup());
                        ContactSimpleAdapter groupContactListAdapter = (ContactSimpleAdapter) contactListDetail.getAdapter();
                        // More than one row means a real group is left, so the first group is
                        // selected and its members loaded. Otherwise only the add row remains and
                        // the member list is emptied.
                        if (groupListAdapter.getCount() > 1) {
                            groupListAdapter.setSelectPosition(0);
                            groupListAdapter.notifyDataSetChanged();
                            fillGroupContact(0, ((GroupInfo) groupListAdapter.getItem(0)).getId());
                        } else {
                            // The member list's current adapter. Clearing it removes the members
                            // of the deleted group.
                            groupContactListAdapter.clear();
                        }
                    }
                });
                cancelBut.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Closes the popup, then adds or edits according to which menu item was clicked.
     */
    public class GroupActionLister implements OnClickListener {
        @Override
        public void onClick(View v) {
            menuPanel.dismiss();
            switch (v.getId()) {
                case R.id.addNewGroupBut:
                    addNewGroup();
                    break;

                case R.id.editGroup:
                    editGroup();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true so the long press is consumed and the group's item click does not also run.
     */
    public class GroupEditListener implements OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                int position, long id) {
            menuPanel.dismiss();
            GroupInfo groupInfo = (GroupInfo) parent.getItemAtPosition(position);

            Intent intent = new Intent(ContactManager.this, GroupEdit.class);
            intent.putExtra("groupId", groupInfo.getId());
            intent.putExtra("groupName", groupInfo.getName());
            intent.putExtra("groupNote", groupInfo.getNote());
            intent.putExtra("accountName", groupInfo.getAccountName());
            intent.putExtra("accoutType", groupInfo.getAccountType());
            intent.putExtra(ITEM_ID, position);

            startActivityForResult(intent, GROUP_EDIT);

            return true;
        }
    }

    /**
     * Opens only when the main list has at least one contact. Inside this dialog the local
     * contactAdapter shadows the field, so the main list is reached only through
     * ContactManager.this.contactAdapter.
     */
    public class ContactRemoveListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            menuPanel.dismiss();
            if (contactAdapter.getCount() >= 1) {
                LayoutInflater inflater = (LayoutInflater) ContactManager.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogContactView = inflater.inflate(R.layout.filter_list_with_two_but, null);
                final AlertDialog dialog = new AlertDialog.Builder(ContactManager.this).create();
                dialog.setView(dialogContactView);

                dialog.show();
                dialog.setTitle(getString(R.string.removeContactLabel));
                ListView conatctListView = (ListView) dialog.findViewById(R.id.filterList);
                final ContactFilterAdapter contactAdapter = new ContactFilterAdapter(ContactManager.this);
                contactAdapter.setContactList(new ContactInfo(ContactManager.this).getAllContacts());

                conatctListView.setAdapter(contactAdapter);

                // Each tap flips the row's checkbox and keeps the tapped position in the dialog
                // adapter's checked set.
                conatctListView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CheckBox tmpCheck = (CheckBox) view.findViewById(R.id.contentCheck);
                        if (tmpCheck.isChecked()) {
                            // Boxing the position selects remove(Object), so a List drops the
                            // value rather than the element at that index.
                            contactAdapter.getCheckedIds().remove(new Integer(position));
                            tmpCheck.setChecked(false);
                        } else {
                            contactAdapter.getCheckedIds().add(new Integer(position));
                            tmpCheck.setChecked(true);
                        }
                    }
                });

                Button saveBut = (Button) dialog.findViewById(R.id.saveBut);
                Button cancelBut = (Button) dialog.findViewById(R.id.cancelBut);
                saveBut.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checked contacts are removed in one call and the ids are logged
                        // first.
                        List<String> contactList = contactAdapter.getCheckedContactIds();
                        BaseHelper.log(TAG, "Remove contact id =" + contactList);
                        new ContactInfo(ContactManager.this).removeContacts(contactList);
                        dialog.dismiss();
                        // The main list is refreshed right away on the UI thread, not through
                        // fillContacts, and the side bar is redrawn to match.
                        ContactManager.this.contactAdapter.refresh(new ContactInfo(ContactManager.this).getAllContacts());
                        AlphabetBar contactsSideBar = (AlphabetBar) findViewById(R.id.listBar);
                        contactsSideBar.invalidate();
                    }
                });
                cancelBut.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }
}
