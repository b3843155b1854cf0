package com.calvovex.secondarynum.activity.usercontrol.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.RegisterActivity;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;
import com.calvovex.secondarynum.activity.nummanagement.view.activity.MultiChooseActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.stub.AccountActions;

/** Logging in, and the login gate other screens pass. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

	private UserLoginActivity screen;

	@Before
	public void setUp() {
		AppHost.setUp();
		screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
	}

	private void login(String phone, String password) {
		AppHost.type(screen, R.id.usercontrol_userlogin_et_username, phone);
		AppHost.type(screen, R.id.usercontrol_userlogin_et_password, password);
		// The fields are filled before the click, because the login reads them when it runs.
		screen.findViewById(R.id.usercontrol_userlogin_btn_login).performClick();
	}

	@Test
	public void logsInAndOpensTheMainScreen() {
		AppHost.server.users.put("13900000030", AccountActions.newUser("13900000030", "pass123"));
		login("13900000030", "pass123");
		assertTrue(AppHost.waitFor(screen::isFinishing, 10));
		Intent main = AppHost.nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The main screen is opened with method 5.
		assertEquals(5, main.getIntExtra("method", 0));
		UserManager manager = new UserManager(screen);
		assertEquals("13900000030", manager.getUserNow().getAlias());
		// The user info is fetched after the login screen has finished, so it is waited for
		// separately.
		assertTrue(AppHost.waitFor(() -> manager.getUserInfoNow() != null, 10));
		assertEquals("3", manager.getUserInfoNow().getBindNumberStatus());
		// The phone and the password are kept in two separate preference files, "User" and
		// "UserPass".
		assertEquals("13900000030", screen.getSharedPreferences("User", 0).getString("phone", null));
		assertEquals("pass123", screen.getSharedPreferences("UserPass", 0).getString("pass", null));
	}

	@Test
	public void loginFollowsTheServerCodes() {
		AppHost.server.users.put("13900000031", AccountActions.newUser("13900000031", "pass123"));
		login("13900000031", "wrong99");
		AppHost.dialog("密码错误，请重新输入");
		login("12345", "pass123");
		AppHost.dialog("手机号码格式错误，请重新输入");

		login("13900000032", "pass123");
		// An unregistered number offers registration, and the typed number is handed on as
		// "phonetmp".
		AppHost.press(AppHost.dialog("您输入的号码未注册，请重新输入或立刻免费注册"), DialogInterface.BUTTON_POSITIVE);
		Intent register = AppHost.nextStarted();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		assertEquals("13900000032", register.getStringExtra("phonetmp"));
		// A failed login stores no user.
		assertEquals(null, new UserManager(screen).getUserNow());
	}

	@Test
	public void theGateAsksForLoginThenForANumber() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		UserManager manager = new UserManager(host);
		// With no user, the bind check sends to registration, while the plain login check sends to
		// the login screen.
		assertFalse(manager.checkUserLoginBind("test"));
		assertEquals(RegisterActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		assertFalse(manager.checkUserLogin("test"));
		assertEquals(UserLoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

		SecUser user = AppHost.login("13900000033", "pass123");
		assertFalse(manager.checkUserLoginBind("test"));
		AppHost.press(AppHost.dialog("您尚未绑定第二号码,请绑定第二号码"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(MultiChooseActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

		AppHost.server.users.get("13900000033").put("bindNumberStatus", "0");
		// The gate reads the stored user info, so it stays closed until getUserInfo refetches the
		// new status.
		manager.getUserInfo(user);
		assertTrue(manager.checkUserLoginBind("test"));
	}
}
