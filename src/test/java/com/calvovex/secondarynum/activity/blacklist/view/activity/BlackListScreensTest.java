package com.calvovex.secondarynum.activity.blacklist.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.stub.BlockActions;
import com.calvovex.util.DataBaseHelper;

/** The black list: its names from the address book, removing, clearing and the three ways to add. */
@RunWith(RobolectricTestRunner.class)
public class BlackListScreensTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.setUp();
	}

	/** Logs in a user whose black list on the server holds these numbers; returns that list. */
	public static List<String> logIn(String phone, String... numbers) {
		AppHost.login(phone, "pass123");
		// A copy-on-write list lets the test iterate and compare it while the stub changes it.
		List<String> list = BlockActions.blackLists.computeIfAbsent(phone, k -> new CopyOnWriteArrayList<String>());
		list.addAll(Arrays.asList(numbers));
		return list;
	}


	/** The rows the list shows, "name number" each, once the screen has loaded count of them. */
	public static String rows(Activity activity, int count) {
		ListView list = (ListView) activity.findViewById(R.id.blocklist_loglist_list);
		View blank = list.getRootView().findViewWithTag("blankVi");
		// With a count of 0, the wait is for the blank view tagged "blankVi" instead of the list.
		assertTrue(AppHost.waitFor(() -> count == 0 ? blank.isShown() : list.getAdapter().getCount() == count && list.isShown(), 10));
		// The screen-name header line is stripped, so the expected text holds only the rows.
		return AppHost.show(activity).replace("== " + activity.getClass().getSimpleName() + "\n", "");
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void listNamesShortNumbersExactlyAndRemovesOneOrAll() {
		List<String> server = logIn("13900000701", "13800138000", "1008", "8613800138000", "10086");
		// The spaced number and the 86-prefixed number both match this contact.
		AppHost.addContact("张三", "138 0013 8000");
		AppHost.addContact("客服", "10086");
		BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
		// 1008 is only part of 10086: short numbers need the same number
		assertEquals("  [添加]\n  [清空]\n  张三\n  13800138000\n  未知\n  1008\n  张三\n  8613800138000\n  客服\n  10086\n",
				rows(screen, 4));

		ListView list = (ListView) screen.findViewById(R.id.blocklist_loglist_list);
		// Position 1 is "1008". Confirming removes it on the server and leaves the other three in
		// order.
		list.performItemClick(list.getChildAt(1), 1, 1);
		confirm();
		assertTrue(AppHost.waitFor(() -> server.equals(Arrays.asList("13800138000", "8613800138000", "10086")), 10));
		rows(screen, 3);

		// Clearing empties the server list, and the screen then shows the blank view.
		screen.findViewById(R.id.blacklist_blacklist_btn_clear).performClick();
		assertTrue(AppHost.waitFor(server::isEmpty, 10));
		rows(screen, 0);
	}

	/** Picks the add menu's item and returns the screen it starts, built from that intent. */
	private static <T extends Activity> T add(BlackListActivity screen, int item, Class<T> type) {
		screen.findViewById(R.id.blacklist_blacklist_btn_add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the picker's result back to the black list. */
	private static void back(BlackListActivity screen, Activity picker) {
		// The picker's own intent is passed as the request, so the result is matched to the
		// pending start.
		shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void addsByEntryFromCallLogAndFromContacts() {
		List<String> server = logIn("13900000702");
		AppHost.addContact("李四", "13700137000");
		ContentValues call = new ContentValues();
		call.put("name", "王五");
		call.put("number", "13600136000");
		// The time is in milliseconds.
		call.put("dateTime", 1700000000000L);
		DataBaseHelper db = DataBaseHelper.getDataBaseHelper(app);
		db.getWritableDatabase().insert("diallogre", null, call);
		// The helper is closed so the screen opens the table fresh and sees the inserted call.
		db.close();
		BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
		rows(screen, 0);

		BlackListAddActivity entry = add(screen, 0, BlackListAddActivity.class);
		((EditText) entry.findViewById(R.id.blacklist_blacklistadd_et_phonenumber)).setText("95013");
		entry.findViewById(R.id.blacklist_blacklistadd_btn_submit).performClick();
		assertTrue(AppHost.waitFor(entry::isFinishing, 10));
		back(screen, entry);
		assertTrue(rows(screen, 1).contains("95013"));

		DialLogListActivity calls = add(screen, 1, DialLogListActivity.class);
		ListView callList = (ListView) calls.findViewById(R.id.blacklist_dialloglist_list);
		callList.performItemClick(callList.getChildAt(0), 0, 0);
		calls.findViewById(R.id.blacklist_diallloglist_btn_submit).performClick();
		back(screen, calls);
		assertTrue(AppHost.waitFor(() -> server.contains("13600136000"), 10));

		PhoneContactListActivity contacts = add(screen, 2, PhoneContactListActivity.class);
		ListView contactList = (ListView) contacts.findViewById(R.id.blacklist_phonecontactlist_lv_list);
		contactList.performItemClick(contactList.getChildAt(0), 0, 0);
		contacts.findViewById(R.id.blacklist_phonecontactlist_btn_submit).performClick();
		back(screen, contacts);
		// The server keeps the order of adding: the entry, then the call log, then the contact.
		assertTrue(AppHost.waitFor(() -> server.equals(Arrays.asList("95013", "13600136000", "13700137000")), 10));
		assertTrue(rows(screen, 3).contains("李四\n  13700137000"));
	}

	@Test
	public void mainScreenSwitchesBetweenBlockedCallsAndBlackList() {
		BlackListMainActivity main = Robolectric.buildActivity(BlackListMainActivity.class).setup().get();
		// The blocked-calls tab is the one open at start.
		assertEquals("blockBlackList", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.blacklist_main_radio_1).performClick();
		assertEquals("blackSettings", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.blacklist_main_radio_0).performClick();
		assertEquals("blockBlackList", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.blacklist_main_iv_return).performClick();
		assertTrue(main.isFinishing());
	}
}
