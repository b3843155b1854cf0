package com.calvovex.secondarynum.activity.secondsms.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.secondsms.controller.SecondSmsManager;
import com.calvovex.secondarynum.activity.secondsms.module.SecondSms;
import com.calvovex.secondarynum.activity.secondsms.module.SecondSmsContact;
import com.calvovex.stub.AccountActions;
import com.calvovex.stub.SmsActions;
import com.pririra.android.util.PreferenceUtil;

import cn.jpush.android.api.JPushInterface;

/** SMS through the second number: compose and send, the conversation, receiving by push. */
@RunWith(RobolectricTestRunner.class)
public class SecondSmsTest {

	private static final String PHONE = "13900000808";

	private Application app;
	private SecondSmsManager sms;

	@Before
	public void setUp() {
		app = AppHost.setUp();
		SmsActions.sent.clear();
		sms = new SecondSmsManager(app);
		Map<String, String> user = AccountActions.newUser(PHONE, "123456");
		user.put("bindNumber", "95050008080");
		user.put("bindNumberStatus", "0");
		AppHost.server.users.put(PHONE, user);
		AppHost.login(PHONE, "123456");
	}


	private void push(String message) {
		Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
		intent.addCategory("com.calvovex.secondarynum.activity");
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SecondSmsContact contactOf(Intent intent) {
		return (SecondSmsContact) intent.getSerializableExtra("contact");
	}

	@Test
	public void composePicksAContactSendsAndOpensTheConversation() throws Exception {
		AppHost.addContact("王五", "+86 138 0000 0003");
		// an empty number passed in opens the screen with no receiver
		SecondSmsNewActivity blank = AppHost.start(new Intent(app, SecondSmsNewActivity.class).putExtra("phoneNumber", ""));
		assertEquals("", ((EditText) blank.findViewById(R.id.secondsms_new_et_receiver)).getText().toString());
		SecondSmsNewActivity compose = AppHost.start(new Intent(app, SecondSmsNewActivity.class));
		compose.findViewById(R.id.add_contacts_msg).performClick();
		Intent pick = AppHost.nextStarted();
		SecondSmsContactActivity picker = AppHost.start(pick);
		ListView contacts = (ListView) picker.findViewById(R.id.contactList);
		// row 0 is the letter header, which hides the contact's views; drawing a row loads the contact's numbers
		View check = contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.contactCheck);
		assertEquals(View.GONE, ((View) check.getParent()).getVisibility());
		View row = contacts.getAdapter().getView(1, null, contacts);
		assertEquals("", ((CheckBox) row.findViewById(R.id.contactCheck)).getText().toString());
		contacts.performItemClick(row, 1, 1);
		assertTrue(picker.isFinishing());
		shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("王五", ((EditText) compose.findViewById(R.id.secondsms_new_et_receiver)).getText().toString());

		EditText content = (EditText) compose.findViewById(R.id.secondsms_new_et_content);
		content.setText("明天上午十点开会，请准时参加。会议地点在三楼会议室，记得带上上周的报表和新方案。");
		assertEquals(View.VISIBLE, compose.findViewById(R.id.secondsms_new_tv_numremain).getVisibility());
		assertTrue(AppHost.show(compose).contains("  " + SecondSmsManager.getSmsTip(content.length()) + "\n"));
		compose.findViewById(R.id.secondsms_new_btn_send).performClick();
		Intent open = AppHost.nextStarted();
		assertEquals(SecondSmsDialogActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("13800000003", contactOf(open).getPhoneNumber());
		assertTrue(compose.isFinishing());

		assertTrue(AppHost.waitFor(() -> sms.getSms(1) != null && sms.getSms(1).getStatus() == 2, 10));
		Map<String, String> sent = SmsActions.sent.get(0);
		assertEquals("95050008080 13800000003 " + content.getText(),
				sent.get("bindNumber") + " " + sent.get("recevieNumber") + " " + sent.get("msgContent"));
		assertEquals(sent.get("smsId"), sms.getSms(1).getSmsId());

		SecondSmsDialogActivity dialog = AppHost.start(open);
		assertTrue(AppHost.waitFor(() -> AppHost.show(dialog).contains("  " + content.getText() + "\n"), 10));
		assertTrue(AppHost.show(dialog).contains("  王五\n"));
	}

	@Test
	public void refusedNumbersAreNotSentOrMarkedFailed() throws Exception {
		SecondSmsNewActivity compose = AppHost.start(new Intent(app, SecondSmsNewActivity.class).putExtra("phoneNumber", "12345"));
		((EditText) compose.findViewById(R.id.secondsms_new_et_content)).setText("你好");
		compose.findViewById(R.id.secondsms_new_btn_send).performClick();
		assertEquals("对不起,禁止向此号码发送短信", ShadowToast.getTextOfLatestToast());
		assertNull(AppHost.nextStarted());
		assertFalse(compose.isFinishing());

		// a reply to a service number: the server refuses it, the row shows the failure icon
		push("{\"type\":\"1\",\"smsId\":\"m9\",\"sendPhoneNumber\":\"10690001\",\"content\":\"%E9%AA%8C%E8%AF%81%E7%A0%81\"}");
		SecondSmsContact service = new SecondSmsContact();
		service.setContactName("");
		service.setPhoneNumber("10690001");
		SecondSmsDialogActivity dialog = AppHost.start(new Intent(app, SecondSmsDialogActivity.class).putExtra("contact", service));
		((EditText) dialog.findViewById(R.id.secondsms_dialog_et_content)).setText("收到");
		dialog.findViewById(R.id.secondsms_dialog_btn_send).performClick();
		ListView list = (ListView) dialog.findViewById(R.id.secondsms_dialog_lv_contacts);
		assertTrue(AppHost.waitFor(() -> sms.getSms(2) != null && sms.getSms(2).getStatus() == 4 && list.getCount() == 2, 10));
		int row = ((SecondSms) list.getItemAtPosition(0)).getType() == 1 ? 0 : 1;
		View sent = list.getAdapter().getView(row, null, list);
		assertEquals(View.VISIBLE, sent.findViewById(R.id.secondsms_dialog_item_tv_sendstatus).getVisibility());
		assertTrue(SmsActions.sent.isEmpty());
		assertEquals("", ((EditText) dialog.findViewById(R.id.secondsms_dialog_et_content)).getText().toString());
	}

	@Test
	public void pushMessagesAreStoredCountedAndNotifiedPerContact() throws Exception {
		sms.saveMsg(new SecondSms(1, 2, "s7", "13800000002", "早上好", new Date(0)));
		push("{\"type\":\"1\",\"smsId\":\"m1\",\"sendPhoneNumber\":\"13800000001\",\"content\":\"%E4%BD%A0%E5%A5%BD\",\"receiveDT\":1700000000000}");
		push("{\"type\":\"1\",\"smsId\":\"m2\",\"sendPhoneNumber\":\"13800000002\",\"content\":\"%E5%9C%A8\"}");
		push("{\"type\":\"1\",\"smsId\":\"m3\",\"sendPhoneNumber\":\"13800000002\",\"content\":\"%E5%9C%A8\"}");
		push("{\"type\":\"3\",\"smsId\":\"s7\",\"sendPhoneNumber\":\"13800000002\",\"content\":\"\"}");

		List<SecondSmsContact> unread = sms.getSmsContacts(true);
		assertEquals(2, unread.size());
		List<SecondSmsContact> all = sms.getSmsContacts(false);
		SecondSmsContact two = all.get(0).getPhoneNumber().equals("13800000002") ? all.get(0) : all.get(1);
		assertEquals("3 2 在", two.getCount() + " " + two.getNotReadCount() + " " + two.getContent());
		assertEquals(4, sms.getSms(1).getStatus());
		assertEquals("你好", sms.getSms(2).getContent());
		assertEquals(20, sms.getSms(2).getStatus());

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(2, shown.size());
		Notification first = shadowOf(manager).getNotification(800000001);
		Notification second = shadowOf(manager).getNotification(800000002);
		assertEquals("您有2条未读信息", shadowOf(second).getContentText().toString());
		Intent open = shadowOf(first.contentIntent).getSavedIntent();
		assertEquals("13800000001 1", contactOf(open).getPhoneNumber() + " " + open.getIntExtra("notReadCount", 0));
		assertEquals("13800000002", contactOf(shadowOf(second.contentIntent).getSavedIntent()).getPhoneNumber());
	}

	@Test
	public void theConversationMarksItsMessagesRead() throws Exception {
		push("{\"type\":\"1\",\"smsId\":\"m1\",\"sendPhoneNumber\":\"13800000001\",\"content\":\"%E4%BD%A0%E5%A5%BD\"}");
		push("{\"type\":\"1\",\"smsId\":\"m2\",\"sendPhoneNumber\":\"13800000002\",\"content\":\"%E5%9C%A8\"}");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(manager).getNotification(800000001).contentIntent).getSavedIntent();

		SecondSmsDialogActivity dialog = AppHost.start(open);
		assertEquals(10, sms.getSms(1).getStatus());
		assertEquals(20, sms.getSms(2).getStatus());
		assertNull(shadowOf(manager).getNotification(800000001));
		assertEquals(1, new PreferenceUtil(app).getInt("notReadCount", 0));
		assertTrue(AppHost.waitFor(() -> AppHost.show(dialog).contains("  你好\n"), 10));

		// a message arriving while the conversation is open shows at once, already read
		push("{\"type\":\"1\",\"smsId\":\"m3\",\"sendPhoneNumber\":\"13800000001\",\"content\":\"%E5%9C%A8%E5%90%97\"}");
		assertTrue(AppHost.waitFor(() -> AppHost.show(dialog).contains("  在吗\n"), 10));
		assertEquals(10, sms.getSms(3).getStatus());
	}
}
