package com.calvovex.secondarynum.activity.main.view.activity;

import static com.calvovex.secondarynum.activity.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.ContactManagerActivity;
import com.calvovex.secondarynum.activity.Feedback;
import com.calvovex.secondarynum.activity.MoreActivity;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.RegisterActivity;
import com.calvovex.secondarynum.activity.cost.view.activity.BillsListActivity;
import com.calvovex.secondarynum.activity.dial.view.activity.DialPlateMainActivity;
import com.calvovex.secondarynum.activity.dial.view.activity.DialPlateWaitActivity;
import com.calvovex.secondarynum.activity.nummanagement.view.activity.NumManagerMainActivity;
import com.calvovex.secondarynum.activity.scorecenter.view.activity.MakeMoneyActivity;
import com.calvovex.secondarynum.activity.scorecenter.view.activity.SecondNumMainMakeMoneyActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.secondarynum.activity.usercontrol.view.activity.UserInfoActivity;
import com.calvovex.secondarynum.activity.usercontrol.view.activity.UserLoginActivity;
import com.calvovex.stub.AccountActions;
import com.calvovex.stub.BlockActions;
import com.pririra.android.util.PreferenceUtil;

/** The main screen's tabs: account page, contacts, dial pad, make money, more. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String PHONE = "13900000404";

	private Application app;

	@Before
	public void setUp() {
		app = AppHost.setUp();
		Map<String, String> user = AccountActions.newUser(PHONE, "123456");
		user.put("bindNumber", "95040001234");
		user.put("bindNumberStatus", "0");
		user.put("balance", "12.50");
		user.put("jifen", "30");
		AppHost.server.users.put(PHONE, user);
		PreferenceUtil pref = new PreferenceUtil(app);
		pref.setPreference("isFirst", false);
		pref.setPreference("versionCode", "1");
	}

	private void logIn() {
		SecUser user = new SecUser();
		user.setAlias(PHONE);
		user.setPassword("123456");
		new UserManager(app).setUserNow(user);
	}

	/** The started screen the app named last (waits for it). */
	private static Intent started() {
		Intent[] next = new Intent[1];
		assertTrue(AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null, 10));
		return next[0];
	}

	/** Starts the main screen and its tabs; waits until the account page shows the server's data. */
	private ActivityController<MainActivity> startMain() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Activity page = AppHost.hostTabs(controller.get())[0];
		assertTrue(AppHost.waitFor(() -> "12.50".equals(text(page, R.id.userinfo_main_tv_balance)), 10));
		return controller;
	}

	@Test
	public void startReachesMainWithTheAccountTab() throws Exception {
		logIn();
		BlockActions.blackLists.put(PHONE, List.of("13700000001", "13700000002"));
		AppHost.start(new Intent().setClassName(app, "com.calvovex.secondarynum.activity.PrefaceActivity"));
		Intent next = started();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Activity page = AppHost.hostTabs(AppHost.start(next))[0];
		assertTrue(AppHost.waitFor(() -> "12.50".equals(text(page, R.id.userinfo_main_tv_balance)), 10));
		String shown = AppHost.show(page);
		assertTrue(shown, shown.contains("95040001234") && shown.contains("30") && shown.contains("正常"));
		assertEquals(View.GONE, page.findViewById(R.id.userinfo_main_vi_notlogin).getVisibility());
		assertEquals("2", text(page, R.id.userinfo_main_tv_forbidnumber));
	}

	@Test
	public void eachTabOpensAndTheDialTabFoldsItsKeypad() throws Exception {
		logIn();
		MainActivity main = startMain().get();
		int[] buttons = { R.id.main_rb_2, R.id.main_rb_3, R.id.main_rb_4, R.id.main_rb_5, R.id.main_rb_1 };
		Class<?>[] pages = { ContactManagerActivity.class, DialPlateMainActivity.class,
				SecondNumMainMakeMoneyActivity.class, MoreActivity.class, UserInfoActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertTrue(pages[i].getSimpleName(), pages[i].isInstance(main.getCurrentActivity()));
			assertTrue(((RadioButton) main.findViewById(buttons[i])).isChecked());
		}
		main.findViewById(R.id.main_rb_3).performClick();
		DialPlateMainActivity dial = (DialPlateMainActivity) main.getCurrentActivity();
		boolean visible = dial.getDialplateVisible();
		main.findViewById(R.id.main_rb_3).performClick();
		assertEquals(!visible, dial.getDialplateVisible());
	}

	@Test
	public void accountRowsOpenTheirScreens() throws Exception {
		logIn();
		Activity page = startMain().get().getCurrentActivity();
		page.findViewById(R.id.userinfo_main_vi_balance).performClick();
		assertEquals(BillsListActivity.class.getName(), started().getComponent().getClassName());
		page.findViewById(R.id.userinfo_main_vi_combomanage).performClick();
		assertEquals(NumManagerMainActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void accountPageWithoutUserOffersLogin() {
		UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals(View.VISIBLE, page.findViewById(R.id.userinfo_main_vi_notlogin).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.userinfo_main_vi_login).getVisibility());
		page.findViewById(R.id.userinfo_main_btn_login).performClick();
		assertEquals(UserLoginActivity.class.getName(), started().getComponent().getClassName());
		// rows that need a user lead to registration (the first time) or login
		page.findViewById(R.id.userinfo_main_btn_charge).performClick();
		assertEquals(RegisterActivity.class.getName(), started().getComponent().getClassName());
		page.findViewById(R.id.userinfo_main_vi_balance).performClick();
		assertEquals(UserLoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void methodOneDialsTheNumberGiven() throws Exception {
		logIn();
		ActivityController<MainActivity> controller = startMain();
		Intent intent = new Intent(app, MainActivity.class);
		intent.putExtra("method", MainActivity.ACTION_DIALNUMBER);
		intent.putExtra("number", "13800138000");
		controller.newIntent(intent);
		assertEquals(2, controller.get().getTabHost().getCurrentTab());
		Intent call = started();
		assertEquals(DialPlateWaitActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800138000", call.getStringArrayListExtra("numbers").get(0));
	}

	@Test
	public void scorePagesShowTheScoreAndOffersAreUnavailable() throws Exception {
		logIn();
		MainActivity main = startMain().get();
		main.findViewById(R.id.main_rb_4).performClick();
		Activity score = main.getCurrentActivity();
		assertEquals("30", text(score, R.id.makemoney_main_tv_jifen));
		score.findViewById(R.id.makemoney_main_btn_earn).performClick();
		Intent earn = started();
		assertEquals("30", earn.getStringExtra("Jifen"));
		MakeMoneyActivity makeMoney = AppHost.start(earn);
		assertEquals("30", text(makeMoney, R.id.makemoney_tv_jifen));
		makeMoney.findViewById(R.id.makemoney_btn_offers).performClick();
		assertEquals(app.getString(R.string.makemoney_no_offers), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void morePageOpensFeedbackAndChecksForUpdates() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.feedbackItem).performClick();
		assertEquals(Feedback.class.getName(), started().getComponent().getClassName());
		AccountActions.latestVersion = 2;
		// the check is asked for off the UI thread
		AppHost.Held update = AppHost.hold("userctrl", "versionQuery", null);
		more.findViewById(R.id.checkUpdate).performClick();
		assertFalse(update.answered());
		update.release();
		AlertDialog dialog = AppHost.dialog("发现新版本1.1，是否更新？");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(AppHost.server.base() + "download/sec.apk", started().getDataString());
		AccountActions.latestVersion = 1;
		more.findViewById(R.id.checkUpdate).performClick();
		AppHost.toast(app.getString(R.string.newestVersionMsg));
		// an answer without "(...)", such as an error page, is shown as an unreachable server
		AppHost.hold("userctrl", "versionQuery", "error").release();
		more.findViewById(R.id.checkUpdate).performClick();
		AppHost.toast(app.getString(R.string.serverNotReachMsg));
	}
}
