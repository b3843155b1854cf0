package com.calvovex.secondarynum.activity;

import static com.calvovex.secondarynum.activity.AppHost.dialog;
import static com.calvovex.secondarynum.activity.AppHost.legacyUser;
import static com.calvovex.secondarynum.activity.AppHost.press;
import static com.calvovex.secondarynum.activity.AppHost.toast;
import static com.calvovex.secondarynum.activity.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.provider.CallLog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.calvovex.meeting.commons.NetworkUtils;
import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.conference.ConferenceInfo;
import com.calvovex.meeting.conference.ConferenceQuery;
import com.calvovex.meeting.conference.UserControl;
import com.calvovex.stub.AccountActions;
import com.calvovex.stub.DialActions;
import com.calvovex.stub.LegacyActions;

/** The older screens on the meeting package's text protocol. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

	@Before
	public void setUp() {
		AppHost.setUp();
		NetworkUtils.setNetworkStatus(NetworkUtils.CON_WITH_INERNET);
		ConferenceInfo conference = ConferenceInfo.getDefaultConference();
		conference.clearConference();
		conference.setStartStatus(0);
		conference.setLastActiveTime(0);
	}

	@After
	public void tearDown() {
		ConferenceQuery.getInstance().stopQuery();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The name of the screen the app started last. */
	private static String started() {
		Intent intent = AppHost.nextStarted();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void logsInWithTheTextProtocolThenEntersTheAccountPage() {
		Map<String, String> u = legacyUser("13900001201", "95040101234");
		u.put("balance", "12.50");
		UserInfo.getInstance().setBalance("");
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(AppHost.show(screen).contains("[登录]"));
		type(screen, R.id.phoneNo, "13900001201");
		type(screen, R.id.password, "wrong12");
		click(screen, R.id.loginBut);
		toast(screen.getString(R.string.passwordWrongMsg));
		// a client too old to log in is offered the update, which is asked for off the UI thread
		AppHost.hold("userctrl", "userLogin", "result=1~-5").release();
		AppHost.Held update = AppHost.hold("userctrl", "versionQuery", null);
		click(screen, R.id.loginBut);
		assertFalse(update.answered());
		update.release();
		AlertDialog offer = dialog(screen.getString(R.string.userMustUpdate));
		// an answer without a version shows nothing
		AppHost.hold("userctrl", "userLogin", "result=1~-5").release();
		AppHost.Held noVersion = AppHost.hold("userctrl", "versionQuery", "result=1");
		noVersion.release();
		click(screen, R.id.loginBut);
		assertTrue(AppHost.waitFor(noVersion::answered, 5));
		AppHost.waitFor(() -> false, 1);
		assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());
		type(screen, R.id.password, "abc123");
		((CheckBox) screen.findViewById(R.id.autoLoginCheck)).performClick();
		click(screen, R.id.loginBut);
		assertEquals(SecondNum.class.getName(), started());
		assertTrue(screen.isFinishing());
		assertEquals("12.50", UserInfo.getInstance().getBalance());
		assertEquals("95040101234", UserInfo.getInstance().getBindNumber());
		assertTrue(UserInfo.getInstance().isAutoLogin() && UserInfo.getInstance().isSavePassword());

		Intent dialer = new Intent(screen, LoginActivity.class).putExtra("action", "dialer");
		Robolectric.buildActivity(LoginActivity.class, dialer).setup();
		assertEquals(CustomDialer.class.getName(), started());
	}

	@Test
	public void registersWithAnSmsCodeThenRetrievesThePassword() {
		String phone = "13900001202";
		RegisterForm form = Robolectric.buildActivity(RegisterForm.class).setup().get();
		type(form, R.id.phoneNo, phone);
		click(form, R.id.getValidateBut);
		toast(form.getString(R.string.smsSendMsg));
		assertFalse(form.findViewById(R.id.getValidateBut).isEnabled());
		String code = AccountActions.codes.get(phone);
		assertEquals(4, code.length());
		type(form, R.id.password, "abc123");
		type(form, R.id.passwordConfirm, "abc123");
		type(form, R.id.validateCode, code + "9");
		((CheckBox) form.findViewById(R.id.contractAgreeCheck)).setChecked(true);
		click(form, R.id.confirmBut);
		toast(form.getString(R.string.authcodeWrongFormatMsg));
		type(form, R.id.validateCode, code);
		click(form, R.id.confirmBut);
		assertEquals("abc123", AppHost.server.users.get(phone).get("password"));
		assertEquals(SecondNum.class.getName(), started());
		assertEquals("3", UserInfo.getInstance().getBindNumberStatus());

		AccountActions.sentAt.remove(phone);
		RetrievePWD retrieve = Robolectric.buildActivity(RetrievePWD.class).setup().get();
		type(retrieve, R.id.phoneNo, phone);
		click(retrieve, R.id.getValidateBut);
		toast(retrieve.getString(R.string.authCodeSendMsg));
		type(retrieve, R.id.password, "xyz789");
		type(retrieve, R.id.passwordConfirm, "xyz789");
		type(retrieve, R.id.validateCode, "abcd");
		click(retrieve, R.id.confirmBut);
		toast(retrieve.getString(R.string.authCodeWrongMsg));
		type(retrieve, R.id.validateCode, AccountActions.codes.get(phone));
		click(retrieve, R.id.confirmBut);
		assertEquals("xyz789", AppHost.server.users.get(phone).get("password"));
		assertEquals(SecondNum.class.getName(), started());
	}

	@Test
	public void accountPageShowsUserDataBindsFromThePoolAndQuits() {
		String phone = "13900001203";
		Map<String, String> u = legacyUser(phone, null);
		u.put("balance", "3.00");
		u.put("talkTimeRemain", "20");
		DialActions.callIn(phone, 1, "13700000001");
		SecondNum screen = Robolectric.buildActivity(SecondNum.class).setup().get();
		android.widget.TextView balance = screen.findViewById(R.id.accountBalanceText);
		assertTrue(AppHost.waitFor(() -> balance.getText().toString().equals("3.00" + screen.getString(R.string.yuanLabel)), 10));
		assertEquals("1", ((android.widget.TextView) screen.findViewById(R.id.BlackNumberText)).getText().toString());
		android.view.ViewGroup pool = screen.findViewById(R.id.numberPool);
		assertTrue(AppHost.waitFor(() -> pool.getChildCount() == 5, 10));
		String number = ((android.widget.TextView) pool.getChildAt(0).findViewById(R.id.numberForChoose)).getText().toString();
		pool.getChildAt(0).findViewById(R.id.numberCheck).performClick();
		AppHost.Held bind = AppHost.hold("userctrl", "secondnumberBind", null);
		click(screen, R.id.confirmBtn);
		assertFalse(bind.answered());
		bind.release();
		press(dialog(screen.getString(R.string.remainNotEnoughForApplySecondNoMsg)), AlertDialog.BUTTON_POSITIVE);
		assertEquals(PayChannelChoose.class.getName(), started());

		u.put("balance", "20.00");
		click(screen, R.id.confirmBtn);
		dialog(screen.getString(R.string.bindEffectDelay));
		assertEquals(number, u.get("bindNumber"));
		assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.secondNumManageArea).isShown(), 10));
		click(screen, R.id.main_layout_enterblacklist);
		assertEquals(com.calvovex.secondarynum.activity.blacklist.view.activity.BlackListMainActivity.class.getName(), started());
		click(screen, R.id.main_layout_enterblockmain);
		assertEquals(com.calvovex.secondarynum.activity.blocklist.view.activity.BlockListMainActivity.class.getName(), started());

		screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(screen.isFinishing());
		assertTrue(AppHost.waitFor(() -> u.containsKey("loggedOut"), 10));
	}

	@Test
	public void userDataFieldsAndCallInBan() {
		UserInfo info = new UserInfo();
		UserControl control = new UserControl();
		control.parseUserInfo(info, "2~95040101236~5~1.00~30~1~3~0~2~2026-12-01~~1".split("~"));
		assertEquals("2", info.getBindNumberStatus());
		assertEquals("95040101236", info.getBindNumber());
		assertEquals("4", info.getUserStatus());
		assertEquals("1.00", info.getBalance());
		assertEquals("30", info.getTalkTimeRemain());
		assertTrue(info.getBlockEnable() && !info.getBlackEnable());
		assertEquals(3, info.getBlockNumber());
		assertEquals(2, info.getBlackBlockNumber());
		assertEquals("2026-12-01", info.getNextRechargeTime());
		assertEquals("1", info.getUserType());
		control.parseUserInfo(info, "7~95040101237~0~2.00".split("~"));
		assertEquals("95040101236", info.getBindNumber());
		control.parseUserInfo(info, "7~95040101237~0~2.00~5".split("~"));
		assertEquals("2", info.getBindNumberStatus());
		assertEquals("95040101237", info.getBindNumber());
		assertEquals("0", info.getUserStatus());

		legacyUser("13900001205", "95040101238");
		UserInfo me = UserInfo.getInstance();
		assertEquals("result=0", control.setSecondNumStatus(me, "1"));
		control.queryUserInfo(RuntimeEnvironment.getApplication(), me);
		assertTrue(me.isCallinBan());
		control.setSecondNumStatus(me, "0");
		control.queryUserInfo(RuntimeEnvironment.getApplication(), me);
		assertFalse(me.isCallinBan());
	}

	private static void dial(Activity room, String number) {
		ViewGroup keys = room.findViewById(R.id.dialerKeyArea);
		for (char c : number.toCharArray()) {
			int k = "123456789*0#".indexOf(c);
			((ViewGroup) ((ViewGroup) keys.getChildAt(k / 3)).getChildAt(k % 3)).getChildAt(0).performClick();
		}
	}

	/** Opens the operation dialog of the member at the position and presses the operation. */
	private static void operate(ListView list, int position, int operation) {
		list.performItemClick(null, position, position);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(operation).performClick();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void conferenceRoomStartsFollowsItsMembersAndEnds() {
		String phone = "13900001204";
		legacyUser(phone, "95040101235");
		ConferenceList room = Robolectric.buildActivity(ConferenceList.class).setup().get();
		ListView list = room.findViewById(R.id.conferenceList);
		dial(room, "13700001111");
		click(room, R.id.addNumberToMeetingBtn);
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 1, 5));
		dial(room, "13700002222");
		AppHost.Held start = AppHost.hold("conferencectrl", "confStart", null);
		click(room, R.id.startDialerCallSingleBtn);
		assertFalse(start.answered());
		assertTrue(shown(room, R.id.dialerPrepareCallBtn));
		start.release();
		assertTrue(AppHost.waitFor(() -> LegacyActions.conferences.containsKey(phone), 5));
		LegacyActions.Conference conference = LegacyActions.conferences.get(phone);
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("13700001111", "13700002222")),
				conference.members.keySet());
		// the parties answer after ringing: the room is on
		assertTrue(AppHost.waitFor(() -> shown(room, R.id.dialerHandUpBtn), 10));
		ConferenceInfo info = ConferenceInfo.getDefaultConference();
		assertEquals(2, info.getInConferenceMemeberCount());

		operate(list, 0, R.id.mute);
		assertTrue(AppHost.waitFor(() -> info.getMember("13700001111").getMuteStatus() == 8, 5));
		operate(list, 1, R.id.hangoff);
		assertTrue(AppHost.waitFor(() -> info.getMember("13700002222").getCallStatus() == 3, 5));
		// the volume keys stay the system's
		assertFalse(room.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		room.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.unmuteConference).performClick();
		assertTrue(AppHost.waitFor(() -> info.getMember("13700001111").getMuteStatus() == 7, 5));
		operate(list, 1, R.id.call);
		assertTrue(AppHost.waitFor(() -> info.getMember("13700002222").getCallStatus() == 2, 5));
		// a party the host did not add dials in: it shows as a stranger
		conference.call("13700003333");
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 3, 5));
		assertEquals(room.getString(R.string.alienLabel), info.getMember("13700003333").getName());

		click(room, R.id.dialerHandUpBtn);
		assertTrue(AppHost.waitFor(() -> shown(room, R.id.startDialerCallSingleBtn), 5));
		assertEquals(0, info.getInConferenceMemeberCount());
		operate(list, 0, R.id.remove);
		assertEquals(2, list.getAdapter().getCount());
		// members picked from the address book
		click(room, R.id.addParticipantFromContactBtn);
		Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
		assertEquals(ConferenceMemberAdd.class.getName(), pick.getComponent().getClassName());
		shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("numbers",
				new java.util.ArrayList<String>(java.util.Arrays.asList("13700004444", "13700005555"))));
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 4, 5));
	}

	@Test
	public void roomReportsFailedStartsWatchesThePhoneAndLogsInAgain() {
		String phone = "13900001206";
		Map<String, String> u = legacyUser(phone, null);
		ActivityController<ConferenceList> closed = Robolectric.buildActivity(ConferenceList.class).setup();
		ConferenceList room = closed.get();
		dial(room, "13700001111");
		click(room, R.id.startDialerCallSingleBtn);
		press(dialog(room.getString(R.string.secondNumNotBindMsg)), AlertDialog.BUTTON_POSITIVE);
		assertEquals(SecondNum.class.getName(), started());
		assertTrue(room.isFinishing());
		// the closed room stops watching the phone
		closed.pause().stop().destroy();
		Intent phoneState = new Intent("android.intent.action.PHONE_STATE");
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(phoneState).isEmpty());

		u.put("bindNumber", "95040101239");
		u.put("bindNumberStatus", "1");
		room = Robolectric.buildActivity(ConferenceList.class).setup().get();
		click(room, R.id.startDialerCallSingleBtn);
		press(dialog(room.getString(R.string.remainNotEnoughForTalkMsg)), AlertDialog.BUTTON_POSITIVE);
		assertEquals(PayChannelChoose.class.getName(), started());

		u.put("bindNumberStatus", "0");
		click(room, R.id.startDialerCallSingleBtn);
		assertTrue(shown(room, R.id.dialerPrepareCallBtn));
		// the start is answered before the call ends
		assertTrue(AppHost.waitFor(() -> LegacyActions.conferences.containsKey(phone), 5));
		AppHost.waitFor(() -> false, 1);
		RuntimeEnvironment.getApplication().sendBroadcast(phoneState);
		final ConferenceList screen = room;
		assertTrue(AppHost.waitFor(() -> shown(screen, R.id.startDialerCallSingleBtn), 5));
		// the host's session ends on the server: the poll logs in again and goes on
		u.put("loggedOut", "1");
		assertTrue(AppHost.waitFor(() -> !u.containsKey("loggedOut") && shown(screen, R.id.dialerHandUpBtn), 10));
		// the polling and its new login log the host's number, never the password
		for (String tag : new String[] { "ConferenceQuery", "UserControl" }) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				assertFalse(item.msg, item.msg.contains("abc123"));
			}
		}
		u.put("password", "other1");
		toast(room.getString(R.string.passwordWrongMsg));
	}

	@Test
	public void dialerSuggestsFromCallLogAndContactsThenOpensTheRoom() {
		String phone = "13900001207";
		legacyUser(phone, "95040101240");
		new UserControl().login(UserInfo.getInstance()); // logged in on the older screens
		AppHost.addContact("李四", "13700137000");
		RoboCursor log = new RoboCursor();
		log.setColumnNames(java.util.Arrays.asList(CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION,
				CallLog.Calls.CACHED_NAME));
		log.setResults(new Object[][] { { "13600136000", 1700000000000L, 60, "王五" } });
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, log);
		NetworkUtils.setNetworkStatus(NetworkUtils.CON_WITH_NO_INTERNET);
		CustomDialer dialer = Robolectric.buildActivity(CustomDialer.class).setup().get();
		ListView callers = dialer.findViewById(R.id.callerList);
		assertTrue(AppHost.waitFor(() -> callers.getAdapter().getCount() == 1, 5));
		// the network probe runs off the UI thread and finds the server
		assertTrue(AppHost.waitFor(NetworkUtils::checkNetwork, 10));
		AppHost.waitFor(() -> false, 1);
		ViewGroup keys = dialer.findViewById(R.id.dialPanel);
		// the first digit filters the call log too: "7" leaves only 李四
		((ViewGroup) keys.getChildAt(2)).getChildAt(0).performClick();
		assertEquals(1, callers.getAdapter().getCount());
		assertEquals("李四", ((android.widget.TextView) callers.getAdapter().getView(0, null, callers)
				.findViewById(R.id.callerName)).getText().toString());
		click(dialer, R.id.delKey);
		for (int k : new int[] { 0, 2, 6 }) {
			((ViewGroup) keys.getChildAt(k / 3)).getChildAt(k % 3).performClick();
		}
		assertEquals("137", ((android.widget.TextView) dialer.findViewById(R.id.numberToCall)).getText().toString());
		assertEquals(1, callers.getAdapter().getCount());
		View row = callers.getAdapter().getView(0, null, callers);
		assertEquals("李四", ((android.widget.TextView) row.findViewById(R.id.callerName)).getText().toString());
		row.findViewById(R.id.callCallerBtn).performClick();
		assertEquals(ConferenceList.class.getName(), started());
		assertTrue(dialer.isFinishing());
		assertTrue(LegacyActions.conferences.get(phone).members.containsKey("13700137000"));
	}

	@Test
	public void contactBookListsContactsAndGroupsAndTheNavigationSwitches() {
		legacyUser("13900001208", "95040101241");
		// while the contacts load the A-Z bar has no letters yet: a touch on it does nothing
		ContactManager loading = Robolectric.buildActivity(ContactManager.class).create().get();
		View bar = loading.findViewById(R.id.listBar);
		bar.layout(0, 0, 20, 260);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 100, 0));
		AppHost.addContact("张三", "13700137001");
		AppHost.addContact("Alice", "13700137002");
		ContactManager book = Robolectric.buildActivity(ContactManager.class).setup().get();
		ListView contacts = book.findViewById(R.id.contactListView);
		// A-Z sections: a header row before each letter's contacts
		assertTrue(AppHost.waitFor(() -> contacts.getAdapter().getCount() == 4, 5));
		assertTrue(AppHost.waitFor(() -> AppHost.show(book).contains("张三"), 5));
		contacts.performItemClick(contacts.getAdapter().getView(1, null, contacts), 1, 1);
		assertTrue(AppHost.nextStarted().hasExtra("contactId"));
		click(book, R.id.rightBtn);
		assertEquals(ContactAddNew.class.getName(), started());
		click(book, R.id.groupTabBut);
		assertTrue(shown(book, R.id.groupManageView) && !shown(book, R.id.contactManageView));
		// with no group, going back to the group tab keeps no selection
		click(book, R.id.contactTabBut);
		click(book, R.id.groupTabBut);
		shadowOf(Looper.getMainLooper()).idle();

		book.findViewById(R.id.conferenceRoomNav).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(ConferenceList.class.getName(), started());
		assertTrue(book.isFinishing());
		ConferenceList room = Robolectric.buildActivity(ConferenceList.class).setup().get();
		room.findViewById(R.id.conferenceRoomNav).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertFalse(shown(room, R.id.dialerPanel));
	}

	/** A swipe to the left: the next page. */
	private static void swipe(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void guidesHomeSiteAndAdvice() {
		UserGuideGalary galary = Robolectric.buildActivity(UserGuideGalary.class,
				new Intent().putExtra(UserGuideGalary.ENTER_FLAG, UserGuideGalary.FIRST_ENTER_FLAG)).setup().get();
		for (int i = 0; i < 3; i++) {
			swipe(galary.findViewById(R.id.userGuideGalary));
		}
		assertEquals(LoginActivity.class.getName(), started());
		com.calvovex.secondarynum.activity.userguide.UserGuideActivity guide = Robolectric.buildActivity(
				com.calvovex.secondarynum.activity.userguide.UserGuideActivity.class,
				new Intent().putExtra("from", 1)).setup().get();
		for (int i = 0; i < 3; i++) {
			swipe(guide.findViewById(R.id.viewflow));
		}
		assertEquals(LoginActivity.class.getName(), started());
		assertTrue(guide.isFinishing());

		HomeSiteActivity site = Robolectric.buildActivity(HomeSiteActivity.class).setup().get();
		assertEquals("http://www.homesite.example",
				shadowOf((android.webkit.WebView) site.findViewById(R.id.guideContent)).getLastLoadedUrl());

		String phone = "13900001209";
		legacyUser(phone, "95040101242");
		AppHost.login(phone, "abc123");
		Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		type(feedback, R.id.feedbackContent, "会议室很好用");
		AppHost.Held upload = AppHost.hold("userctrl", "adviceUpload", null);
		click(feedback, R.id.submit);
		assertFalse(upload.answered());
		upload.release();
		toast(feedback.getString(R.string.thankFeedbackMsg));
		assertTrue(feedback.isFinishing());
		String[] last = LegacyActions.advice.get(LegacyActions.advice.size() - 1);
		assertEquals(phone + " 会议室很好用", last[0] + " " + last[1]);
		// an upload the server refuses is told, and the screen keeps the text
		feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		type(feedback, R.id.feedbackContent, "再提一条意见");
		AppHost.hold("userctrl", "adviceUpload", "result=-1").release();
		click(feedback, R.id.submit);
		toast("发送失败");
		assertFalse(feedback.isFinishing());
	}
}
