package com.calvovex.secondarynum.activity.dial.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import com.calvovex.meeting.conact.ContactInfo;
import com.calvovex.meeting.conact.ContactInfo.PhoneInfo;
import com.calvovex.meeting.conact.GroupCheckableListAdapter;
import com.calvovex.meeting.conact.GroupInfo;
import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.ConferenceMemberAdd;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blocklist.module.BlockLogItem;
import com.calvovex.secondarynum.activity.dial.controller.AddContactsReceiver;
import com.calvovex.secondarynum.activity.dial.controller.ContactManager;
import com.calvovex.secondarynum.activity.dial.controller.DialLogManager;
import com.calvovex.secondarynum.activity.dial.controller.DialManagerNew;
import com.calvovex.secondarynum.activity.dial.controller.DialRecordManager;
import com.calvovex.secondarynum.activity.dial.module.DialRecord;
import com.calvovex.secondarynum.activity.dial.module.PhoneContact;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;
import com.calvovex.stub.AccountActions;
import com.calvovex.stub.DialActions;
import com.pririra.android.util.PreferenceUtil;

/** The dial pad tab: T9 search, callback calls, call log, missed calls, multi-party calls. */
@RunWith(RobolectricTestRunner.class)
public class DialPlateTest {

	private static final String PHONE = "13900000505";

	private Application app;

	@Before
	public void setUp() {
		app = AppHost.setUp();
		ContactManager.allRecordList = null;
		ContactManager.allBlockList = null;
		ContactManager.init(app); // as the app's start does
		DialActions.records.clear();
		DialActions.callIns.clear();
		PreferenceUtil pref = new PreferenceUtil(app);
		pref.setPreference("isFirst", false);
		pref.setPreference("versionCode", "1");
	}

	private void logIn(String bindNumberStatus) {
		Map<String, String> user = AccountActions.newUser(PHONE, "123456");
		user.put("bindNumber", "95050001234");
		user.put("bindNumberStatus", bindNumberStatus);
		AppHost.server.users.put(PHONE, user);
		AppHost.login(PHONE, "123456");
	}


	/** The main screen (its tab bar, which the dial pad updates), then the dial pad tab's screen. */
	private DialPlateMainActivity openDialTab() throws Exception {
		AppHost.start(new Intent(app, MainActivity.class));
		return AppHost.start(new Intent(app, DialPlateMainActivity.class));
	}

	/** The next started screen of the given class. */
	private static Intent started(Class<?> type) {
		for (Intent intent; (intent = AppHost.nextStarted()) != null;) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
				return intent;
			}
		}
		throw new AssertionError("not started: " + type.getSimpleName());
	}

	private static void confirm(String message) {
		AppHost.dialog(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void t9AndPinyinMatchingRules() {
		AppHost.addContact("张三", "13800000001");
		AppHost.addContact("李四", "13900000002");
		assertEquals("李四", ContactManager.getPhoneContacts(app).get(0).getContactName());

		// digits of the full pinyin (zhangsan = 94264726), of the initials (lisi -> ls = 57), of the number
		PhoneContact found = ContactManager.findByNumber(app, "726").get(0);
		assertEquals("张三", found.getContactName());
		assertArrayEquals(new int[] { 2, 5, 8 }, new int[] { found.getMatchType(), found.getMatchStart(), found.getMatchEnd() });
		found = ContactManager.findByNumber(app, "57").get(0);
		assertEquals("李四", found.getContactName());
		assertEquals(3, found.getMatchType());
		assertEquals(2, ContactManager.findByNumber(app, "0000000").size());
		assertEquals(1, ContactManager.findByNumber(app, "0000000").get(0).getMatchType());
		assertEquals(0, ContactManager.findByNumber(app, "33").size());

		// letters: full pinyin ignores case, initials from the start, then number, then name
		assertEquals(2, ContactManager.findByCombo(app, "SAN").get(0).getMatchType());
		assertEquals(3, ContactManager.findByCombo(app, "ls").get(0).getMatchType());
		assertEquals(4, ContactManager.findByCombo(app, "四").get(0).getMatchType());
		assertEquals("", ContactManager.getNameByPhoneNumber(app, "1380000000"));
	}

	@Test
	public void contactsAddedOnThePhoneAreFoundAfterItsBroadcast() {
		AppHost.addContact("王五", "13700000003");
		AppHost.addContact("王五", "13700000004");
		new AddContactsReceiver().onReceive(app, new Intent());
		assertEquals(2, ContactManager.getAllPhone(app).size());
		assertEquals("王五", ContactManager.getNameByPhoneNumber(app, "13700000004"));
	}

	@Test
	public void dialPadFindsAContactAndCallsBack() throws Exception {
		logIn("0");
		AppHost.addContact("张三", "13800000001");
		DialPlateMainActivity dial = openDialTab();
		dial.findViewById(R.id.dialplate_ll_num9).performClick();
		dial.findViewById(R.id.dialplate_ll_num4).performClick();
		assertEquals("94", ((TextView) dial.findViewById(R.id.dialplate_tv_numnow)).getText().toString());
		ListView contacts = dial.findViewById(R.id.dialplate_lv_contacts);
		assertEquals(View.VISIBLE, contacts.getVisibility());
		assertEquals(1, contacts.getAdapter().getCount());
		dial.findViewById(R.id.dialplate_rl_addnewcontact).performClick();
		assertEquals("94", shadowOf(dial).getNextStartedActivityForResult().intent.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		contacts.performItemClick(null, 0, 0);

		Intent call = started(DialPlateWaitActivity.class);
		assertEquals(Arrays.asList("13800000001"), call.getStringArrayListExtra("numbers"));
		DialPlateWaitActivity wait = AppHost.start(call);
		TextView status = wait.findViewById(R.id.dialplate_wait_tv_status);
		assertTrue(AppHost.waitFor(() -> app.getString(R.string.dialplate_wait_success).equals(status.getText().toString()), 10));
		assertTrue(AppHost.show(wait).contains("张三"));
		assertEquals("13800000001", DialActions.records.get(PHONE).get(0).get("phoneNumber"));
	}

	@Test
	public void aRefusedCallIsLoggedAsNotConnected() throws Exception {
		logIn("0");
		Intent intent = new Intent(app, DialPlateWaitActivity.class);
		intent.putStringArrayListExtra("numbers", new ArrayList<String>(Arrays.asList("1380000000a")));
		DialPlateWaitActivity wait = AppHost.start(intent);
		TextView status = wait.findViewById(R.id.dialplate_wait_tv_status);
		assertTrue(AppHost.waitFor(() -> "会议启动失败".equals(status.getText().toString()), 10));
		DialRecord log = new DialRecordManager(app).getDialLogs(app).get(0);
		assertEquals("1380000000a", log.getPhoneNumber());
		assertEquals(5, log.getMettingType());
		assertEquals("0", log.getCallDuration());
		assertTrue(DialActions.records.getOrDefault(PHONE, new ArrayList<>()).isEmpty());
	}

	@Test
	public void lowBalanceOffersRechargeInsteadOfCalling() throws Exception {
		logIn("1");
		DialPlateMainActivity dial = openDialTab();
		dial.callNumber("13800000001");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.remainNotEnoughForTalkMsg), shadowOf(dialog).getMessage().toString());
		for (Intent next; (next = AppHost.nextStarted()) != null;) {
			assertTrue(!next.getComponent().getClassName().equals(DialPlateWaitActivity.class.getName()));
		}

		// the multi-party picker offers it too, and stays open so the user can recharge
		AppHost.addContact("张三", "13800000001");
		ConferenceMemberAdd add = AppHost.start(new Intent(app, ConferenceMemberAdd.class));
		ListView list = add.findViewById(R.id.contactList);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1); // row 0 is the letter header
		add.findViewById(R.id.confirmAddContactBut).performClick();
		AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.remainNotEnoughForTalkMsg), shadowOf(recharge).getMessage().toString());
		assertTrue(recharge.isShowing());
		assertFalse(add.isFinishing());
	}

	@Test
	public void callLogSyncsFromTheServerAndDeletes() throws Exception {
		logIn("0");
		DialManagerNew.callNumber(app, Arrays.asList("13700000001", "13700000002"));
		DialPlateMainActivity dial = openDialTab();
		ListView logs = dial.findViewById(R.id.dialplate_lv_diallogs);
		assertTrue(AppHost.waitFor(() -> logs.getAdapter() != null && logs.getAdapter().getCount() == 2, 10));
		long newest = (Long) DialActions.records.get(PHONE).get(1).get("timeStamp");
		PreferenceUtil pref = new PreferenceUtil(app);
		assertEquals(newest, pref.getLong("CurrentTime", 0));

		// the next sync asks only for newer records
		DialRecordManager manager = new DialRecordManager(app);
		assertEquals(0, manager.getHistory(newest).size());
		DialManagerNew.callNumber(app, "13700000003");
		assertEquals("13700000003", manager.getHistory(newest).get(0).getPhoneNumber());
		assertTrue(pref.getLong("CurrentTime", 0) > newest);
		assertEquals(3, manager.getDialLogs(app).size());

		// swipe delete: the local row and the server's record
		ListAdapter adapter = logs.getAdapter();
		String number = ((DialRecord) adapter.getItem(0)).getPhoneNumber();
		adapter.getView(0, null, logs).findViewById(R.id.dialplate_log_delete_btn).performClick();
		assertTrue(AppHost.waitFor(() -> DialActions.records.get(PHONE).size() == 2, 10));
		for (DialRecord record : manager.getDialLogs(app)) {
			assertTrue(!record.getPhoneNumber().equals(number));
		}

		dial.findViewById(R.id.dialplate_main_btn_diallog).performClick();
		confirm("是否清空通话记录");
		assertTrue(AppHost.waitFor(() -> manager.getDialLogs(app).isEmpty(), 10));
	}

	@Test
	public void missedCallsListDeleteAndClear() throws Exception {
		logIn("0");
		DialActions.callIn(PHONE, 3, "13600000006");
		DialActions.callIn(PHONE, 3, "13600000007");
		DialActions.callIn(PHONE, 1, "13600000008");
		DialPlateMainActivity dial = openDialTab();
		dial.findViewById(R.id.contactmanage_radio_1).performClick();
		ListView blocks = dial.findViewById(R.id.blocklist_blocklist_list);
		assertTrue(AppHost.waitFor(() -> blocks.getAdapter() != null && blocks.getAdapter().getCount() == 2, 10));
		String number = ((BlockLogItem) blocks.getAdapter().getItem(1)).getPhoneNumber();
		assertTrue(number.equals("13600000006") || number.equals("13600000007"));

		blocks.performItemClick(null, 1, 1);
		dial.onContextItemSelected(new RoboMenuItem().setTitle(app.getString(R.string.blocklist_blocklist_menu_deleteitem)));
		assertTrue(AppHost.waitFor(() -> DialActions.callIns.get(PHONE).size() == 2, 10));
		assertTrue(AppHost.waitFor(() -> ContactManager.allBlockList.size() == 1, 10));
		assertTrue(!ContactManager.allBlockList.get(0).getPhoneNumber().equals(number));
		for (String[] call : DialActions.callIns.get(PHONE)) {
			assertTrue(!call[3].equals(number));
		}

		AppHost.waitFor(() -> false, 2); // the list refresh that follows a delete
		dial.findViewById(R.id.dialplate_main_btn_diallogs).performClick();
		confirm("是否清空未接来电记录");
		assertTrue(AppHost.waitFor(() -> DialActions.callIns.get(PHONE).size() == 1, 10));
		assertTrue(AppHost.waitFor(() -> new DialRecordManager(app).getBlockLogs(app).isEmpty(), 10));
	}

	@Test
	public void multiPartyCallCallsTheChosenContacts() throws Exception {
		logIn("0");
		AppHost.addContact("张三", "13800000001");
		AppHost.addContact("李四", "13900000002");
		GroupInfo colleagues = new GroupInfo(app);
		colleagues.setName("同事");
		colleagues.createGroup(new ContactInfo(app).getAllContacts());
		DialPlateMainActivity dial = openDialTab();
		dial.findViewById(R.id.dialplate_ll_multiplayer).performClick();
		ConferenceMemberAdd add = AppHost.start(started(ConferenceMemberAdd.class));
		ListView list = add.findViewById(R.id.contactList);
		// the contacts tab picks the first contact (李四), the group tab the other
		int first = 0;
		while (!list.getAdapter().isEnabled(first)) {
			first++;
		}
		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		// the group tab: a group row opens to its members, each row holds only its own views
		add.findViewById(R.id.groupBut).performClick();
		ListView groups = add.findViewById(R.id.groupListView);
		assertTrue(AppHost.waitFor(() -> groups.getChildCount() == 1, 5));
		groups.getChildAt(0).findViewById(R.id.groupContactImg).performClick();
		String shown = AppHost.show(add);
		assertTrue(shown, shown.contains("\n  同事( 2 )\n  李四\n  13900000002\n  张三\n  13800000001\n"));
		ViewGroup members = groups.getChildAt(0).findViewById(R.id.groupContactList);
		assertSame(members.getChildAt(0), groups.getChildAt(0).findViewById(R.id.contactCheck).getParent());
		assertNull(members.getChildAt(1).findViewById(R.id.groupCheck));
		members.getChildAt(1).findViewById(R.id.contactCheck).performClick();
		add.findViewById(R.id.confirmAddContactBut).performClick();
		List<String> numbers = started(DialPlateWaitActivity.class).getStringArrayListExtra("numbers");
		assertEquals(Arrays.asList("13800000001", "13900000002"), numbers.stream().sorted().toList());
		assertEquals(2, new DialLogManager().getDialLogs(app, new Date(0), new Date()).size());
		ConferenceMemberAdd quit = AppHost.start(new Intent(app, ConferenceMemberAdd.class));
		quit.findViewById(R.id.quitAddContactBut).performClick();
		assertTrue(quit.isFinishing());
	}

	@Test
	public void aNumberPickedUnderTwoGroupsListsTheContactInBoth() throws Exception {
		logIn("0");
		ContactInfo zhang = new ContactInfo();
		zhang.setName("张三");
		zhang.createNewContact(app, Arrays.asList(new PhoneInfo(null, "13800000001", PhoneInfo.getDefaultType()),
				new PhoneInfo(null, "13800000002", PhoneInfo.getDefaultType())), null, null, null, null);
		for (String name : new String[] { "同事", "朋友" }) {
			GroupInfo group = new GroupInfo(app);
			group.setName(name);
			group.createGroup(new ContactInfo(app).getAllContacts());
		}
		ConferenceMemberAdd add = AppHost.start(new Intent(app, ConferenceMemberAdd.class));
		add.findViewById(R.id.groupBut).performClick();
		ListView groups = add.findViewById(R.id.groupListView);
		assertTrue(AppHost.waitFor(() -> groups.getChildCount() == 2, 5));
		// a contact with two numbers: its box asks which number, in each group
		for (int i = 0; i < 2; i++) {
			groups.getChildAt(i).findViewById(R.id.groupContactImg).performClick();
			groups.getChildAt(i).findViewById(R.id.groupContactList).findViewById(R.id.contactCheck).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		}
		String id = ContactInfo.queryContactByPhone(app, "13800000001").getId();
		Map<Integer, List<String>> checked = ((GroupCheckableListAdapter) groups.getAdapter()).getCheckedGroup();
		assertEquals(Arrays.asList(id), checked.get(0));
		assertEquals(Arrays.asList(id), checked.get(1));
	}

	@Test
	public void blockTabNumberShowsMatchesUntilCleared() throws Exception {
		logIn("0");
		AppHost.addContact("张三", "13800000001");
		DialPlateMainActivity dial = openDialTab();
		dial.findViewById(R.id.contactmanage_radio_1).performClick();
		ListView contacts = dial.findViewById(R.id.dialplate_lv_contacts);
		View nine = dial.findViewById(R.id.dialplate_ll_num9);
		View delete = dial.findViewById(R.id.dialplate_ll_numdelete);
		nine.performClick();
		assertEquals(View.VISIBLE, contacts.getVisibility());
		assertEquals(1, contacts.getCount());
		// the number deleted, or cleared by a long press: the matches are hidden
		delete.performClick();
		assertEquals(View.GONE, contacts.getVisibility());
		nine.performClick();
		delete.performLongClick();
		assertEquals(View.GONE, contacts.getVisibility());
		// 999 matches no contact: the list shows none
		for (int i = 0; i < 3; i++) {
			nine.performClick();
		}
		assertEquals(0, contacts.getCount());
	}
}
