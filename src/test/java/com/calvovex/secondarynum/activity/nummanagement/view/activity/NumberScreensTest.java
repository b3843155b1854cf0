package com.calvovex.secondarynum.activity.nummanagement.view.activity;

import static com.calvovex.secondarynum.activity.AppHost.dialog;
import static com.calvovex.secondarynum.activity.AppHost.text;
import static com.calvovex.secondarynum.activity.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.nummanagement.module.NumberType;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.view.activity.SecondNumBindActivity;
import com.calvovex.stub.AccountActions;
import com.calvovex.stub.NumberActions;

/** Choosing, searching, binding and managing the second number, and changing the phone number. */
@RunWith(RobolectricTestRunner.class)
public class NumberScreensTest {

	private UserManager manager;

	@Before
	public void setUp() {
		manager = new UserManager(AppHost.setUp());
	}

	/** Logs in a new user who has this balance on the stub server. */
	private static void user(String phone, String balance) {
		AppHost.server.users.put(phone, AccountActions.newUser(phone, "pass123"));
		AppHost.server.users.get(phone).put("balance", balance);
		AppHost.login(phone, "pass123");
	}

	private static String free(String type) {
		return NumberActions.pool.values().stream().filter(n -> n.owner == null && n.type.equals(type)).findFirst()
				.get().number;
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent started(Class<?> type) {
		Intent intent = AppHost.nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The detail screen of the number, once it shows the number's state. */
	private static <T extends SecondNumInfoActivity> T info(Class<T> type, String extra, String number) {
		T screen = start(type, new Intent().putExtra(extra, number));
		assertTrue(AppHost.waitFor(() -> text(screen, R.id.secondnuminfo_tv_state).length() > 0, 10));
		return screen;
	}

	/** Checks the combo and presses the main button (confirming where asked). */
	private static void choose(SecondNumInfoActivity screen, int combo, boolean confirm) {
		RadioGroup combos = screen.findViewById(R.id.secondnuminfo_rg_combo);
		combos.check(combos.getChildAt(combo).getId());
		screen.findViewById(R.id.secondnuminfo_btn_confirm).performClick();
		if (confirm) {
			dialog(screen.getString(R.string.secondnuminfo_tip_bindconfirm)).getButton(DialogInterface.BUTTON_POSITIVE)
					.performClick();
		}
	}

	@Test
	public void choosesANumberByResourceTypeAndSetThenBindsIt() throws Exception {
		user("13900000901", "100.00");
		MultiChooseActivity screen = start(MultiChooseActivity.class, new Intent());
		ListView numbers = screen.findViewById(R.id.nummanagerment_multichoose_lv_number);
		assertTrue(AppHost.waitFor(() -> numbers.getCount() > 1, 10));
		assertEquals(2, ((RadioGroup) screen.findViewById(R.id.nummanagerment_multichoose_rg_resource)).getChildCount());
		assertEquals(2, ((ListView) screen.findViewById(R.id.nummanagerment_multichoose_lv_type)).getCount());
		Thread.sleep(600);
		// 生日号, the second row of the set dropdown
		screen.findViewById(R.id.nummanagerment_multichoose_vi_changeset).performClick();
		((ListView) screen.findViewById(R.id.nummanagerment_multichoose_lv_setlist)).performItemClick(null, 1, 1);
		assertEquals("生日号", text(screen, R.id.nummanagerment_multichoose_tv_setname));
		ShadowToast.reset();
		toast("刷新成功");
		for (int i = 1; i < numbers.getCount(); i++) {
			int month = Integer.parseInt(((String) numbers.getItemAtPosition(i)).substring(7, 9));
			assertTrue(month >= 1 && month <= 12);
		}
		String number = (String) numbers.getItemAtPosition(1);
		numbers.performItemClick(null, 1, 0);
		Intent detail = started(SecondNumInfoActivity.class);
		assertEquals(number, detail.getStringExtra("secondNum"));

		SecondNumInfoActivity info = info(SecondNumInfoActivity.class, "secondNum", number);
		assertEquals("可选", text(info, R.id.secondnuminfo_tv_state));
		choose(info, 1, true);
		assertTrue(AppHost.waitFor(info::isFinishing, 10));
		assertEquals("13900000901", NumberActions.pool.get(number).owner);
		assertEquals("75.00", AppHost.server.users.get("13900000901").get("balance"));
		assertEquals(number, manager.getUserNow().getBindNumber());
		assertEquals(number, manager.getUserInfoNow().getBindNumber());
	}

	@Test
	public void reservesANumberWhileTheBalanceIsLowThenCancelsIt() throws Exception {
		user("13900000902", "0.00");
		String number = free("3");
		choose(info(SecondNumInfoActivity.class, "secondNum", number), 0, true);
		dialog("余额不足，号码已为您预留，请充值后确认绑定");
		assertTrue(NumberActions.pool.get(number).reserved);

		MultiChooseActivity screen = start(MultiChooseActivity.class, new Intent());
		assertTrue(AppHost.waitFor(() -> number.equals(text(screen, R.id.nummanagerment_multichoose_tv_reservenumber)), 10));
		screen.findViewById(R.id.nummanagerment_multichoose_vi_enterreservednumber).performClick();
		assertEquals(number, started(SecondNumReserveActivity.class).getStringExtra("reservedNum"));
		SecondNumReserveActivity reserve = info(SecondNumReserveActivity.class, "reservedNum", number);
		assertTrue(text(reserve, R.id.secondnuminfo_tv_state).startsWith("已为您预留（"));
		reserve.findViewById(R.id.secondnuminfo_btn_cancel).performClick();
		assertTrue(AppHost.waitFor(reserve::isFinishing, 10));
		assertEquals(Activity.RESULT_OK, shadowOf(reserve).getResultCode());
		assertNull(NumberActions.pool.get(number).owner);
	}

	@Test
	public void searchesThreeToEightDigitsAndChoosesByType() throws Exception {
		user("13900000903", "0.00");
		SecondNumSearchActivity search = start(SecondNumSearchActivity.class, new Intent());
		EditText digits = search.findViewById(R.id.nummanagerment_secondnumsearch_et_searchnum);
		digits.setText("12");
		search.findViewById(R.id.nummanagerment_secondnumsearch_btn_confirm).performClick();
		dialog("请输入3~8位数字");
		digits.setText("123456789");
		assertEquals("12345678", digits.getText().toString());
		digits.setText("6666");
		search.findViewById(R.id.nummanagerment_secondnumsearch_btn_confirm).performClick();
		ListView found = search.findViewById(R.id.nummanagerment_secondnumsearch_list);
		assertTrue(AppHost.waitFor(() -> found.getAdapter() != null, 10));
		assertTrue(found.getCount() > 0);
		for (int i = 0; i < found.getCount(); i++) {
			assertTrue(((String) found.getItemAtPosition(i)).contains("6666"));
		}
		found.performItemClick(null, 0, 0);
		assertEquals(found.getItemAtPosition(0), started(SecondNumInfoActivity.class).getStringExtra("secondNum"));

		SecondNumTypeChooseActivity types = start(SecondNumTypeChooseActivity.class, new Intent());
		ListView typeList = types.findViewById(R.id.nummanagerment_secondnumtypechoose_list);
		assertTrue(AppHost.waitFor(() -> typeList.getCount() == 3, 10));
		typeList.performItemClick(null, 1, 1);
		Intent chosen = started(SecondNumChooseActivity.class);
		assertEquals("靓号", ((NumberType) chosen.getSerializableExtra("numberType")).getName());
		SecondNumChooseActivity choose = start(SecondNumChooseActivity.class, chosen);
		ListView byType = (ListView) choose.findViewById(android.R.id.content).findViewWithTag("dataLv");
		assertTrue(AppHost.waitFor(() -> byType.getCount() > 0, 10));
		for (int i = 0; i < byType.getCount(); i++) {
			assertEquals("2", NumberActions.pool.get(byType.getItemAtPosition(i)).type);
		}
	}

	@Test
	public void bindsANumberFromThePool() throws Exception {
		user("13900000904", "100.00");
		SecondNumBindActivity screen = start(SecondNumBindActivity.class, new Intent());
		String page = InterfaceConfig.WEBSITE_BASE + "clientpages/introduction.html";
		assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.usercontrol_secondnumbind_wv_aboutsecond))
				.getLastLoadedUrl());
		ListView numbers = screen.findViewById(R.id.usercontrol_secondnumbind_lv_secondnum);
		assertTrue(AppHost.waitFor(() -> numbers.getCount() == 5, 10));
		String number = (String) numbers.getItemAtPosition(2);
		numbers.performItemClick(null, 2, 2);
		screen.findViewById(R.id.usercontrol_secondnumbind_btn_bind).performClick();
		assertTrue(AppHost.waitFor(screen::isFinishing, 10));
		toast("绑定成功");
		assertEquals("13900000904", NumberActions.pool.get(number).owner);
		assertEquals(number, manager.getUserNow().getBindNumber());
	}

	@Test
	public void managesTheNumberAndUnbindsByTheServerCodes() throws Exception {
		user("13900000905", "100.00");
		String number = free("1");
		SecondNumInfoActivity info = info(SecondNumInfoActivity.class, "secondNum", number);
		choose(info, 0, true);
		assertTrue(AppHost.waitFor(info::isFinishing, 10));
		info = info(SecondNumInfoActivity.class, "secondNum", number);
		assertEquals("使用中", text(info, R.id.secondnuminfo_tv_state));
		choose(info, 1, false);
		toast(info.getString(R.string.secondnuminfo_tip_changecombosuccess));
		View cancelChange = info.findViewById(R.id.secondnuminfo_btn_cancel);
		assertTrue(AppHost.waitFor(cancelChange::isShown, 10));

		// a screen left while the unbind runs shows no dialog for its answer
		NumManagerMainActivity left = start(NumManagerMainActivity.class, new Intent());
		AppHost.Held unbind = AppHost.hold("userctrl", "relieveSecondNumber", null);
		left.findViewById(R.id.nummanagerment_main_layout_unbindsecondnum).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.waitFor(() -> true, 1);
		left.finish();
		unbind.release();
		assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10));
		assertNotEquals("您有待生效的套餐变更，请先取消后再解绑",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		NumManagerMainActivity main = start(NumManagerMainActivity.class, new Intent());
		assertEquals("13900000905", text(main, R.id.nummanagerment_main_tv_hostnumber));
		assertEquals(number, text(main, R.id.nummanagerment_main_tv_rechargetime));
		assertEquals("正常", text(main, R.id.nummanagerment_main_tv_numberstate));
		main.findViewById(R.id.nummanagerment_main_layout_unbindsecondnum).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		dialog("您有待生效的套餐变更，请先取消后再解绑");
		assertFalse(main.isFinishing());

		cancelChange.performClick();
		toast("已取消套餐变更");
		main.findViewById(R.id.nummanagerment_main_layout_unbindsecondnum).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		toast("解绑成功");
		assertTrue(main.isFinishing());
		assertEquals("", AppHost.server.users.get("13900000905").get("bindNumber"));
		assertNull(NumberActions.pool.get(number).owner);
		main.findViewById(R.id.nummanagerment_main_layout_unbindsecondnum).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		toast("您尚未绑定第二号码");
	}

	@Test
	public void changesThePhoneNumberWithAnSmsCode() throws Exception {
		user("13900000906", "0.00");
		user("13900000907", "0.00");
		PhoneNumChangeActivity screen = start(PhoneNumChangeActivity.class, new Intent());
		TextView getCode = screen.findViewById(R.id.nummanagerment_phonenumchange_btn_getvalidatecode);
		((EditText) screen.findViewById(R.id.nummanagerment_phonenumchange_et_newphonenum)).setText("13900000906");
		getCode.performClick();
		dialog("您输入的手机号码已经注册，请输入未注册的手机号");

		((EditText) screen.findViewById(R.id.nummanagerment_phonenumchange_et_newphonenum)).setText("13900000916");
		getCode.performClick();
		toast(screen.getString(R.string.authCodeSendMsg));
		assertTrue(AppHost.waitFor(() -> getCode.getText().toString().equals("获取短信验证码(60s)"), 10));
		((EditText) screen.findViewById(R.id.nummanagerment_phonenumchange_et_password)).setText("pass123");
		((EditText) screen.findViewById(R.id.nummanagerment_phonenumchange_et_validatecode)).setText("x");
		screen.findViewById(R.id.nummanagerment_phonenumchange_btn_confirm).performClick();
		toast("验证码错误");
		((EditText) screen.findViewById(R.id.nummanagerment_phonenumchange_et_validatecode))
				.setText(AccountActions.codes.get("13900000916"));
		screen.findViewById(R.id.nummanagerment_phonenumchange_btn_confirm).performClick();
		assertTrue(AppHost.waitFor(screen::isFinishing, 10));
		assertTrue(AppHost.server.users.containsKey("13900000916"));
		assertFalse(AppHost.server.users.containsKey("13900000907"));
		assertEquals("13900000916", manager.getUserNow().getAlias());
		assertTrue(AppHost.waitFor(() -> manager.getUserInfoNow() != null
				&& "13900000916".equals(manager.getUserInfoNow().getHostNumber()), 10));
	}
}
