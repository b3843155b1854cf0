package com.calvovex.secondarynum.activity.reserveddial.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blacklist.view.activity.PhoneContactListActivity;
import com.calvovex.secondarynum.activity.reserveddial.controller.ReservedDialManager;
import com.calvovex.secondarynum.activity.reserveddial.module.ReservedDial;
import com.calvovex.secondarynum.activity.reserveddial.module.ReservedPart;
import com.calvovex.stub.ReservedActions;
import com.calvovex.util.PreferenceUtil;

/** Reserved calls: the list and its history, adding and editing one, and its review. */
@RunWith(RobolectricTestRunner.class)
public class ReservedDialTest {

	private Application app;

	@Before
	public void setUp() {
		app = AppHost.setUp();
	}

	/** Saves a call through the app's manager, minutes ahead, with participants "name,number". */
	private static void save(String topic, int minutes, String... parts) {
		// Builds the call as the list and review screens read it back; each participant string
		// must hold a comma, or split gives one part and index 1 throws.
		ReservedDial dial = new ReservedDial();
		dial.setTopic(topic);
		// The long literal keeps the product in long arithmetic: 60 minutes gives 3,600,000 ms
		// ahead of now.
		dial.setAppointTime(new Date(System.currentTimeMillis() + minutes * 60000L));
		dial.setReservedParts(new ArrayList<ReservedPart>());
		for (String one : parts) {
			ReservedPart part = new ReservedPart();
			part.setCallName(one.split(",")[0]);
			part.setCallNumber(one.split(",")[1]);
			dial.getReservedParts().add(part);
		}
		// A result code other than 0 fails the test here, before any screen is opened.
		assertEquals(0, new ReservedDialManager().addReservedDial(dial).getResultCode());
	}

	private static String time(Object ms, String pattern) {
		// The stub server keeps appointTime as a Long; any other boxed type makes this cast throw.
		return new SimpleDateFormat(pattern).format(new Date((Long) ms));
	}

	/** What the list screen shows once it holds count rows. */
	private static String rows(Activity screen, int count) {
		ListView list = (ListView) screen.findViewById(R.id.reserveddial_diallist_lv_reserveddial);
		// Waits for the adapter to reach exactly count rows and for the list to be on screen,
		// since the calls load in the background.
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == count && list.isShown(), 10));
		return AppHost.show(screen);
	}

	@Test
	public void listShowsPendingCallsOpensHistoryAndDeletesEvenTheFirst() throws Exception {
		AppHost.login("13900001001", "pass123");
		save("周会", 60, "张三,13800138001");
		save("复盘", 120, "李四,13800138002");
		save("旧会", 30, "王五,13800138003");
		List<Map<String, Object>> server = ReservedActions.calls.get("13900001001");
		// The third saved call gets status 2 on the server, so it leaves the pending list and
		// shows only in the history.
		server.get(2).put("status", 2);
		ReservedDialListActivity screen = Robolectric.buildActivity(ReservedDialListActivity.class).setup().get();
		assertTrue(rows(screen, 2).contains("  周会\n  未发起\n  " + time(server.get(0).get("appointTime"), "yyyy-MM-dd HH:mm")
				+ "\n  复盘\n  未发起\n"));

		ListView list = (ListView) screen.findViewById(R.id.reserveddial_diallist_lv_reserveddial);
		// Row 1 is the second call; the list stores its dial under "reservedDial" in preferences
		// before opening the review.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent review = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ReservedDialReviewActivity.class.getName(), review.getComponent().getClassName());
		assertTrue(review.getBooleanExtra("editable", false));
		assertEquals("复盘", new PreferenceUtil(app).getBean("reservedDial", ReservedDial.class).getTopic());

		screen.findViewById(R.id.rightBtn).performClick();
		Activity history = AppHost.start(shadowOf(screen).getNextStartedActivityForResult().intent);
		assertTrue(rows(history, 1).contains("  旧会\n  取消\n"));
		// The add button is hidden in the history, which reuses the list layout.
		assertFalse(history.findViewById(R.id.reserveddial_diallist_vi_adds).isShown());

		// long press on the first row offers 删除
		list.showContextMenuForChild(list.getChildAt(0));
		// Item 0 of the context menu is the delete entry, and the confirm dialog follows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Only the first call is removed; the cancelled one stays on the server, so two rows
		// remain there.
		assertTrue(AppHost.waitFor(() -> server.size() == 2, 10));
		assertFalse(rows(screen, 1).contains("周会"));

		screen.findViewById(R.id.reserveddial_diallist_vi_adds).performClick();
		Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ReservedDialEditActivity.class.getName(), add.getComponent().getClassName());
		// The call is saved straight through the manager; a cancelled result must still make the
		// list reload.
		save("新会", 90, "赵六,13800138004");
		shadowOf(screen).receiveResult(add, Activity.RESULT_CANCELED, null);
		assertTrue(rows(screen, 2).contains("新会"));
	}

	@Test
	public void editorChecksNumbersImportsContactsAndSendsParticipants() throws Exception {
		AppHost.login("13900001002", "pass123");
		AppHost.addContact("李四", "137 0013 7000");
		ReservedDialEditActivity editor = Robolectric.buildActivity(ReservedDialEditActivity.class).setup().get();
		EditText number = (EditText) editor.findViewById(R.id.reserveddial_addreserveddial_et_reservedpart);
		ListView parts = (ListView) editor.findViewById(R.id.reserveddial_addreserveddial_lv_reservedparts);
		// Each pair is an input and the toast it should raise; an empty toast means the number is
		// accepted. The first 5551234 is added, and the second is refused as a duplicate.
		String[][] checks = { { "", "请添加参与人号码" }, { "5551234", "" }, { "12345678", "对不起,禁止拨打此类号码" },
				{ "555", "请输入7位以上20位以下的电话号码" }, { "13900001002", "禁止呼叫本人手机号码" }, { "5551234", "号码重复" } };
		for (String[] check : checks) {
			ShadowToast.reset();
			number.setText(check[0]);
			editor.findViewById(R.id.reserveddial_addreserveddial_btn_add).performClick();
			assertEquals(check[0], check[1].isEmpty() ? null : check[1], ShadowToast.getTextOfLatestToast());
		}
		// Only the first 5551234 was added; a refused number stays in the field.
		assertEquals(1, parts.getAdapter().getCount());
		assertEquals("5551234", number.getText().toString());

		editor.findViewById(R.id.reserveddial_addreserveddial_btn_import).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		PhoneContactListActivity contacts = AppHost.start(pick);
		ListView contactList = (ListView) contacts.findViewById(R.id.blacklist_phonecontactlist_lv_list);
		contactList.performItemClick(contactList.getChildAt(0), 0, 0);
		contacts.findViewById(R.id.blacklist_phonecontactlist_btn_submit).performClick();
		shadowOf(editor).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		assertEquals(2, parts.getAdapter().getCount());

		// the number still typed is added on saving
		number.setText("13600136000");
		((EditText) editor.findViewById(R.id.reserveddial_addreserveddial_et_topic)).setText("周会");
		editor.findViewById(R.id.reserveddial_addreserveddial_cb_sendsms).performClick();
		// The editor's default appoint time is expected about 10 minutes (600,000 ms) ahead; the
		// check below allows 60,000 ms either way.
		long ahead = System.currentTimeMillis() + 600000;
		editor.findViewById(R.id.reserveddial_addreserveddial_btn_confirm).performClick();
		assertTrue(AppHost.waitFor(editor::isFinishing, 10));
		AppHost.toast("预约成功");
		Map<String, Object> call = ReservedActions.calls.get("13900001002").get(0);
		// Participants are "name,number" joined by "|". Typed numbers have an empty name, and the
		// imported contact's spaces are removed.
		assertEquals(",5551234|李四,13700137000|,13600136000", call.get("participants"));
		assertEquals("周会", call.get("topic"));
		// The SMS reminder checkbox is sent as 1.
		assertEquals(1, call.get("smsRemind"));
		assertTrue(Math.abs((Long) call.get("appointTime") - ahead) < 60000);
		assertEquals(time(call.get("appointTime"), "yyyy-MM-dd"),
				((TextView) editor.findViewById(R.id.reserveddial_addreserveddial_tv_date)).getText().toString());
		assertEquals(time(call.get("appointTime"), "HH:mm"),
				((TextView) editor.findViewById(R.id.reserveddial_addreserveddial_tv_time)).getText().toString());
	}

	@Test
	public void reviewShowsTheCallEditsItForTheListAndDeletesIt() throws Exception {
		AppHost.login("13900001003", "pass123");
		save("周会", 60, "张三,13800138001");
		List<Map<String, Object>> server = ReservedActions.calls.get("13900001003");
		// The review reads its dial from the "reservedDial" preference, so it is put there first,
		// as the list does.
		ReservedDial dial = new ReservedDialManager().getReservedDials(0).getReservedList().get(0);
		new PreferenceUtil(app).setBeanPreference("reservedDial", dial);
		Intent intent = new Intent(app, ReservedDialReviewActivity.class).putExtra("method", "update").putExtra("editable", true);
		ReservedDialReviewActivity review = AppHost.start(intent);
		String shown = AppHost.show(review);
		assertTrue(shown, shown.contains("周会\n  日期：\n  " + time(server.get(0).get("appointTime"), "yyyy-MM-dd")));
		assertTrue(shown.contains("张三\n  13800138001"));

		review.findViewById(R.id.rightBtn).performClick();
		Intent edit = AppHost.nextStarted();
		// The review finishes itself once it hands over to the editor.
		assertTrue(review.isFinishing());
		// the editor answers to the list, which refreshes when it closes
		assertTrue((edit.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		ReservedDialEditActivity editor = AppHost.start(edit);
		EditText topic = (EditText) editor.findViewById(R.id.reserveddial_addreserveddial_et_topic);
		assertEquals("周会", topic.getText().toString());
		topic.setText("周会改期");
		editor.findViewById(R.id.reserveddial_addreserveddial_btn_confirm).performClick();
		assertTrue(AppHost.waitFor(editor::isFinishing, 10));
		// Saving from the review path updates the call in place and never adds a second row.
		assertEquals(1, server.size());
		assertEquals("周会改期", server.get(0).get("topic"));

		// putExtra changes the same intent, so method stays "update" and only editable turns off.
		review = AppHost.start(intent.putExtra("editable", false));
		assertFalse(review.findViewById(R.id.rightBtn).isShown());
		review.findViewById(R.id.reserveddial_dialreview_btn_delete).performClick();
		assertTrue(AppHost.waitFor(review::isFinishing, 10));
		assertTrue(server.isEmpty());
	}
}
