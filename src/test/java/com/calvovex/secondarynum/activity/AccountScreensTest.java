package com.calvovex.secondarynum.activity;

import static com.calvovex.secondarynum.activity.AppHost.dialog;
import static com.calvovex.secondarynum.activity.AppHost.press;
import static com.calvovex.secondarynum.activity.AppHost.toast;
import static com.calvovex.secondarynum.activity.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;
import com.calvovex.secondarynum.activity.scorecenter.view.activity.MakeMoneyActivity;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.secondarynum.activity.usercontrol.view.activity.UserLoginActivity;
import com.calvovex.stub.AccountActions;

/** Registration, password retrieval and change, and the plain pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@Before
	public void setUp() {
		AppHost.setUp();
	}

	@Test
	public void registersWithThePasswordSentBySms() {
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String phone = "13900000001";
		type(screen, R.id.phoneNo, phone);
		Button getPass = screen.findViewById(R.id.getPass);
		getPass.performClick();
		assertTrue(AppHost.waitFor(() -> "60s".equals(getPass.getText().toString()), 10));
		assertFalse(getPass.isEnabled());
		getPass.performClick();
		dialog("密码已发送，请60秒后再试");

		type(screen, R.id.password, AccountActions.codes.get(phone));
		((CheckBox) screen.findViewById(R.id.contractAgreeCheck)).setChecked(true);
		screen.findViewById(R.id.confirmBut).performClick();
		AlertDialog done = dialog("注册成功！赠送您1元试用话费");
		UserManager manager = new UserManager(screen);
		assertEquals(phone, manager.getUserNow().getAlias());
		assertTrue(AppHost.waitFor(() -> manager.getUserInfoNow() != null, 10));
		assertEquals("1.00", manager.getUserInfoNow().getBalance());

		press(done, DialogInterface.BUTTON_POSITIVE); // 拨打试用
		Intent main = AppHost.nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(3, main.getIntExtra("method", 0));
	}

	@Test
	public void registrationFollowsTheServerCodes() {
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		screen.findViewById(R.id.contractBut).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("第二号码用户协议"));

		// a registered number gets no password; the dialog leads to the login
		AppHost.server.users.put("13900000002", AccountActions.newUser("13900000002", "abc123"));
		type(screen, R.id.phoneNo, "13900000002");
		screen.findViewById(R.id.getPass).performClick();
		press(dialog("该号码已注册，请直接登录或找回密码"), DialogInterface.BUTTON_NEGATIVE);
		Intent login = AppHost.nextStarted();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("13900000002", login.getStringExtra("phonetmp"));

		// registering it again with another password: the description as a toast
		type(screen, R.id.password, "xyz789");
		((CheckBox) screen.findViewById(R.id.contractAgreeCheck)).setChecked(true);
		screen.findViewById(R.id.confirmBut).performClick();
		toast("该号码已注册，请直接登录或找回密码");

		// a second account from a phone that had the trial: -95, then 赚话费
		shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Map<String, String> first = AccountActions.newUser("13900000003", "abc123");
		first.put("imei", "860000000000001");
		AppHost.server.users.put("13900000003", first);
		type(screen, R.id.phoneNo, "13900000004");
		screen.findViewById(R.id.confirmBut).performClick();
		press(dialog("注册成功！本机已领取过试用话费，请选号激活或赚取话费"), DialogInterface.BUTTON_NEGATIVE);
		Intent money = AppHost.nextStarted();
		assertEquals(MakeMoneyActivity.class.getName(), money.getComponent().getClassName());
		assertEquals("0", money.getStringExtra("Jifen"));
		assertEquals("0.00", AppHost.server.users.get("13900000004").get("balance"));
	}

	@Test
	public void retrievesThePasswordWithTheSmsCode() {
		String phone = "13900000010";
		AppHost.server.users.put(phone, AccountActions.newUser(phone, "old123"));
		RetrievePWDActivity screen = Robolectric.buildActivity(RetrievePWDActivity.class).setup().get();
		type(screen, R.id.phoneNo, phone);
		Button get = screen.findViewById(R.id.getValidateBut);
		get.performClick();
		assertTrue(AppHost.waitFor(() -> "60s".equals(get.getText().toString()), 10));
		get.performClick();
		toast("验证码已发送，请60秒后再试");

		type(screen, R.id.password, "new456");
		type(screen, R.id.validateCode, "x" + AccountActions.codes.get(phone));
		screen.findViewById(R.id.confirmBut).performClick();
		toast("验证码错误");
		type(screen, R.id.validateCode, AccountActions.codes.get(phone));
		AppHost.Held reset = AppHost.hold("userctrl", "pwdReset", null);
		screen.findViewById(R.id.confirmBut).performClick();
		assertFalse(reset.answered());
		reset.release();
		toast("密码修改成功");
		assertTrue(screen.isFinishing());
		SecUser user = new SecUser();
		user.setAlias(phone);
		user.setPassword("new456");
		assertEquals("0", new UserManager(screen).login(user));
	}

	@Test
	public void retrievingForAnUnregisteredNumberLeadsToRegistration() {
		RetrievePWDActivity screen = Robolectric.buildActivity(RetrievePWDActivity.class).setup().get();
		type(screen, R.id.phoneNo, "13900000011");
		screen.findViewById(R.id.getValidateBut).performClick();
		press(dialog("您输入的手机号未注册，请重新输入或立刻注册"), DialogInterface.BUTTON_POSITIVE);
		Intent register = AppHost.nextStarted();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		assertEquals("13900000011", register.getStringExtra("tmpPhoneNo"));
		RegisterActivity next = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
		assertEquals("13900000011", ((EditText) next.findViewById(R.id.phoneNo)).getText().toString());
	}

	@Test
	public void changesThePassword() {
		AppHost.login("13900000020", "old123");
		ResetPWD screen = Robolectric.buildActivity(ResetPWD.class).setup().get();
		type(screen, R.id.currentPWD, "bad999");
		type(screen, R.id.newPWD, "new456");
		type(screen, R.id.newPWDConfirm, "new456");
		screen.findViewById(R.id.confirmPWDModify).performClick();
		assertEquals(screen.getString(R.string.oldPWDWrongMsg), ShadowToast.getTextOfLatestToast());

		type(screen, R.id.currentPWD, "old123");
		screen.findViewById(R.id.confirmPWDModify).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("new456", new UserManager(screen).getUserNow().getPassword());
		assertEquals("new456", AppHost.server.users.get("13900000020").get("password"));
	}

	@Test
	public void pagesComeFromTheAssetsAndTheSite() {
		CostInfoActivity cost = Robolectric.buildActivity(CostInfoActivity.class).setup().get();
		WebView costView = cost.findViewById(R.id.costInfoContent);
		assertEquals("file:///android_asset/cost_info.html", shadowOf(costView).getLastLoadedUrl());

		UserGuide guide = Robolectric.buildActivity(UserGuide.class).setup().get();
		String url = shadowOf((WebView) guide.findViewById(R.id.guideContent)).getLastLoadedUrl();
		assertEquals(InterfaceConfig.WEBSITE_BASE + "clientpages/operation.html", url);
	}
}
