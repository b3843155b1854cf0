/*
 * Runs a dial pad screen. Below the pad it shows one of two lists: the call history on the first
 * tab, or the block log on the second. Each list is filled from the in-memory lists held by
 * ContactManager first and then from the local database via DialRecordManager. When a user is
 * logged in, the list is also refreshed from the server off the main thread. Results come back
 * through the han and mLodingHandler handlers or NetTask.onPostExecute, which redraw on the UI
 * thread. Each key press edits numNow and then redraws the number and the current tab. A non-empty
 * numNow turns either tab into a contact search. Switching to the second tab swaps the whole
 * layout and rebinds the shared view fields, and init must run before fillListView.
 */
package com.calvovex.secondarynum.activity.dial.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.meeting.commons.GlobalMenuControl;
import com.calvovex.secondarynum.activity.ConferenceMemberAdd;
import com.calvovex.secondarynum.activity.PayChannelChoose;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blacklist.controller.PhoneContactManager;
import com.calvovex.secondarynum.activity.blocklist.controller.BlockManager;
import com.calvovex.secondarynum.activity.blocklist.module.BlockLogItem;
import com.calvovex.secondarynum.activity.common.controller.LongTimeHandler;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;
import com.calvovex.secondarynum.activity.dial.controller.ContactManager;
import com.calvovex.secondarynum.activity.dial.controller.DialRecordManager;
import com.calvovex.secondarynum.activity.dial.module.DialRecord;
import com.calvovex.secondarynum.activity.dial.module.PhoneContact;
import com.calvovex.secondarynum.activity.dial.view.adapter.BlockplateLogAdapter;
import com.calvovex.secondarynum.activity.dial.view.adapter.ContactsAdapter;
import com.calvovex.secondarynum.activity.dial.view.adapter.DialplateLogAdapter;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUserInfo;
import com.calvovex.util.NumberUtil;
import com.calvovex.util.SimplePreference;
import com.calvovex.util.VersionUtil;
import com.calvovex.util.db.PhoneTmpDBHelper;
import com.pririra.android.common.entity.SimpleResult;
import com.pririra.android.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DialPlateMainActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Message codes understood by mLodingHandler. They are only compared against Message.what, so
	 * sharing the value 19 with the request code CONTACT_ADD_NEW does not mix them up.
	 */
	private final static int GET_ALL_RECORD = 18;
	private final static int REMOVE_ALL_RECORD = 19;
	private final static int REMOVE_ALL_BLOCK = 20;
	public static final String TAG = "DialPlateMainActivity";
	public static String ACTION_DIALNUMBER = "ACTION_DIALNUMBER";
	private static final int MENU = R.id.contactsMenu;
	/**
	 * Id of the selected tab radio button. onClick, callNumber and onResume branch on it to choose
	 * between fillListView (second tab) and showList (first tab). Because it is static, its value
	 * is shared by every instance, and initView resets it to the first tab.
	 */
	private static int currentTab = R.id.contactmanage_radio_0;
	/**
	 * Digits typed so far. addNumNow caps it at 20 characters. When it is empty, both tabs show
	 * their log list instead of contact search results.
	 */
	private String numNow = "";
	private View menuView = null;
	private View listVi;
	private ListView contactsLv;
	private ListView diallogsLv;
	private Button diallogIv;
	private ImageView adIv;
	private List<PhoneContact> contacts;
	private List<DialRecord> diallogs;
	/**
	 * Last block list returned by getList. It stays null until a server refresh succeeds, and the
	 * clear-all dialog passes it to removeAllBlock.
	 */
	private List<BlockLogItem> dataList;
	private View blankVi;
	private DialplateLogAdapter diallogAdapter;
	private BlockplateLogAdapter blockadapter;
	private ListView blocklistLv;
	/**
	 * Items behind blockadapter. itemIndex indexes into this list when the block-list context menu
	 * is built and when a single item is removed.
	 */
	private List<BlockLogItem> datas;
	private TextView addNumberTv = null;
	private TextView numNowTv = null;
	private View dialPlateButtonLl = null;
	private View addNewContactRl = null;
	private View bottomLineVi = null;
	private LinearLayout dialPlateLl = null;
	private RadioGroup radioGroup = null;
	private RadioButton radioAllContacts = null;
	private RadioButton radioSomeContacts = null;
	private ContactsAdapter contactAdapter;
	public float deviceWidth;
	private Button clearIv;
	private BlockManager blockManager;
	private UserManager userManager;
	private SecUser user;
	private DialRecordManager dialRecordManager;
	private RelativeLayout blockLayout = null;
	private ProgressDialog mLoadingDialog = null;
	private List<DialRecord> tempDiallogs = null;
	/**
	 * Block category read from the "BlockType" extra in init, defaulting to 3. getList and the
	 * remove-all task use it.
	 */
	private int blockType;

	/**
	 * Row position of the last tapped or long-pressed block-log item. The item listeners set it
	 * before the context menu reads datas.get(itemIndex).
	 */
	private int itemIndex;

	/**
	 * Tags passed to longTimeHandler.longTimeHandle that select the work done in
	 * longTimeHandleDoing.
	 */
	private final static int ACTION_REMOVEBLOCKLOGITEM = 2;

	private final static int ACTION_REMOVEALLBLOCKLIST = 3;
	/**
	 * Result of the latest history fetch. backstageForAllRecord writes it on a worker thread, and
	 * mLodingHandler reads it on the UI thread.
	 */
	private List<DialRecord> record = null;

	private SQLiteDatabase db = null;
	private PhoneTmpDBHelper helper = null;

	/**
	 * Set to 1 by the block-list listeners so onContextItemSelected knows which menu produced the
	 * item. It is reset to 0 once that item is handled.
	 */
	private int clickFlag = 0;
	private RelativeLayout connectLostView = null;
	private RelativeLayout block_connectLostView = null;
	/**
	 * Chooses which analytics event callNumber records. Only the dial-button branch of onClick
	 * sets it to 1.
	 */
	private int number_flag = 0;

	/**
	 * Does the block-log removal work for a tag in longTimeHandleDoing. onLongTimeHandleDone then
	 * redraws the block list with dataInit, so the list reflects whatever the removal achieved.
	 */
	private LongTimeHandler longTimeHandler = new LongTimeHandler(false) {

		@Override
		protected void onLongTimeHandleDone(Message msg, int tag) {
			dataInit();
		}

		@Override
		protected Message longTimeHandleDoing(int tag) {
			Message msg = new Message();
			switch (tag) {
			// Single-item removal is sent to the server first. The local row is deleted by the
			// item's server ID, and the cached allBlockList is reloaded from the database, only
			// when the server call returns true.
			case ACTION_REMOVEBLOCKLOGITEM: {
				BlockLogItem data = datas.get(itemIndex);
				BaseHelper.log("-------getID()----",
						String.valueOf(data.getID()));
				blockManager = BlockManager.getInstance();
				if (blockManager.removeBlock(data)) {
					// 本地记录按服务器记录号删除
					dialRecordManager.removeBlock(DialPlateMainActivity.this,
							data.getID());
					Calendar cal = new GregorianCalendar();
					cal.add(Calendar.DAY_OF_YEAR, -7);
					ContactManager.allBlockList = dialRecordManager
							.getBlockLogs(DialPlateMainActivity.this);
				}
			}
				break;
			case ACTION_REMOVEALLBLOCKLIST:
				// The local block table is cleared only after the server confirms the removal for
				// blockType. A failed call leaves local data untouched.
				if (blockManager.removeAllBlockList(blockType)) {
					dialRecordManager.clearBlocks(DialPlateMainActivity.this);
				}
				break;
			default:
				break;
			}
			return msg;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData attaches the contacts adapter and
		// item listener to contactsLv, which initView looks up.
		blockManager = BlockManager.getInstance();
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	// Clears the cached call and block logs when the logged-in number has changed.
	private void isChangeNumber() {
		helper = new PhoneTmpDBHelper(this);
		db = helper.getWritableDatabase();
		userManager = new UserManager(this);
		user = userManager.getUserNow();
		dialRecordManager = new DialRecordManager(DialPlateMainActivity.this);
		Cursor c = db.query("phonenumber", null, null, null,
				null, null, null);
		String p = null;
		// Only the last row's phone value survives the loop, so that row is the one compared. An
		// empty table leaves p null.
		while (c.moveToNext()) {

			p = c.getString(c.getColumnIndex("phone"));
		}
		// First run, with no stored number: when a user is logged in, their alias is stored as the
		// reference number. Nothing is cleared in this case.
		if (p == null || p.equals("")) {
			if (userManager.checkUserIsLogin("")) {
				String pass = user.getAlias();
				if (pass != null) {
					ContentValues values = new ContentValues();
					values.put("phone", pass);
					if (db.insert("phonenumber", null, values) > 0) {
						BaseHelper.log(TAG, "电话号码添加成功");
						c.close();
						helper.close();
						db.close();
					}
				}
			}
		} else {
			if (userManager.checkUserIsLogin("")) {
				String pass = user.getAlias();
				if (pass != null) {
					BaseHelper.log(TAG, "pass:" + pass);
					BaseHelper.log(TAG, "p:" + p);
					// The stored number is trimmed before it is compared with the alias. A match
					// means the same account is still logged in, so the cached logs stay.
					if (p.toString().trim().equals(pass)
							|| p.toString().trim() == pass) {
						c.close();
						helper.close();
						db.close();
						return;
					} else {
						// Another account has logged in, so its predecessor's dial and block logs
						// are wiped from the database and from the ContactManager lists. After
						// that, the stored number is replaced with the new alias.
						dialRecordManager.clearDialLogs(DialPlateMainActivity.this);
						dialRecordManager.clearBlocks(DialPlateMainActivity.this);
						ContactManager.allRecordList.clear();
						ContactManager.allBlockList.clear();
						// Resetting CurrentTime to 0 makes the next backstageForAllRecord request
						// the history with getHistory(0) instead of a later timestamp.
						new PreferenceUtil(this).setPreference("CurrentTime", 0l);
						db.delete("phonenumber", null, null);
						ContentValues values = new ContentValues();
						values.put("phone", pass);
						if (db.insert("phonenumber", null, values) > 0) {
							BaseHelper.log(TAG, "清空数据库后的电话号码添加成功");
						}
					}
				}

			}

		}
		c.close();
		helper.close();
		db.close();
	}

	/**
	 * Inflates the dial layout and binds every view field the first tab uses. It is called again
	 * when leaving the second tab, because that tab's setContentView replaced all of these views.
	 */
	private void initView() {
		setContentView(R.layout.dialplate_main);
		currentTab = R.id.contactmanage_radio_0;
		this.numNowTv = (TextView) findViewById(R.id.dialplate_tv_numnow);
		this.contactsLv = (ListView) findViewById(R.id.dialplate_lv_contacts);
		this.diallogsLv = (ListView) findViewById(R.id.dialplate_lv_diallogs);

		this.dialPlateLl = (LinearLayout) findViewById(R.id.dialplate_ll);
		this.dialPlateButtonLl = findViewById(R.id.dialplate_ll_dial);
		this.dialPlateButtonLl.setOnClickListener(this);
		this.diallogIv = (Button) findViewById(R.id.dialplate_main_btn_diallog);
		diallogIv.setOnClickListener(this);
		this.addNumberTv = (TextView) findViewById(R.id.dialplate_tv_addnumber);
		this.addNewContactRl = findViewById(R.id.dialplate_rl_addnewcontact);
		addNewContactRl.setOnClickListener(this);
		this.bottomLineVi = findViewById(R.id.dialplate_vi_bottomline);
		this.adIv = (ImageView) findViewById(R.id.dialplate_iv_ad);
		// Tapping the connect-lost view retries the history fetch.
		radioGroup = ((RadioGroup) this
				.findViewById(R.id.contactmanage_radiogroup));
		connectLostView = (RelativeLayout) this.findViewById(R.id.connectLostView);
		connectLostView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backstageForAllRecord();
			}
		});
		this.layoutOnClickListener();
		radioAllContacts = (RadioButton) this
				.findViewById(R.id.contactmanage_radio_0);
		radioSomeContacts = (RadioButton) this
				.findViewById(R.id.contactmanage_radio_1);
		ManagerSwitchListener tabSwitchListener = new ManagerSwitchListener();
		radioAllContacts.setOnClickListener(tabSwitchListener);
		radioSomeContacts.setOnClickListener(tabSwitchListener);
		this.menuView = GlobalMenuControl.show(this, MENU);
		this.menuView.setOnClickListener(this);

		// Touching the contact results hides the keypad so more rows are visible. Returning false
		// lets the list still scroll and receive clicks.
		this.contactsLv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dialPlateLl.setVisibility(View.GONE);
				return false;
			}
		});
		// A long press on delete empties the number and redraws the call-history tab. init later
		// replaces this listener on the second tab's layout with one that redraws through
		// dataInit.
		findViewById(R.id.dialplate_ll_numdelete).setOnLongClickListener(
				new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						numNow = "";
						showNum();
						showList();
						return false;
					}
				});

	}

	/**
	 * Sets up the managers and the contact search adapter. contacts is the list held by that
	 * adapter, so later code changes it in place with clear and addAll and then notifies, rather
	 * than replacing it.
	 */
	private void initData() {
		dialRecordManager = new DialRecordManager(DialPlateMainActivity.this);
		userManager = new UserManager(this);
		user = userManager.getUserNow();
		this.contacts = new ArrayList<PhoneContact>();

		contactAdapter = new ContactsAdapter(this, contacts);
		contactsLv.setAdapter(contactAdapter);
		this.contactsLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long arg3) {
				callNumber(contacts.get(index).getPhoneNumber());
			}
		});

		this.diallogs = new ArrayList<DialRecord>();
		

		// The flag is cleared before the dialog is shown, so a changed tip appears once and not
		// again on later calls.
		if (SimplePreference.isTipChange()) {
			SimplePreference.setTipChange(false);
			String tipNow = SimplePreference.getTipNow(this);
			new AlertDialog.Builder(this)
			.setMessage(tipNow)
			.setNegativeButton("确定", null)
			.show();
						
		 }
	}

	/**
	 * Input past 20 characters is dropped silently. For example, "138" followed by "5" becomes
	 * "1385", but a 20-character number stays unchanged.
	 */
	private void addNumNow(String num) {
		if (numNow.length() < 20) {
			numNow = new StringBuilder(numNow).append(num).toString();
		}
	}

	/**
	 * Reads the block type and wires up the block-list listeners. It must run before fillListView
	 * on the second tab, because the refresh there reads blockType and the menu needs these
	 * listeners.
	 */
	private void init() {

		blockType = getIntent().getIntExtra("BlockType", 3);
		blocklistLv = (ListView) findViewById(R.id.blocklist_blocklist_list);

		blocklistLv.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenuInfo menuInfo) {
						clickFlag = 1;
						BlockLogItem data = datas.get(itemIndex);
						String phoneNumber = data.getPhoneNumber();
						menu.setHeaderTitle(phoneNumber);
						menu.add(Menu.NONE, 0, 0,
								R.string.blocklist_blocklist_menu_deleteitem);
						menu.add(Menu.NONE, 1, 1,
								R.string.blocklist_blocklist_menu_callback);
						// "Add to contacts" is offered only when the number is not already in the
						// phone's contacts. The other two items are always present.
						if (!PhoneContactManager.isPhoneNumberExist(
								phoneNumber, DialPlateMainActivity.this)) {
							menu.add(
									Menu.NONE,
									2,
									2,
									R.string.blocklist_blocklist_menu_addtocontact);
						}
					}
				});
		// A single tap records the row and opens the same context menu a long press would. The
		// menu builder then reads datas.get(itemIndex).
		blocklistLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				clickFlag = 1;
				itemIndex = position;
				if (arg1 != null) {
					arg1.showContextMenu();
				}
			}
		});

		// Records the row and returns false, so the long press continues on to the context menu.
		blocklistLv.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				itemIndex = position;
				return false;
			}
		});
		findViewById(R.id.dialplate_ll_numdelete).setOnLongClickListener(
				new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						numNow = "";
						showNum();
						dataInit();
						return false;
					}
				});

	}

	/**
	 * Redraws the second tab after a long press on delete or a completed removal. With an empty
	 * number, it tries the cached block list, then the database, and shows the blank view if both
	 * are empty. A logged-in user also gets a server refresh. With a number typed, it shows
	 * matching contacts or the add-contact row.
	 */
	private void dataInit() {

		addNewContactRl.setVisibility(View.GONE);
		blockLayout.setVisibility(View.GONE);
		blocklistLv.setVisibility(View.GONE);
		block_connectLostView.setVisibility(View.GONE);
		contactsLv.setVisibility(View.GONE);
		if (numNow.length() == 0) {
			// A fresh list is made each time, so the adapter built below holds its own list.
			// onPostExecute and mLodingHandler later change that list in place.
			datas = new ArrayList<BlockLogItem>();

			if (!userManager.checkUserIsLogin("")) {

				List<BlockLogItem> tmpList = ContactManager.getAllBlock(this);

				if (tmpList.size() <= 0) {
					tmpList = dialRecordManager.getBlockLogs(this);
					if (tmpList.size() <= 0) {
						blankVi.setVisibility(View.VISIBLE);
						listVi.setVisibility(View.GONE);
					} else {

						datas.addAll(tmpList);

						blockadapter = new BlockplateLogAdapter(this, datas);
						blocklistLv.setAdapter(blockadapter);

						blankVi.setVisibility(View.GONE);
						listVi.setVisibility(View.VISIBLE);
						blocklistLv.setVisibility(View.VISIBLE);
						bottomLineVi.setVisibility(View.VISIBLE);

						blockadapter.notifyDataSetChanged();

					}
				} else {
					datas.addAll(tmpList);
					blockadapter = new BlockplateLogAdapter(this, datas);
					blocklistLv.setAdapter(blockadapter);
					blocklistLv.setVisibility(View.VISIBLE);
					blankVi.setVisibility(View.GONE);
					listVi.setVisibility(View.VISIBLE);
					bottomLineVi.setVisibility(View.VISIBLE);
					blockadapter.notifyDataSetChanged();
				}
			} else {

				List<BlockLogItem> tmpList = ContactManager.getAllBlock(this);
				if (tmpList.size() <= 0) {
					tmpList = dialRecordManager.getBlockLogs(this);

					if (tmpList.size() <= 0) {
						blankVi.setVisibility(View.VISIBLE);
						listVi.setVisibility(View.GONE);
					} else {

						datas.clear();
						datas.addAll(tmpList);

						blockadapter = new BlockplateLogAdapter(this, datas);
						blocklistLv.setAdapter(blockadapter);
						blocklistLv.setVisibility(View.VISIBLE);
						blankVi.setVisibility(View.GONE);
						listVi.setVisibility(View.VISIBLE);
						bottomLineVi.setVisibility(View.VISIBLE);
						blockadapter.notifyDataSetChanged();
					}
				} else {
					datas.clear();
					datas.addAll(tmpList);

					blockadapter = new BlockplateLogAdapter(this, datas);
					blocklistLv.setAdapter(blockadapter);
					blankVi.setVisibility(View.GONE);
					listVi.setVisibility(View.VISIBLE);
					bottomLineVi.setVisibility(View.VISIBLE);
					blocklistLv.setVisibility(View.VISIBLE);
					blockadapter.notifyDataSetChanged();
				}
				// The refresh starts only after the cached or local data is on screen, so the list
				// is not empty while the server answers.
				refreshData();
			}
		} else {
			clearIv.setVisibility(View.GONE);

			contacts.clear();
			List<PhoneContact> numbers = ContactManager.findByNumber(this,
					numNow);
			bottomLineVi.setVisibility(View.VISIBLE);
			if (numbers.size() == 0) {
				addNumberTv.setText("添加联系人");
				addNewContactRl.setVisibility(View.VISIBLE);
			} else {
				contacts.addAll(numbers);
				contactAdapter.notifyDataSetChanged();
				contactsLv.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Routes every keypad cell to onClick. It is called again after a tab switch because the new
	 * layout has new keypad views.
	 */
	private void layoutOnClickListener() {
		findViewById(R.id.dialplate_ll_num0).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_num1).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_num2).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_num3).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_num4).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_num5).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_num6).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_num7).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_num8).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_num9).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_numstar).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_numsharp).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_numdelete).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_multiplayer).setOnClickListener(this);
		findViewById(R.id.dialplate_ll_dial).setOnClickListener(this);

	}

	/**
	 * Passes the number to MainActivity with method 1 rather than placing the call here. The
	 * block-list "call back" menu item uses it.
	 */
	public void callPhone(String numberToCall) {

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("number", numberToCall);
		intent.putExtra("method", 1);
		startActivity(intent);

	}

	/**
	 * Starts a new NetTask on each call.
	 */
	protected void refreshData() {
		NetTask task = new NetTask(this);
		task.execute();

	}

	/**
	 * Refreshes the block log from the server. getList runs in doInBackground, and onPostExecute
	 * handles three outcomes on the UI thread. A non-empty list replaces the local block table and
	 * is shown. An empty list clears the table and shows the blank view. Null, meaning the refresh
	 * failed, shows the retry view.
	 */
	private class NetTask extends AsyncTask<String, String, SimpleResult> {
		private List<BlockLogItem> data;

		public NetTask(Context context) {

		}

		@Override
		protected SimpleResult doInBackground(String... params) {
			data = getList();
			// The outcome is carried in the data field, not in the returned result.
			return null;
		}

		@Override
		protected void onPostExecute(SimpleResult result) {
			if (data != null) {
				if (data.size() != 0) {

					blankVi.setVisibility(View.GONE);
					listVi.setVisibility(View.VISIBLE);
					blocklistLv.setVisibility(View.VISIBLE);
					bottomLineVi.setVisibility(View.VISIBLE);
					datas.clear();

					// The local block table is rebuilt from the server list. Each item is copied
					// with its block type forced to 3.
					dialRecordManager.clearBlocks(DialPlateMainActivity.this);

					for (int i = 0; i < data.size(); i++) {
						BlockLogItem item = new BlockLogItem();
						item.setContactName(data.get(i).getContactName());
						item.setPhoneNumber(data.get(i).getPhoneNumber());
						item.setBlockType(3);
						item.setDatetime(data.get(i).getDatetime());
						item.setID(data.get(i).getID());
						BaseHelper.log(TAG, "--ID--" + data.get(
										i).getID());
						dialRecordManager.addBlock(item,
								DialPlateMainActivity.this);
					}
					data.clear();

					// The displayed list is read back from the local database rather than taken
					// straight from the server list.
					data = dialRecordManager.getBlockLogs(DialPlateMainActivity.this);

					for (BlockLogItem item : data) {
						BaseHelper.log(TAG, "遍历的ID是："
								+ item.getID());
					}

					datas.addAll(data);
					blockadapter = new BlockplateLogAdapter(
							DialPlateMainActivity.this, datas);
					blocklistLv.setAdapter(blockadapter);
					blocklistLv.setVisibility(View.VISIBLE);
					listVi.setVisibility(View.VISIBLE);
					bottomLineVi.setVisibility(View.VISIBLE);
					blankVi.setVisibility(View.GONE);
					blockadapter.notifyDataSetChanged();
					block_connectLostView.setVisibility(View.GONE);
				} else {

					if (datas.size() == 0) {
						blankVi.setVisibility(View.VISIBLE);
						listVi.setVisibility(View.GONE);
					}
					datas.clear();
					dialRecordManager.clearBlocks(DialPlateMainActivity.this);
					blankVi.setVisibility(View.VISIBLE);
					listVi.setVisibility(View.GONE);
					blocklistLv.setVisibility(View.GONE);
					bottomLineVi.setVisibility(View.GONE);
					if (blockadapter != null) {
						blockadapter.notifyDataSetChanged();
					}
				}
			} else {
				// Null comes from getList when refreshAllBlockList returned false. The retry view
				// calls refreshData again.
				blankVi.setVisibility(View.GONE);
				listVi.setVisibility(View.GONE);
				block_connectLostView.setVisibility(View.VISIBLE);
				Toast.makeText(DialPlateMainActivity.this, "网络连接失败,请检查网络.",
						Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Dispatches keypad and button clicks. Every branch then redraws the number and the current
	 * tab's list. For example, pressing 5 while numNow is "13" gives "135", shows it above the
	 * pad, and replaces the list with contacts matching "135".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialplate_rl_addnewcontacts:
			addNewContact(numNow);
			break;
		case R.id.dialplate_ll_num1:
			addNumNow("1");
			break;
		case R.id.dialplate_ll_num2:
			addNumNow("2");
			break;
		case R.id.dialplate_ll_num3:
			addNumNow("3");
			break;
		case R.id.dialplate_ll_num4:
			addNumNow("4");
			break;
		case R.id.dialplate_ll_num5:
			addNumNow("5");
			break;
		case R.id.dialplate_ll_num6:
			addNumNow("6");
			break;
		case R.id.dialplate_ll_num7:
			addNumNow("7");
			break;
		case R.id.dialplate_ll_num8:
			addNumNow("8");
			break;
		case R.id.dialplate_ll_num9:
			addNumNow("9");
			break;
		case R.id.dialplate_ll_numstar:
			addNumNow("*");
			break;
		case R.id.dialplate_ll_num0:
			addNumNow("0");
			break;
		case R.id.dialplate_ll_numsharp:
			addNumNow("#");
			break;
		case R.id.dialplate_ll_multiplayer:
			// Conference member selection opens only when checkUserLoginBind accepts the user. It
			// is started for a result with request code 1.
			if (userManager.checkUserLoginBind("dialplate")) {
				Intent intent = new Intent(this, ConferenceMemberAdd.class);

				startActivityForResult(intent, 1);

			}

			break;
		case R.id.dialplate_ll_dial:
			callNumber(numNow);
			number_flag = 1;

			break;
		case R.id.dialplate_ll_numdelete:
			// Removes the last character, for example "135" becomes "13". It does nothing on an
			// empty number.
			if (numNow.length() > 0) {
				numNow = numNow.substring(0, numNow.length() - 1);
			}
			break;
		case R.id.dialplate_main_btn_diallog: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("清空记录");
			builder.setMessage("是否清空通话记录");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Clearing runs on a worker thread, and REMOVE_ALL_RECORD then resets
							// the list and dismisses the loading dialog on the UI thread. The
							// sleep after the message only delays the thread's end.
							new Thread() {
								public void run() {
									super.run();
									dialRecordManager.clearDialLogs(DialPlateMainActivity.this);
									ContactManager.allRecordList.clear();
									mLodingHandler
											.sendEmptyMessage(REMOVE_ALL_RECORD);
									try {
										sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								};
							}.start();
							showLoadingDialog("请稍候");
						}
					});
			builder.setNegativeButton("取消", null);
			builder.create().show();

		}
			break;
		case R.id.dialplate_rl_addnewcontact:
			addNewContact(numNow);
			break;
		default:
			break;

		}

		showNum();
		if (currentTab == R.id.contactmanage_radio_1) {
			fillListView();
		} else {
			showList();
		}
	}

	/**
	 * Redraws the second tab, following the same source order as dataInit. It also shows the clear
	 * button when the number is empty and hides it while searching.
	 */
	private void fillListView() {

		addNewContactRl.setVisibility(View.GONE);
		blockLayout.setVisibility(View.GONE);
		blocklistLv.setVisibility(View.GONE);
		block_connectLostView.setVisibility(View.GONE);
		contactsLv.setVisibility(View.GONE);
		if (numNow.length() == 0) {
			clearIv.setVisibility(View.VISIBLE);

			datas = new ArrayList<BlockLogItem>();
			Calendar cal = new GregorianCalendar();
			cal.add(Calendar.DAY_OF_YEAR, -7);

			if (!userManager.checkUserIsLogin("")) {

				List<BlockLogItem> tmpList = ContactManager.getAllBlock(this);

				if (tmpList.size() <= 0) {
					tmpList = dialRecordManager.getBlockLogs(this);
					if (tmpList.size() <= 0) {
						blankVi.setVisibility(View.VISIBLE);
						listVi.setVisibility(View.GONE);
					} else {

						datas.addAll(tmpList);

						blockadapter = new BlockplateLogAdapter(this, datas);
						blocklistLv.setAdapter(blockadapter);
						blocklistLv.setVisibility(View.VISIBLE);
						blankVi.setVisibility(View.GONE);
						listVi.setVisibility(View.VISIBLE);
						bottomLineVi.setVisibility(View.VISIBLE);
						blockadapter.notifyDataSetChanged();

					}
				} else {

					datas.addAll(tmpList);

					blockadapter = new BlockplateLogAdapter(this, datas);
					blocklistLv.setAdapter(blockadapter);
					blankVi.setVisibility(View.GONE);
					listVi.setVisibility(View.VISIBLE);
					blocklistLv.setVisibility(View.VISIBLE);
					bottomLineVi.setVisibility(View.VISIBLE);
					blockadapter.notifyDataSetChanged();
				}
			} else {

				List<BlockLogItem> tmpList = ContactManager.getAllBlock(this);
				if (tmpList.size() <= 0) {
					tmpList = dialRecordManager.getBlockLogs(this);
					if (tmpList.size() <= 0) {
						blankVi.setVisibility(View.VISIBLE);
						listVi.setVisibility(View.GONE);
					} else {

						datas.clear();
						datas.addAll(tmpList);

						blockadapter = new BlockplateLogAdapter(this, datas);
						blocklistLv.setAdapter(blockadapter);
						blankVi.setVisibility(View.GONE);
						listVi.setVisibility(View.VISIBLE);
						blocklistLv.setVisibility(View.VISIBLE);
						bottomLineVi.setVisibility(View.VISIBLE);
						blockadapter.notifyDataSetChanged();
					}
				} else {

					datas.clear();
					datas.addAll(tmpList);

					blockadapter = new BlockplateLogAdapter(this, datas);
					blocklistLv.setAdapter(blockadapter);
					blankVi.setVisibility(View.GONE);
					listVi.setVisibility(View.VISIBLE);
					blocklistLv.setVisibility(View.VISIBLE);
					bottomLineVi.setVisibility(View.VISIBLE);
					blockadapter.notifyDataSetChanged();
				}

				refreshData();

			}
		} else {
			clearIv.setVisibility(View.GONE);

			// The contact adapter is notified after clearing, so stale results disappear even when
			// the search below finds nothing.
			contacts.clear();
			contactAdapter.notifyDataSetChanged();
			List<PhoneContact> numbers = ContactManager.findByNumber(this,
					numNow);
			bottomLineVi.setVisibility(View.VISIBLE);
			if (numbers.size() == 0) {
				addNumberTv.setText("添加联系人");
				addNewContactRl.setVisibility(View.VISIBLE);
			} else {
				contacts.addAll(numbers);
				contactAdapter.notifyDataSetChanged();
				contactsLv.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Redraws the first tab. With an empty number, history comes from the cache, then the
	 * database, then a background server fetch when logged in. When logged out with no history at
	 * all, the ad image is shown and the method returns early, before the context menu is
	 * registered. A typed number shows contact matches instead.
	 */
	public void showList() {
		contactsLv.setVisibility(View.GONE);
		diallogsLv.setVisibility(View.GONE);
		addNewContactRl.setVisibility(View.GONE);
		adIv.setVisibility(View.GONE);
		connectLostView.setVisibility(View.GONE);
		if (numNow.length() == 0) {
			diallogs.clear();
			tempDiallogs = new ArrayList<DialRecord>();

			dialRecordManager = new DialRecordManager(DialPlateMainActivity.this);
			if (!userManager.checkUserIsLogin("")) {

				tempDiallogs = ContactManager.getAllRecord(this);
				if (tempDiallogs.size() <= 0) {
					tempDiallogs = dialRecordManager.getDialLogs(this);
					if (tempDiallogs.size() <= 0) {
						adIv.setVisibility(View.VISIBLE);
						bottomLineVi.setVisibility(View.GONE);
						return;
					} else {

						diallogs.addAll(tempDiallogs);
						diallogAdapter = new DialplateLogAdapter(this, diallogs);
						diallogsLv.setAdapter(diallogAdapter);
						diallogAdapter.notifyDataSetChanged();
						diallogsLv.setVisibility(View.VISIBLE);
						bottomLineVi.setVisibility(View.VISIBLE);
					}
				} else {

					diallogs.addAll(tempDiallogs);

					diallogAdapter = new DialplateLogAdapter(this, diallogs);
					diallogsLv.setAdapter(diallogAdapter);
					diallogsLv.setVisibility(View.VISIBLE);
					bottomLineVi.setVisibility(View.VISIBLE);

				}
			} else {

				tempDiallogs = ContactManager.getAllRecord(this);

				// The adapter holds diallogs, so filling diallogs afterwards and notifying is
				// enough to show the rows.
				diallogAdapter = new DialplateLogAdapter(this, diallogs);

				if (tempDiallogs.size() <= 0) {

					tempDiallogs = dialRecordManager.getDialLogs(this);

					if (tempDiallogs.size() <= 0) {
						adIv.setVisibility(View.VISIBLE);
						bottomLineVi.setVisibility(View.GONE);

					} else {

						diallogs.addAll(tempDiallogs);
						diallogsLv.setAdapter(diallogAdapter);
						diallogAdapter.notifyDataSetChanged();
						diallogsLv.setVisibility(View.VISIBLE);
						bottomLineVi.setVisibility(View.VISIBLE);
					}
				} else {
					diallogsLv.setVisibility(View.VISIBLE);
					bottomLineVi.setVisibility(View.VISIBLE);
					diallogs.addAll(tempDiallogs);

					diallogsLv.setAdapter(diallogAdapter);
					diallogAdapter.notifyDataSetChanged();
				}

				// Local history is shown first, and the server fetch later reloads it through han
				// or mLodingHandler.
				backstageForAllRecord();

			}
			// Item id 0 is handled in the non-block branch of onContextItemSelected, which deletes
			// the selected record.
			diallogsLv
					.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

						@Override
						public void onCreateContextMenu(ContextMenu menu,
								View v, ContextMenuInfo menuInfo) {
							menu.setHeaderTitle("请选择");
							menu.add(1, 0, 0, "删除通话记录");
						}
					});
		} else {

			contacts.clear();
			List<PhoneContact> numbers = ContactManager.findByNumber(this,
					numNow);
			bottomLineVi.setVisibility(View.VISIBLE);
			if (numbers.size() == 0) {
				addNumberTv.setText("添加联系人");
				addNewContactRl.setVisibility(View.VISIBLE);
			} else {
				contacts.addAll(numbers);
				contactAdapter.notifyDataSetChanged();
				contactsLv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fetches call history on a worker thread, starting from the CurrentTime preference (0 means
	 * from the start). A null result posts 6 so the list is rebuilt from the database. An empty
	 * result posts 5, and a non-empty one posts GET_ALL_RECORD.
	 */
	private void backstageForAllRecord() {

		new Thread() {
			public void run() {
				super.run();

				long timeStap = new PreferenceUtil(DialPlateMainActivity.this)
						.getLong("CurrentTime", 0l);

				BaseHelper.log(TAG, "timeStap:" + timeStap);
				if (timeStap == 0l) {
					record = dialRecordManager.getHistory(0l);
				} else {
					record = dialRecordManager.getHistory(timeStap);
				}

				// A local copy makes the null check and the size read apply to the same list, even
				// if another fetch thread reassigns record meanwhile.
				List<DialRecord> fetched = record;
				if (fetched != null) {
					if (fetched.size() == 0) {

						han.sendEmptyMessage(5);
					} else {
						BaseHelper.log(TAG, "-record.size()-" + fetched.size());
						mLodingHandler.sendEmptyMessage(GET_ALL_RECORD);
						try {
							sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					BaseHelper.log(TAG, "-----record.size()-----没有网络");
					han.sendEmptyMessage(6);
				}
			};
		}.start();
	}

	/**
	 * Both codes reload diallogs and ContactManager.allRecordList from the local database. Code 6
	 * does this only when the database has rows, otherwise it keeps what is already shown.
	 */
	Handler han = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 5) {
				diallogs.clear();

				ContactManager.allRecordList.clear();

				tempDiallogs = dialRecordManager.getDialLogs(DialPlateMainActivity.this);

				diallogs.addAll(tempDiallogs);
				ContactManager.allRecordList.addAll(tempDiallogs);
				diallogsLv.setAdapter(diallogAdapter);
				diallogAdapter.notifyDataSetChanged();

			}

			if (msg.what == 6) {
				diallogs.clear();

				ContactManager.allRecordList.clear();

				tempDiallogs = dialRecordManager.getDialLogs(DialPlateMainActivity.this);

				if (tempDiallogs.size() != 0) {
					diallogs.addAll(tempDiallogs);
					ContactManager.allRecordList.addAll(tempDiallogs);
					diallogsLv.setAdapter(diallogAdapter);
					diallogAdapter.notifyDataSetChanged();
				}
			}
			return false;
		}
	});

	/**
	 * Handles the GET_ALL_RECORD, REMOVE_ALL_RECORD and REMOVE_ALL_BLOCK messages posted by worker
	 * threads, so views are touched only on the UI thread.
	 */
	Handler mLodingHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if (msg.what == GET_ALL_RECORD) {
				// record is shared by every fetch thread, so a later failed fetch may have left it
				// null by the time this message is handled.
				List<DialRecord> fetched = record;
				if (fetched == null || fetched.size() == 0) {
					return false;
				}

				adIv.setVisibility(View.GONE);
				diallogsLv.setVisibility(View.VISIBLE);
				bottomLineVi.setVisibility(View.VISIBLE);

				diallogs.clear();

				// The shown history is rebuilt from the local database. record only decides
				// whether this message leads to a redraw.
				tempDiallogs = dialRecordManager.getDialLogs(DialPlateMainActivity.this);

				diallogs.addAll(tempDiallogs);

				diallogAdapter = new DialplateLogAdapter(
						DialPlateMainActivity.this, diallogs);
				diallogsLv.setAdapter(diallogAdapter);
				diallogAdapter.notifyDataSetChanged();


			}
			if (msg.what == REMOVE_ALL_RECORD) {
				diallogs.clear();
				if (diallogAdapter != null) {
					diallogAdapter.notifyDataSetChanged();
				}

				adIv.setVisibility(View.VISIBLE);
				bottomLineVi.setVisibility(View.GONE);
				diallogsLv.setVisibility(View.GONE);
				dismissLoadingDialog();
			}
			// blocklistLv is checked for null because the second tab's list exists only after its
			// layout has been built.
			if (msg.what == REMOVE_ALL_BLOCK) {
				datas.clear();
				blankVi.setVisibility(View.VISIBLE);
				listVi.setVisibility(View.GONE);
				bottomLineVi.setVisibility(View.GONE);
				if (blocklistLv != null) {
					blocklistLv.setVisibility(View.GONE);
				}

				if (blockadapter != null) {
					blockadapter.notifyDataSetChanged();
				}

			}
			return false;
		}
	});

	/**
	 * A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
	 * Touching outside the dialog cancels it.
	 */
	public void showLoadingDialog(String msg) {
		if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setMessage(msg);
			mLoadingDialog.setCanceledOnTouchOutside(true);
			mLoadingDialog.show();

		}
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * An empty number shows the tabs and the clear-log button in place of the number. Otherwise
	 * the text shrinks with length: 11 digits keeps size 25, 12 to 15 use 22, and 16 or more use
	 * 18.
	 */
	private void showNum() {

		if (numNow.length() == 0) {
			radioGroup.setVisibility(View.VISIBLE);
			numNowTv.setVisibility(View.GONE);
			diallogIv.setVisibility(View.VISIBLE);

		} else {
			if (numNow.length() > 15) {
				numNowTv.setTextSize(18);
			} else if (numNow.length() > 11) {
				numNowTv.setTextSize(22);
			} else {
				numNowTv.setTextSize(25);
			}

			numNowTv.setText(numNow);
			diallogIv.setVisibility(View.GONE);
			numNowTv.setVisibility(View.VISIBLE);
			radioGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * Records where the call came from, then either handles the special code or checks that the
	 * user is logged in and bound before dialing. A valid trimmed number goes to
	 * DialPlateWaitActivity as a one-element list. The number is then cleared and the current tab
	 * redrawn.
	 */
	public void callNumber(String number) {

		if (number_flag == 1) {
			MobclickAgent.onEvent(this, "callComeFrom_dial");
		} else {
			MobclickAgent.onEvent(this, "callComeFrom_callRecords");
		}

		// Special dial code toggles between the test and production servers.
		if (number.equals("*#263263#*")) {
			int server = userManager.getServerSettings();
			if (server == 0) {
				userManager.changeServerSettings(1);
				Toast.makeText(this, "已切换至测试环境", Toast.LENGTH_SHORT).show();
			} else {
				userManager.changeServerSettings(0);
				Toast.makeText(this, "已切换至正式环境", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (userManager.checkUserLoginBind("dialplate")) {

				SecUserInfo userInfo = userManager.getUserInfoNow();
				// A bind status of "1" stops the call. The balance dialog is shown instead, with a
				// recharge button that opens PayChannelChoose.
				if (!userInfo.getBindNumberStatus().equals("1")) {
					String s = NumberUtil.trimNumber(number);
					// Only numbers that pass NumberUtil.checkNumber are dialed. Others just record
					// a format-error event.
					if (NumberUtil.checkNumber(this, true, s)) {
						ArrayList<String> numbers = new ArrayList<String>();
						numbers.add(s);
						Intent intent = new Intent(this,
								DialPlateWaitActivity.class);
						intent.putStringArrayListExtra("numbers", numbers);
						startActivity(intent);
						numNow = "";
						showNum();
						if (currentTab == R.id.contactmanage_radio_1) {
							fillListView();
						} else {
							showList();
						}
					} else {
						MobclickAgent.onEvent(this, "callState_formatError");
					}
				} else {
					MobclickAgent.onEvent(this, "alertView");
					MobclickAgent.onEvent(this, "suspendAccount");
					AlertDialog dialog = new AlertDialog.Builder(this)
							.setMessage(
									getString(R.string.remainNotEnoughForTalkMsg))
							.setPositiveButton(
									getString(R.string.recharge_lable),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface arg0, int arg1) {
											Intent intent = new Intent(
													DialPlateMainActivity.this,
													PayChannelChoose.class);
											intent.putExtra("from", 1);
											startActivity(intent);
											MobclickAgent.onEvent(
													DialPlateMainActivity.this,
													"chargedialog");
										}
									})
							.setNegativeButton(
									getString(R.string.cancel_lable),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.cancel();
										}
									}).create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Block-list menu items are matched by their title strings, and datas and itemIndex supply
		// the row.
		if (clickFlag == 1) {
			if (datas != null) {
				BlockLogItem data = datas.get(itemIndex);

				if (item.getTitle().equals(
						getString(R.string.blocklist_blocklist_menu_deleteitem))) {
					longTimeHandler.longTimeHandle(this, "正在删除请稍候",
							ACTION_REMOVEBLOCKLOGITEM, true);
				} else if (item.getTitle().equals(
						getString(R.string.blocklist_blocklist_menu_callback))) {
					 callPhone(data.getPhoneNumber());
				} else if (item
						.getTitle()
						.equals(getString(
								R.string.blocklist_blocklist_menu_addtocontact))) {
					addNewContact(data.getPhoneNumber());
				}
				
			}
			clickFlag = 0;
			
		}else {

			// A call-history item: the row comes from the menu info's position in diallogs.
			AdapterContextMenuInfo cmi = (AdapterContextMenuInfo) item
					.getMenuInfo();
			DialRecord dialLog;
			long id;
			long contactId;
			long nativeId;
			switch (item.getItemId()) {

			case 0:
				dialLog = this.diallogs.get(cmi.position);
				id = dialLog.getId();
				contactId = dialLog.getRecordId();
				nativeId = dialLog.getNativeID();

				// Records with meeting type 5 and no native id are deleted by local id, and all
				// others by record id. The server delete always uses the record id, and showList
				// then redraws.
				if (dialLog.getMettingType() == 5 && nativeId == 0l) {
					dialRecordManager.removeDialLogs(this, id);
				} else {
					dialRecordManager.removeDiallog(this, contactId);
				}
				// 来自服务器的记录也从服务器删除
				DialRecordManager.removeHistoryInBackground(user, contactId);
				this.showList();
				break;
			}
		}
		
		return super.onContextItemSelected(item);
	}

	/**
	 * Opens the system contact editor with the number filled in, using request code
	 * CONTACT_ADD_NEW.
	 */
	private void addNewContact(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType("vnd.android.cursor.dir/person");
		intent.setType("vnd.android.cursor.dir/contact");
		intent.setType("vnd.android.cursor.dir/raw_contact");
		// Only the last setType call takes effect.
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
		startActivityForResult(intent, CONTACT_ADD_NEW);
	}

	public final static int CONTACT_ADD_NEW = 19;

	/**
	 * Back sends the user to the home screen instead of finishing this activity. Other keys return
	 * false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			result = true;
		}
		return result;
	}

	/**
	 * The keypad is shown again, and the account check runs before any list is drawn, so logs from
	 * a previous account are cleared first. Afterwards the saved phone-contact list is reloaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this, "YOUR_UMENG_APP_KEY",
				VersionUtil.getChannelId(this));

		dialPlateLl.setVisibility(View.VISIBLE);
		isChangeNumber();
		if (currentTab == R.id.contactmanage_radio_1) {
			showNum();
			fillListView();
		} else {
			showList();
			showNum();
		}
		ContactManager.savedContactList = ContactManager
				.getPhoneContacts(this);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Toggles the keypad between VISIBLE and GONE.
	 */
	public void changeDialplateVisible() {
		if (this.dialPlateLl.getVisibility() == View.VISIBLE) {
			setDialplateVisible(false);
		} else {
			setDialplateVisible(true);
		}
	}

	public boolean getDialplateVisible() {
		return this.dialPlateLl.getVisibility() == View.VISIBLE;
	}

	public void setDialplateVisible(boolean visible) {
		if (visible) {
			this.dialPlateLl.setVisibility(View.VISIBLE);
		} else {
			this.dialPlateLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles the tab buttons of the dial layout. Only the second tab has a case, so a click on
	 * the first tab just records currentTab.
	 */
	public class ManagerSwitchListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			currentTab = v.getId();

			switch (currentTab) {
			case R.id.contactmanage_radio_1:
				// The whole content view is replaced, so every view field the second tab's redraw
				// uses is looked up again below.
				setContentView(R.layout.blocklist_blocklist);
				currentTab = R.id.contactmanage_radio_1;
				dialPlateLl = (LinearLayout) findViewById(R.id.dialplate_ll);
				dialPlateLl.setVisibility(View.VISIBLE);

				// The third button of MainActivity's radio group shows whether the keypad is open.
				RadioButton radioBtn = (RadioButton) MainActivity.radioGroup
						.getChildAt(2);
				if (dialPlateLl.isShown()) {
					radioBtn.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.nav_icon_dialplate_down_show, 0, 0);
				} else {
					radioBtn.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.nav_icon_dialplate_down_hide, 0, 0);
				}

				View contentView = DialPlateMainActivity.this
						.findViewById(android.R.id.content);
				// The list container and blank view are found by tag, not by id.
				listVi = contentView.findViewWithTag("listVi");
				blankVi = contentView.findViewWithTag("blankVi");
				blocklistLv = (ListView) findViewById(R.id.blocklist_blocklist_list);
				block_connectLostView = (RelativeLayout) findViewById(R.id.block_connectLostView);
				block_connectLostView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						refreshData();
					}
				});
				bottomLineVi = findViewById(R.id.dialplate_vi_bottomlines);

				RadioButton someRadio = (RadioButton) findViewById(R.id.contactmanage_radio_0);

				// The first tab button in this layout rebuilds the dial layout with initView and
				// initData, redraws it, and updates the keypad icon.
				someRadio.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						initView();

						initData();
						showList();
						showNum();
						dialPlateLl.setVisibility(View.VISIBLE);
						RadioButton radioBtn = (RadioButton) MainActivity.radioGroup
								.getChildAt(2);
						if (dialPlateLl.isShown()) {
							radioBtn.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.nav_icon_dialplate_down_show, 0,
									0);
						} else {
							radioBtn.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.nav_icon_dialplate_down_hide, 0,
									0);
						}

						currentTab = R.id.contactmanage_radio_0;
					}
				});
				RadioButton someRadio1 = (RadioButton) findViewById(R.id.contactmanage_radio_1);
				// The second tab's own button is made unclickable while that tab is showing.
				someRadio1.setClickable(false);
				radioGroup = ((RadioGroup) DialPlateMainActivity.this.findViewById(R.id.contactmanage_radiogroup));
				numNowTv = (TextView) DialPlateMainActivity.this.findViewById(R.id.dialplate_tv_numnow);
				clearIv = (Button) DialPlateMainActivity.this.findViewById(R.id.dialplate_main_btn_diallogs);
				clearIv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								DialPlateMainActivity.this);
						builder.setTitle("清空记录");
						builder.setMessage("是否清空未接来电记录");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Removes the block log on a worker thread. dataList is
										// whatever getList last returned, and REMOVE_ALL_BLOCK
										// then empties the list on the UI thread.
										new Thread() {
											public void run() {
												super.run();
												dialRecordManager.removeAllBlock(
																3,
																DialPlateMainActivity.this.dataList);
												dialRecordManager.clearBlocks(DialPlateMainActivity.this);
												ContactManager.allBlockList.clear();
												mLodingHandler.sendEmptyMessage(REMOVE_ALL_BLOCK);
												try {
													sleep(500);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											};
										}.start();

									}
								});
						builder.setNegativeButton("取消", null);
						builder.create().show();
					}
				});

				contactsLv = (ListView) DialPlateMainActivity.this.findViewById(R.id.dialplate_lv_contacts);
				blockLayout = (RelativeLayout) DialPlateMainActivity.this.findViewById(R.id.blobklistlayout);
				addNewContactRl = DialPlateMainActivity.this.findViewById(R.id.dialplate_rl_addnewcontacts);
				addNumberTv = (TextView) findViewById(R.id.dialplate_tv_addnumber);
				addNewContactRl
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								addNewContact(numNow);
							}
						});

				layoutOnClickListener();
				contacts = new ArrayList<PhoneContact>();
				contactAdapter = new ContactsAdapter(DialPlateMainActivity.this, contacts);
				contactsLv.setAdapter(contactAdapter);
				contactsLv
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View view, int index, long arg3) {
								callNumber(contacts.get(index)
										.getPhoneNumber());
							}
						});

				// init assigns blockType and the list listeners that fillListView and its refresh use
				init();
				showNum();
				fillListView();

				break;
			}
		}
	}

	/**
	 * Runs on NetTask's worker thread. It asks the server to refresh the list for blockType, then
	 * reads the result, and returns null when the refresh fails so onPostExecute shows the retry
	 * view.
	 */
	protected List<BlockLogItem> getList() {

		if (blockManager
				.refreshAllBlockList(DialPlateMainActivity.this, blockType)) {

			dataList = blockManager.getBlockList(DialPlateMainActivity.this,
					blockType);
			return dataList;
		}
		return null;

	}
}
