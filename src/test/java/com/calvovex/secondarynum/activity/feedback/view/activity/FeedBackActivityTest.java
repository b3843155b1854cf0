package com.calvovex.secondarynum.activity.feedback.view.activity;

import static com.calvovex.secondarynum.activity.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.feedback.module.FeedBackMsg;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.stub.PayActions;

/** Feedback: the conversation, sending a suggestion, and the Weibo feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/**
	 * Both fields are looked up by id on the given screen, so the same helper serves the logged-in
	 * and the logged-out screens.
	 */
	private static void send(FeedBackActivity screen, String text) {
		((EditText) screen.findViewById(R.id.secondsms_dialog_et_content)).setText(text);
		screen.findViewById(R.id.secondsms_dialog_btn_send).performClick();
	}

	@Test
	public void showsTheConversationAndSendsASuggestion() throws Exception {
		AppHost.login("13900001131", "pass123");
		Map<String, Object> reply = new HashMap<String, Object>();
		// The stub keeps text URL-encoded as UTF-8, and the screen must show it decoded, as the
		// getContent() checks below require.
		reply.put("replyContent", URLEncoder.encode("下个版本支持", "UTF-8"));
		reply.put("replyTime", "2026-12-02 09:00:00");
		List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
		replies.add(reply);
		Map<String, Object> suggestion = new HashMap<String, Object>();
		suggestion.put("suggestion", URLEncoder.encode("能否支持彩信", "UTF-8"));
		suggestion.put("suggestionTime", "2026-12-01 10:00:00");
		suggestion.put("feedbackList", replies);
		List<Map<String, Object>> suggestions = new ArrayList<Map<String, Object>>();
		suggestions.add(suggestion);
		// Seeded under the phone logged in above, before the screen is built, so its first load
		// already finds the conversation.
		PayActions.suggestions.put("13900001131", suggestions);

		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.secondsms_dialog_lv_contacts);
		// One suggestion with one reply gives two rows: the question first as TYPE_SEND, then the
		// reply as TYPE_RECEIVE.
		assertTrue(AppHost.waitFor(() -> list.getCount() == 2, 10));
		FeedBackMsg asked = (FeedBackMsg) list.getItemAtPosition(0);
		FeedBackMsg answered = (FeedBackMsg) list.getItemAtPosition(1);
		assertEquals("能否支持彩信", asked.getContent());
		assertEquals(FeedBackMsg.TYPE_SEND, asked.getType());
		assertEquals("下个版本支持", answered.getContent());
		assertEquals(FeedBackMsg.TYPE_RECEIVE, answered.getType());

		send(screen, "希望增加夜间模式");
		toast("发送成功");
		// Sending adds the new text as the third row. The stub's list is the same object put in
		// above, so a second entry at index 1 shows the server stored it, again URL-encoded.
		assertEquals(3, list.getCount());
		assertEquals("希望增加夜间模式", ((FeedBackMsg) list.getItemAtPosition(2)).getContent());
		assertEquals("希望增加夜间模式", URLDecoder.decode((String) suggestions.get(1).get("suggestion"), "UTF-8"));
	}

	@Test
	public void aRefusedSuggestionFailsAndSendingNeedsALogin() {
		AppHost.login("13900001132", "pass123");
		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.empty_listView).getVisibility() == View.VISIBLE, 10));
		// Changing the stored password after login makes the next server call fail. The send
		// reports failure, and no suggestion list is ever created for this phone.
		AppHost.server.users.get("13900001132").put("password", "changed");
		send(screen, "无法登录");
		toast("发送失败");
		assertFalse(PayActions.suggestions.containsKey("13900001132"));

		// With no current user, sending shows the login toast and starts either the register or
		// the login screen instead of calling the server.
		new UserManager(screen).clearUserNow();
		FeedBackActivity loggedOut = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.empty_listView).getVisibility());
		send(loggedOut, "你好");
		assertEquals("此功能需要登录,请登录", ShadowToast.getTextOfLatestToast());
		String login = AppHost.nextStarted().getComponent().getClassName();
		assertTrue(login, login.endsWith(".RegisterActivity") || login.endsWith(".UserLoginActivity"));
	}

	@Test
	public void weiboFeedbackShowsTheShareAnswer() {
		WeiboFeedbackActivity screen = Robolectric.buildActivity(WeiboFeedbackActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.sinachatcontent)).setText("充值未到账");
		screen.findViewById(R.id.sinachatsend).performClick();
		toast("发送失败，请重试。");
		// A failed send leaves the screen open so the text can be sent again.
		assertFalse(screen.isFinishing());
	}
}
