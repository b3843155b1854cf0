/*
 * Shows the phone's contacts in a list with a letter side bar, a left sliding menu of contact
 * groups, and a local search over names and numbers. Loading runs on worker threads (fillContacts,
 * fillGroups, fillGroupContact), which post FILL_LIST, FILL_GROUP or FILL_GROUP_CONTACTS to a
 * handler that binds adapters on the UI thread. The fields allContacts, groupList, contactList,
 * groupsID, list_position and list_id carry the current selection between group taps, child
 * screens and onStart, while the static activityFlag tells onStart whether a group was last
 * picked. Child screens are started for a result, and onActivityResult reloads the affected list.
 * A content observer keeps allContacts in step with the contacts provider until onDestroy
 * unregisters it.
 */
package com.calvovex.secondarynum.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.NetworkUtils;
import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.meeting.conact.ContactManagerAdapter;
import com.calvovex.meeting.conact.GroupInfo;
import com.calvovex.meeting.conact.GroupListAdapter;
import com.calvovex.meeting.widgets.ContactSimpleAdapter;
import com.calvovex.meeting.widgets.SideBar;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.dial.controller.ContactManager;
import com.calvovex.secondarynum.activity.dial.module.PhoneContact;
import com.calvovex.secondarynum.activity.dial.view.adapter.ContactsAdapter;
import com.calvovex.util.VersionUtil;
import com.pririra.android.common.view.task.ProgressTask;
import com.umeng.analytics.MobclickAgent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener for the buttons and images wired in initValues; onClick
 * dispatches on the view id.
 */
public class ContactManagerActivity extends BaseActivity
		implements View.OnClickListener {

	public static final String TAG = "ContactManager";
	/**
	 * Extra key carrying the group position to ContactReview and GroupEdit.
	 */
	public static final String ITEM_ID = "I";
	public static final String CONTENT = "c";
	/**
	 * 分组的tab
	 */
	public static final int GROUP_TAB = 2;
	/**
	 * Stored in activityFlag after a group row is tapped; onStart compares against it to choose
	 * which list to rebuild.
	 */
	public static final int CONTACT_TAB = 1;
	/**
	 * Handler message codes for msg.what; FILL_LIST refreshes the all-contacts adapter and side
	 * bar.
	 */
	public static final byte FILL_LIST = 1;
	/**
	 * Sent by fillGroups once groupList is rebuilt.
	 */
	public static final byte FILL_GROUP = 2;

	/**
	 * Only ever compared with msg.what, so sharing the number 19 with the request code
	 * CONTACT_ADD_NEW causes no clash.
	 */
	public static final byte FILL_GROUP_CONTACTS = 19;
	/**
	 * 说明快速滑动(sliding the menu)
	 * (Simple Description : quick slide)
	 */
	public static final int SNAP_VELOCITY = 50;

	// 说明：启动Layout Activity请求使用的常量ID
	// Simple Description : Use Layout to start activity request constants of ID
	public static final int CONTACT_REVIEW_REQUEST = 17;
	
	/**
	 * 进入editactivity进行编辑
	 */
	public static final int GROUP_EDIT = 18;
	
	/**
	 * contactactivity
	 */
	public static final int CONTACT_ADD_NEW = 19;
	
	/**
	 * Request code for the system insert-contact screen; its OK result reloads all contacts.
	 */
	public static final int ADD_Contact = 20;
	public static final byte CHANGE_LAYOUT = 21;
	
	/**
	 * 群组列表滑动tab区别
	 */
	public static final String TAB_FIELD = "T";
	
	/**
	 * Letter overlay shown by the side bar while it is touched; initValues adds it straight to the
	 * window manager.
	 */
	private TextView mDialogText;

	/**
	 * WindowManager系统窗口管理类用它来管理控件
	 */
	private WindowManager mWindowManager;
	/**
	 * 设置为最大滑动速度(to slide fastest)
	 */
	private static final int speed = 999999999;
	/**
	 * 记录最初是点击的哪项
	 */
	private static int activityFlag;
	
	public static final byte FILL_COTACTS = 20;
	

	/**
	 * 群组管理和设置适配器
	 * (manage and set the adapter) 
	 */
	private GroupListAdapter groupListAdapter = null;

	/**
	 * 二级界面适配器
	 */
	private ContactManagerAdapter listContactAdapter = null;

	/**
	 * 一级联系人界面适配器
	 */
	private ContactManagerAdapter contactAdapter = null;

	/**
	 * 二级联系人界面
	 */
	ListView contactListDetail = null;
	
	/**
	 * 侧向侧边栏控件
	 */
	private SideBar contactSideBar = null;
	
	/**
	 * 分组按钮
	 */
	private Button group = null;
	
	/**
	 * 创建新分组按钮
	 */
	private Button createNewGroup= null;
	
	/**
	 * 可以根据自身和SystemBar的高度进行适配
	 */
	private int rightEdge = 0; // 右侧边缘值
	/**
	 * Half the screen width, so the menu takes the other half.
	 */
	private int menuPadding = 0; // 菜单显示时右侧留白值
	/**
	 * Toggled by the group button; picks whether the next slide opens or closes the menu.
	 */
	private boolean isMenuVisible;
	/**
	 * Set to minus the menu width, so a margin of leftEdge places the menu entirely off the left
	 * of the screen.
	 */
	private int leftEdge; // 左侧偏移唯一（完全隐藏时的偏移量）
	private int screenWidth; // 屏幕的宽度
	private int screenHeight;

	// 说明：根据布局设置LayoutParam，可以动态地更改layout的参数
	// Simple Description : According to layout, set LayoutParam, it can dynamically
	// change layout parameters

	private LinearLayout.LayoutParams menuParams;

	/**
	 * Main contact panel; initValues forces its width to the full screen width.
	 */
	private View content;

	/**
	 * Group menu panel; only its leftMargin changes when it slides.
	 */
	private View menu;

	/**
	 * 新建联系人按钮
	 */
	private Button addContactBtn;
	
	/**
	 * 编辑按钮
	 */
	private Button editBtn;
	/**
	 * 搜索栏布局
	 */
	private RelativeLayout searchContact = null;	
	private TextView groupEditer = null;
	private ImageView imageDelete = null;
	
	/**
	 * 编辑分组栏
	 */
	private RelativeLayout editGroup = null;
	
	/**
	 * Id of the group row last tapped, "0" for the all-contacts row; FILL_GROUP uses it to find
	 * the row again, and group delete removes it.
	 */
	private String groupsID = null;
	
	/**
	 * 分组菜单标识
	 */
	private int flag = 0;
	
	/**
	 * 当前分组的联系人
	 */
	private List<ContactInfo> contactList = null;
	
	/**
	 * 在进入一级界面的时候需要根据上次点击二级列表时的position和ID还原
	 */
	private int list_position = 0;
	/**
	 * Used as an index into the adapter's group list when a group is reloaded in onStart and
	 * onActivityResult.
	 */
	private long list_id = 0;
	
	//群组管理联系人列表
	private ListView contactListView;

	//全部联系人列表的点击事件
	private AdapterView.OnItemClickListener contactItemClickListener = null;

	//清空搜索框按钮
	private ImageView clearTextIv;

	private ImageView imageEditgroup = null;
	//群组管理列表(list the group)
	private ListView groupListView;
	
	/**
	 * Set by a group tap and cleared by the next long-press delete; both delete branches add the
	 * pressed position either way.
	 */
	private boolean listClickFlag = false;
	
	//联系人分组列表(list of contacts in the group)
	private View contactsFl ;
	
	//联系人搜索列表(search a list of contacts)
	private View searchFl;
	/**
	 * Wraps searchResults; showSearchResult refills that same list in place, so a notify is enough
	 * to show new results.
	 */
	private ContactsAdapter searchAdapter;
	private ListView searchResultLv;
	/**
	 * Filled only by showSearchResult and read by index in the search click handler.
	 */
	private List<PhoneContact> searchResults;
	//联系人或电话号码搜索栏
	private EditText searchEt;
	
	/**
	 * Filled by fillGroups from the old adapter before the rebuild, then overwritten by FILL_GROUP
	 * when groupsID is found in the new list.
	 */
	private int oldSelectPosition = 0;
	
	/**
	 * Rebuilt on a worker thread by fillGroups; index 0 is always the added all-contacts entry
	 * with id "0".
	 */
	private List<GroupInfo> groupList = null;	
	
	/**
	 * 所有联系人信息
	 */
	private List<ContactInfo> allContacts = new ArrayList<ContactInfo>();
	
	/**
	 * Created and registered in initValues, unregistered in onDestroy.
	 */
	private ContentObserver cob = null;

	/**
	 * Built on the thread that constructs the activity, so every case below runs on the UI thread;
	 * worker threads only post message codes here and never touch adapters directly.
	 */
	private Handler handler = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case FILL_LIST:
				// contactAdapter is created by fillContacts on the UI thread before its thread
				// posts this code.
				contactAdapter.notifyDataSetChanged();
				contactSideBar.invalidate();
				break;
			case FILL_GROUP :
				// A new adapter is built on each rebuild because groupList is a new list object.
				groupListAdapter = new GroupListAdapter(ContactManagerActivity.this, groupList);
				// Groups are sorted by title, so a renamed group is found again by its id.
				for (int i = 0; i < groupList.size(); i++) {
					if (groupList.get(i).getId().equals(groupsID)) {
						oldSelectPosition = i;
					}
				}
				// Index 0 is the added all-contacts entry and getCount() adds a hidden last row, so
				// the old selection is restored only while it is below count - 1. With all + 2
				// groups (count 4), old positions 0 to 2 are restored.
				if(oldSelectPosition+1<groupListAdapter.getCount()){
					groupListAdapter.setSelectPosition(oldSelectPosition);	
					groupListAdapter.notifyDataSetChanged();
					if(oldSelectPosition!=0){
						// Keeps list_id matching the restored row so later reloads fetch the same
						// group.
						list_id = oldSelectPosition;
						fillGroupContact(groupListAdapter.getSelectPosition(),groupList.get(groupListAdapter.getSelectPosition()).getId());
						//主要是为了更新第一个Layout的信息
						if(searchContact.isShown()){
							searchContact.setVisibility(View.GONE);
							editGroup.setVisibility(View.VISIBLE);
						}
					}
				}
				
				// Attached only after the selection is restored, so the list first draws with the
				// right row marked.
				groupListView.setAdapter(groupListAdapter);
				break;
			case FILL_GROUP_CONTACTS:
				// An empty group gets a plain adapter over the empty list and the side bar is
				// hidden, as there are no letters to jump to.
				if(contactList.size() == 0){
					ContactSimpleAdapter listContactAdapter = new ContactSimpleAdapter(ContactManagerActivity.this);
					listContactAdapter.setContactList(contactList);
					findViewById(R.id.listBar).setVisibility(View.GONE);
					ListView list = (ListView) findViewById(R.id.contactListView);
					list.setAdapter(listContactAdapter);
				}else{
					contactSideBar.setVisibility(View.VISIBLE);
					//详细联系人列表
					contactListView.setAdapter(listContactAdapter);	
					contactSideBar.invalidate();
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run too.
			return false;
		}
	});

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// requestFeature must come before setContentView; calling it after content is set throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);//去掉标题  
		
		setContentView(R.layout.contact_manage_layout);
		// Views must be found in initValues before onClickListener attaches listeners to them.
		initValues();
		onClickListener();
		
		// Replaces the empty list from the field initializer; onStart, which runs after onCreate,
		// then binds it through fillContacts.
		allContacts = ContactManager.getAllPhone(this);
	}
	
	private void initValues() {
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
		// For example a 720 pixel screen gives a padding of 360, a menu width of 360 and a
		// leftEdge of -360; rightEdge stays 0, so an open menu sits at margin 0.
		menuPadding = screenWidth / 2;
		content = findViewById(R.id.contactManageView);
		menu = findViewById(R.id.groupManageView);

		group = (Button)findViewById(R.id.group);
		group.setOnClickListener(this);
		createNewGroup = (Button)findViewById(R.id.createnewgroup);
		createNewGroup.setOnClickListener(this);
		imageDelete = (ImageView)findViewById(R.id.imagedelete);
		imageDelete.setOnClickListener(this);
		groupEditer = (TextView) findViewById(R.id.texteditgroup);
		groupEditer.setOnClickListener(this);
		
		imageEditgroup = (ImageView)findViewById(R.id.imageeditgroup);
		imageEditgroup.setOnClickListener(this);		
		findViewById(R.id.groupeditlayout).setOnClickListener(this);
		searchContact = (RelativeLayout)findViewById(R.id.searchcontact);
		editGroup = (RelativeLayout)findViewById(R.id.editgroup);
		
		/**
		 * Set the size of the menu list and hide it beyond the left edge
		 */
		menuParams = (LinearLayout.LayoutParams) menu.getLayoutParams();
		menuParams.width = screenWidth - menuPadding;
		// The menu height is the screen height minus 50 pixels.
		menuParams.height = screenHeight - 50;
		leftEdge = -menuParams.width;
		menuParams.leftMargin = leftEdge;
		content.getLayoutParams().width = screenWidth;

		addContactBtn = (Button) findViewById(R.id.contactmanage_btn_addcontact);
		addContactBtn.setOnClickListener(this);

		editBtn = (Button) findViewById(R.id.contactmanage_btn_edit);
		editBtn.setOnClickListener(this);

		groupListView = (ListView) findViewById(R.id.groupListView);
		contactListView = (ListView) findViewById(R.id.contactListView);
		contactsFl = findViewById(R.id.contactmanage_fl_contactlist);
		searchFl = findViewById(R.id.contactmanager_fl_searchresult);
		searchResultLv = (ListView)findViewById(R.id.contactmanager_lv_searchresult);
		searchResults = new ArrayList<PhoneContact>();
		searchEt = (EditText) findViewById(R.id.contactmanage_et_searchnum);
		// Keeps the search box from taking focus and raising the keyboard on entry.
		searchEt.clearFocus();
		clearTextIv = (ImageView) findViewById(R.id.contactmanage_iv_clearnumber);
		clearTextIv.setOnClickListener(this);
		//联系人侧边栏
		contactSideBar = (SideBar) findViewById(R.id.listBar);
				
		//触摸时显示在侧边栏中间
		mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so the overlay neither takes the keyboard nor blocks
		// touches on the list beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		contactSideBar.setTextView(mDialogText);
		// The observer's handler is created here on the UI thread, so onChange and its contact
		// query run on that thread. Each change rebuilds this screen's list, which is also the
		// shared ContactManager.listSaveContact, and refreshes the list view.
		cob = new ContentObserver(new Handler()){
			
			@Override
			public boolean deliverSelfNotifications() {
				return super.deliverSelfNotifications();
			}
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				List<ContactInfo> info = new ContactInfo(ContactManagerActivity.this).getAllContacts();
				allContacts.clear();
				allContacts.addAll(info);
				ContactManager.listSaveContact = allContacts;
				handler.sendEmptyMessage(FILL_LIST);
			}
		};
		
		// With notifyForDescendants true, changes under any child URI also trigger onChange.
		getContentResolver().registerContentObserver(ContactInfo.CONTACT_URI, true, cob);
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, cob);
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, cob);
	}

	/**
	 * Attaches list, touch and text listeners; the contact click listener is also kept in
	 * contactItemClickListener so fillContacts can restore it after fillGroupContact swaps in its
	 * own.
	 */
	private void onClickListener() {
		/**
		 * 整个分组管理的点击事件
		 * (Group management events)
		 */
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//在选择分组之后要把存有联系人的EditText置空
				if(searchEt.getText().length() > 0 ||searchEt.getText().toString().trim() != null || !searchEt.getText().toString().trim().equals("")){		
					// Clearing the text fires the watcher, which hides the search results and
					// shows the contact list again.
					searchEt.setText("");
				}
				// The row id is used as an index into the adapter's group list, and also as the
				// select position below.
				groupsID =  groupListAdapter.getGroupList().get((int)id).getId();
				list_position = position;
				list_id = id;
				listClickFlag = true;
				// Position 0 is the all-contacts entry fillGroups puts first, so it shows
				// allContacts rather than loading a group.
				if (position == 0) {
					fillContacts();
					if(!searchContact.isShown()){
						searchContact.setVisibility(View.VISIBLE);
						editGroup.setVisibility(View.GONE);
					}
				} else {
					fillGroupContact(
							position,groupListAdapter.getGroupList().get((int) id).getId());
					if(!editGroup.isShown()){
						searchContact.setVisibility(View.GONE);
						editGroup.setVisibility(View.VISIBLE);
					}
				}
				groupListAdapter.setSelectPosition((int) id);
				groupListAdapter.notifyDataSetChanged();
				//Tag信息指明此时在点击了二级界面中的页面
				activityFlag = CONTACT_TAB;
			}
		});

		/**
		 * 一级联系人页面的点击事件
		 */
		contactListView.setOnItemClickListener(contactItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped contact by id in the adapter before its detail view is shown.
				contactAdapter.selectItem(((ContactInfo) parent.getItemAtPosition(position)).getId());
				/**
				 * 选中时显示联系人详细信息
				 * Show contact details when selected
				 */
				view.findViewById(R.id.contactDetail).setVisibility(View.VISIBLE);
				
				/**
				 * Forward to ContactReview
				 */
				Intent intent = new Intent(ContactManagerActivity.this,ContactReview.class);
				ContactInfo tmpContact = contactAdapter.getItem(position);
				contactAdapter.notifyDataSetChanged();
				intent.putExtra("contactId",tmpContact.getId());
				intent.putExtra("lookup",tmpContact.getLookupKey());
				// The contact is looked up again before launching, so one deleted since the list
				// loaded shows a toast instead of opening ContactReview.
				ContactInfo contact = ContactInfo.queryContact(ContactManagerActivity.this, tmpContact.getId(), tmpContact.getLookupKey());
				if(contact == null){
					Toast.makeText(ContactManagerActivity.this, "\u5bf9\u4e0d\u8d77,\u6b64\u8054\u7cfb\u4eba\u5df2\u88ab\u5220\u9664.", Toast.LENGTH_SHORT).show();
				}else{
					startActivityForResult(intent,CONTACT_REVIEW_REQUEST);
				}
			
			}
		});
		
		/**
		 * 长按显示删除选项
		 * long press shows the delete option
		 */
		
		contactListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View v, final int position, long id){
				AlertDialog.Builder builder = new AlertDialog.Builder(ContactManagerActivity.this);  
				builder.setItems(new String[]{"\u5220\u9664"}, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {  
		                switch(which){
		                case 0:
		                	// Whichever adapter the list shows now, all contacts or a group, so
		                	// delete works in both views.
		                	ContactManagerAdapter shownAdapter = (ContactManagerAdapter) contactListView.getAdapter();
		                	if(listClickFlag){
		                		// The pressed position goes into the adapter's checked set, which
		                		// getCheckedContactIds turns into contact ids for removal.
		                		shownAdapter.getCheckedIds().add(position);
		                		listClickFlag = false;
		    				}else{
		    					shownAdapter.getCheckedIds().add(position);
		    				}
		                	List<String> contactList = shownAdapter.getCheckedContactIds();
		                	BaseHelper.log("ContactManager", "Remove contact id ="+contactList);
		            		new ContactInfo(ContactManagerActivity.this).removeContacts(contactList);
		            		// Cleared after removal so the next long press deletes only its own
		            		// row.
		            		shownAdapter.getCheckedIds().clear();
		                	new ContactInfo(ContactManagerActivity.this).getAllContacts();
		                	shownAdapter.notifyDataSetChanged();
		                	// A group view has its own list, so the group's members are reloaded
		                	// from the selected group.
		                	if(shownAdapter != contactAdapter){
		                		fillGroupContact(groupListAdapter.getSelectPosition(), groupsID);
		                	}
		                	contactSideBar.invalidate();
		            		dialog.dismiss();
		                	break;
		                }
		            }
		        });  
		            Dialog dialog = builder.create();  
		            dialog.show();  
				// Returning true consumes the long press, so no normal click follows.
				return true;
			}

		});
		
		contactListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard on any touch; returning false lets the list still scroll and
				// take clicks.
				imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
				return false;
			}
		});
		
		//搜索结果列表事件(search results)
		searchAdapter=new ContactsAdapter(this, searchResults);
		searchResultLv.setAdapter(searchAdapter);
		//设置触摸隐藏键盘事件
		searchResultLv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
				return false;
			}
		});
		//点击搜索结果查看联系人详细信息
		searchResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent=new Intent(ContactManagerActivity.this ,ContactReview.class);
				// Indexes searchResults directly because the search adapter shows that list in the
				// same order.
				PhoneContact tempContact = searchResults.get(position);
				intent.putExtra("contactId", String.valueOf(tempContact.getContactId()));
				// Search results carry only a numeric contact id, so an empty lookup key is
				// passed.
				ContactInfo contact = ContactInfo.queryContact(ContactManagerActivity.this, String.valueOf(tempContact.getContactId()), "");
				if(contact == null){
					Toast.makeText(ContactManagerActivity.this, "\u5bf9\u4e0d\u8d77,\u6b64\u8054\u7cfb\u4eba\u5df2\u88ab\u5220\u9664.", Toast.LENGTH_SHORT).show();
				}else{
					startActivityForResult(intent,CONTACT_REVIEW_REQUEST);
				}
			}
		});

		/**
		 * 联系人视图编辑搜索框(EditText contacts view search box)
		 */
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				/**
				 * 联系人及电话信息本地搜索(Phone contact information search)
				 */
				String searchTextNow = searchEt.getText().toString();
				// Empty text brings back the contact list; any text swaps in the search pane and
				// runs the search on every keystroke.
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
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 显示联系人、电话号码查询结果
	 * @param searchTextNow 当前输入框中的询问文本
	 * (Display contacts, phone search complete the inquiry)
	 */
	private void showSearchResult(String searchTextNow) {
		// On empty input the previous results stay in the list but the watcher keeps that pane
		// hidden.
		if (searchTextNow.length() > 0) {
			searchResults.clear();
			// init runs before every lookup, then findByCombo's matches are copied into the list
			// the adapter shares.
			ContactManager.init(this);
			searchResults.addAll(ContactManager.findByCombo(this, searchTextNow));
			searchAdapter.notifyDataSetChanged();// 刷新列表
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back opens the home screen instead of finishing, so this activity stays alive;
		// activityFlag is reset so the next onStart shows all contacts.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			activityFlag = 0;
			BaseHelper.log("----onKeyDown",""+activityFlag);
			//返回键直接回到手机Home界面
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			return true;
		}
		// Other keys are reported as not handled here.
		return false;
	}
	
	/**
	 * 显示全部联系人列表
	 * show the list of all contacts
	 */
	public void fillContacts(){
		// A new adapter over allContacts on every call, attached at once on the calling thread.
		contactAdapter = new ContactManagerAdapter(ContactManagerActivity.this, allContacts);
		contactListView.setAdapter(contactAdapter);
		// Restores the all-contacts click handler, which fillGroupContact replaces while a group
		// is shown.
		contactListView.setOnItemClickListener(contactItemClickListener);
		contactSideBar.setVisibility(View.VISIBLE);
		contactSideBar.setListView(contactListView);
		
		new Thread(){
			public void run(){
						
				// With no contacts no message is sent and the empty adapter stays as it is.
				if (allContacts != null && allContacts.size() > 0) {
					handler.sendEmptyMessage(FILL_LIST);
				}
			}
		}.start();
		
	}
	
	public void fillGroups() {
		// Group items
		new Thread() {
			public void run() {

				super.run();
				if(groupListAdapter != null){
					// Remembers the row selected before the rebuild so FILL_GROUP can select it
					// again.
					oldSelectPosition = groupListAdapter.getSelectPosition();
				}
				
				groupList = new ArrayList<GroupInfo>();

				//添加一个全部联系人到里面
				GroupInfo gi = new GroupInfo(ContactManagerActivity.this);
				// The all-contacts entry gets id "0" and always sits at index 0, ahead of the real
				// groups.
				gi.setId("0");
				gi.setName("\u5168\u90e8\u8054\u7cfb\u4eba");
				groupList.add(gi);
				
				groupList.addAll(gi.getAllGroup());
	
				handler.sendEmptyMessage(FILL_GROUP);
			}
		}.start();
	}
	
	/**
	 *填写完整的群组信息
	 * @param groupPosition，当前分组的位置
	 * @param groupId,当前的组ID(the current ID of the group)
	 *(word group information)
	 */
	public void fillGroupContact(final int groupPosition,final String groupId) {
		
		new Thread(){
			public void run() {
				super.run();
				// contactList is replaced as a whole; the handler and the new adapter read this
				// new list.
				contactList = new GroupInfo(ContactManagerActivity.this).getGroupContact(groupId);
				//联系人按首字母排序
		        Collections.sort(contactList,new Comparator<Object>(){
					@Override
					public int compare(Object arg0, Object arg1) {
						return chineseCompare(((ContactInfo)arg0).getName(),((ContactInfo)arg1).getName());
					}
				});
				Collections.sort(contactList);
				// Built here but attached to the list only in the FILL_GROUP_CONTACTS case.
				listContactAdapter = new ContactManagerAdapter(
						ContactManagerActivity.this, contactList);
				// 详细联系人
				listContactAdapter.notifyDataSetChanged();
				BaseHelper.log("--------", contactList.size()+""); 
				// Replaces the list's click handler with one that also sends GROUP_TAB and the
				// group position to ContactReview; fillContacts puts the original back.
				contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						listContactAdapter.selectItem(((ContactInfo) parent.getItemAtPosition(position)).getId());
						view.findViewById(R.id.contactDetail).setVisibility(View.VISIBLE);						Intent intent = new Intent(ContactManagerActivity.this,
								ContactReview.class);
						intent.putExtra("contactId",((ContactInfo) parent.getItemAtPosition(position)).getId());
						intent.putExtra(TAB_FIELD, GROUP_TAB);
						intent.putExtra(ITEM_ID,groupPosition);
						startActivityForResult(intent, CONTACT_REVIEW_REQUEST);
					}
				});
				handler.sendEmptyMessage(FILL_GROUP_CONTACTS);
			}
		}.start();
	}
	
	private static int chineseCompare(Object _oChinese1, Object _oChinese2)
	{
		// Collator.compare(Object, Object) casts both arguments to String, so names must be
		// strings.
		return Collator.getInstance(Locale.CHINESE).compare(_oChinese1,_oChinese2);
	}
	
	
	/**
	 * 添加一个联系人
	 * add a contact
	 */
	public void addNewContact() {
		Intent intent = new Intent(this, ContactAddNew.class);
		// Its OK result comes back under CONTACT_ADD_NEW.
		startActivityForResult(intent,CONTACT_ADD_NEW);
	}
	
	/**
	 * 添加一个分组
	 * add a group
	 */
	public void addNewGroup() {
		Intent intent = new Intent(this, GroupEdit.class);
		startActivityForResult(intent,GROUP_EDIT);
	}
	
	/**
	 * 根据点击的列表修改他的信息
	 * Change their information according to the list hint.
	 */
	public void editGroup(){
		// Needs the all-contacts entry plus at least one more row before it opens the editor for
		// the selected row.
		if(groupListAdapter !=null && groupListAdapter.getCount()>=2){
			GroupInfo groupInfo = (GroupInfo) groupListAdapter.getItem(groupListAdapter.getSelectPosition());
			Intent intent;
			intent = new Intent(this,GroupEdit.class);
			intent.putExtra("groupId",groupInfo.getId());//传递分组id
			intent.putExtra("groupName",groupInfo.getName());
			intent.putExtra("groupNote",groupInfo.getNote());
			intent.putExtra("accountName", groupInfo.getAccountName());
			intent.putExtra("accoutType",groupInfo.getAccountType());
			intent.putExtra(ITEM_ID,groupListAdapter.getSelectPosition());
			// GroupEdit is sent flag "1"; onActivityResult reloads the group's members when the
			// returned data carries flag "1".
			intent.putExtra("flag","1");
			startActivityForResult(intent,GROUP_EDIT);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case matches a view wired with this listener in initValues.
		switch (v.getId()) {
		
		case R.id.createnewgroup:
			addNewGroup();
			break;
		//清空搜索框
		case R.id.contactmanage_iv_clearnumber:
			searchEt.setText("");
			break;
		case R.id.groupeditlayout:
			editGroup();
			break;
		case R.id.imageeditgroup:	
			editGroup();
			break;
		case R.id.texteditgroup:	
			editGroup();
			break;
			/**
			 * 删除一个群组
			 * Delete a group management
			 */
		case R.id.imagedelete:	
			AlertDialog.Builder builder=new AlertDialog.Builder(this);  
	        builder.setTitle("\u53cb\u60c5\u63d0\u793a");    
	        builder.setMessage("\u4eb2\uff0c\u786e\u8ba4\u5220\u9664\u5417\uff1f"); 
	        builder.setPositiveButton("\u786e\u5b9a",new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialog, int which){
	            	//删除当前联系人组信息
	            	GroupInfo groupInfo = new GroupInfo(ContactManagerActivity.this);
	            	// Removes the group last tapped, whose id is in groupsID.
	            	groupInfo.removeGroups(new String[]{groupsID});
	            	// fillGroups works on a worker thread, so the lines below act on the current
	            	// adapter; FILL_GROUP later installs a fresh one.
	            	fillGroups();	
	            	groupListAdapter.setSelectPosition(0);
	            	groupListAdapter.notifyDataSetChanged();
					fillContacts();
	            	//关闭联系人页面并重置他的信息
					if(!searchContact.isShown()){
						searchContact.setVisibility(View.VISIBLE);
						editGroup.setVisibility(View.GONE);
					}
	            }
	            });
	        // A null listener just closes the dialog with nothing deleted.
	        builder.setNegativeButton("\u53d6\u6d88",null);    
	        Dialog dialog = builder.create();  
	        dialog.show(); 

			break;
			
		// 显示/关闭分组菜单
		case R.id.group:

			if(flag == 1){
				if(!searchContact.isShown()){
					searchContact.setVisibility(View.VISIBLE);	
					editGroup.setVisibility(View.GONE);
					
				}
			}else{
				if(searchContact.isShown()){
					searchContact.setVisibility(View.VISIBLE);	
					editGroup.setVisibility(View.GONE);
				}else{
					isShowLayout();
				}			
			}
			// The sign of speed sets the direction: minus closes toward leftEdge, plus opens
			// toward rightEdge; list_position 0 marks all contacts for a later onStart.
			if (isMenuVisible) {
				isMenuVisible = false;
				new showMenuAsyncTask(this).execute(-speed);
				list_position = 0;
			} else {
				isMenuVisible = true;
				new showMenuAsyncTask(this).execute(speed);
				list_position = -1;
				//改变菜单组情况
				fillGroups();
			}
			break;
			
			/**
			 * 新建一个联系人(创建联系人界面)
			 * (create a contact)
			 */
		case R.id.contactmanage_btn_edit:
			// Opens the system insert-contact screen; its OK result reloads all contacts.
			Intent add=new Intent(ContactsContract.Intents.Insert.ACTION); 
			add.setType("vnd.android.cursor.dir/person");   
			add.setType("vnd.android.cursor.dir/contact");   
			add.setType("vnd.android.cursor.dir/raw_contact");
            startActivityForResult(add,ADD_Contact); 
			break;
			
			/**
			 * 退出群组时要先判定network是否能用
			 * (when you quit the group to determine whether network is available)
			 */
			case R.id.quitGroupBut:
				if(!NetworkUtils.checkNetwork(this)){
				}
				break;
		}
	}


	/**
	 * 切换搜索栏和编辑分组栏的显示
	 */
	private void isShowLayout() {
		// Shows whichever of the search bar and the group edit bar is hidden and hides the other.
		if (searchContact.isShown()) {
			searchContact.setVisibility(View.GONE);	
			editGroup.setVisibility(View.VISIBLE);
			
		} else {
			searchContact.setVisibility(View.VISIBLE);
			editGroup.setVisibility(View.GONE);
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //可以根据多个请求代码来作相应的操作
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads anything; a cancelled child screen leaves the lists as they are.
        if(RESULT_OK == resultCode){
        	switch (requestCode) {
	        case CONTACT_REVIEW_REQUEST://根据不同的请求处理数据（Treat the data according to different request）
	        	fillContacts();
				break;
	        case ADD_Contact:
	        	//更新新的联系人到本地(更新所有)
				fillContacts();
				break;
	        case GROUP_EDIT:
	        	fillGroups();
				String damn_flag_string = data.getStringExtra("flag");
				//Refresh the group after it was deleted or renamed
				if(damn_flag_string != null && damn_flag_string.equals("1")){
					fillGroups();
					// list_position and list_id come from the last group tap or the selection
					// FILL_GROUP restored.
					fillGroupContact(list_position,groupListAdapter.getGroupList().get((int)list_id).getId());
				}
				break;
	        case CONTACT_ADD_NEW:
	        	// With the search bar visible the selected group is reloaded, otherwise all
	        	// contacts; then the current query is run again.
	        	if(searchContact.isShown()){
	        		fillGroupContact(list_position,groupListAdapter.getGroupList().get((int)list_id).getId());
				}else{
					fillContacts();
				}
				String searchTextNow = searchEt.getText().toString();
				// Reruns the typed query so results include the new contact; empty text changes
				// nothing.
				showSearchResult(searchTextNow);
				break;
        	}
		}
    }
    
    /**
     * 每次进入界面时根据activityFlag刷新列表
     */
	@Override
	protected void onStart() {
		super.onStart();
		// CONTACT_TAB means a group row was tapped since the last Back press.
		if(activityFlag == CONTACT_TAB){
			// The search bar is hidden while a group is selected, so the selected group is
			// rebuilt.
			if(!searchContact.isShown()){
				contactListView = (ListView) findViewById(R.id.contactListView);
				if(list_position == 0){
					fillContacts();
				}else{
					// Cleared before the reload; fillGroupContact builds a new adapter anyway.
					listContactAdapter = null;
					fillGroupContact(list_position,groupListAdapter.getGroupList().get((int)list_id).getId());
				}
			}else{
				fillContacts();
				String searchTextNow = searchEt.getText().toString();
				showSearchResult(searchTextNow);
			}
		}else{
			// Every other start shows all contacts and reruns any query still in the search box.
			fillContacts();
			String searchTextNow = searchEt.getText().toString();
			showSearchResult(searchTextNow);
		}
	}
	
	/**
	 * 控制群组显示
	 *
	 */
	class showMenuAsyncTask extends ProgressTask<Integer, Integer, Integer> {

		public showMenuAsyncTask(Context context) {
			super(context);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Steps the margin by params[0] until it passes an edge, then clamps. Opening from
			// -360 adds 999999999, passes 0 and stops at 0; closing from 0 drops below -360 and
			// stops at -360.
			int leftMargin = menuParams.leftMargin;
			// 根据传人的速度来更换菜单页边距，并且不断重绘
			while (true) {
				leftMargin = leftMargin + params[0];
				if (leftMargin > rightEdge) {
					leftMargin = rightEdge;
					break;
				}
				if (leftMargin < leftEdge) {
					leftMargin = leftEdge;
					break;
				}
				publishProgress(leftMargin);
				// 5毫秒刷新一次界面
				try {
					// Waits 5 milliseconds between steps.
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return leftMargin;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The final margin is applied on the UI thread, and setLayoutParams triggers the new
			// layout.
			menuParams.leftMargin = result;
			menu.setLayoutParams(menuParams);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session with the key and the app's channel id; onPause ends it.
		MobclickAgent.onResume(this, "YOUR_UMENG_APPKEY", VersionUtil.getChannelId(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so the observer sends no more updates to this finished screen.
		getContentResolver().unregisterContentObserver(cob);
		super.onDestroy();
	}

}
