package com.calvovex.secondarynum.activity.payment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.ShadowMobclickAgent;
import com.calvovex.stub.PayActions;

/** Recharge cards: operator tabs, length rules, the order and the card gateway's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class PhoneChargeCardActivityTest {

	private PhoneChargeCardActivity screen;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// The events list is static, so it is cleared here so that sent() sees only this test's
		// events.
		ShadowMobclickAgent.events.clear();
	}

	private void open(String phone) {
		AppHost.login(phone, "pass123");
		screen = Robolectric.buildActivity(PhoneChargeCardActivity.class).setup().get();
		// Confirm is enabled only after the amounts have loaded from the server.
		assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.confirmChargeBtn).isEnabled(), 10));
	}

	/** Enters the card and presses confirm. */
	private void confirm(String number, String password) {
		((EditText) screen.findViewById(R.id.chargecardno)).setText(number);
		((EditText) screen.findViewById(R.id.chargepassword)).setText(password);
		screen.findViewById(R.id.confirmChargeBtn).performClick();
	}

	/** Accepts the "same amount as the card" question and waits for the answer dialog saying this. */
	private static void answer(String message) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.dialog(message);
	}

	private static Map<String, String> order(String phone) {
		return PayActions.orders.values().stream().filter(o -> phone.equals(o.get("hostNumber"))).findFirst().get();
	}

	@Test
	public void chargesTheChosenServerAmountAndShowsTheGatewaysRefusal() {
		open("13900001111");
		// Row 0 is the default amount; row 1 picks 50.
		assertEquals("20  送1元", AppHost.text(screen, R.id.nummanagerment_multichoose_tv_setname));
		screen.findViewById(R.id.nummanagerment_multichoose_vi_changeset).performClick();
		((ListView) screen.findViewById(R.id.nummanagerment_multichoose_lv_setlist)).performItemClick(null, 1, 1);
		assertEquals("50  送3元", AppHost.text(screen, R.id.nummanagerment_multichoose_tv_setname));
		confirm("12345678901234567", "123456789012345678");
		answer(screen.getString(R.string.shenzhouCardInfoWrongMsg));
		Map<String, String> order = order("13900001111");
		// The mobile card tab is the default. The order must record 50 both as "50" and as "50.0".
		assertEquals("1003", order.get("payChannelCode"));
		assertEquals("50", order.get("total_fee"));
		assertEquals("50.0", order.get("payMoney"));
		assertEquals("0", order.get("cardTypeCombine"));
		// The submit event carries the amount; no success event is sent, because the gateway
		// refused.
		assertTrue(ShadowMobclickAgent.sent("chargecomit chinaMobileChargeCard 50"));
		assertFalse(ShadowMobclickAgent.sent("chargesuccess"));
	}

	@Test
	public void checksTheCardLengthsPerOperatorAndAFailedOrder() {
		open("13900001112");
		// The card number is checked before the password: mobile needs 17 and 18 digits, Unicom 15
		// and 19, Telecom 19 and 18.
		confirm("1234567890123456", "123456789012345678");
		assertEquals("请输入17位移动充值卡号码", ShadowToast.getTextOfLatestToast());
		confirm("12345678901234567", "12345678901234567");
		assertEquals("请输入18位密码", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.chinauniconview).performClick();
		assertEquals("请输入15位联通充值卡号码", ((EditText) screen.findViewById(R.id.chargecardno)).getHint().toString());
		confirm("123456789012345", "123456789012345678");
		assertEquals("请输入19位密码", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.chinatelecomview).performClick();
		confirm("123456789012345678", "123456789012345678");
		assertEquals("请输入19位电信充值卡号码", ShadowToast.getTextOfLatestToast());
		// The changed password makes the order request fail, so no order is stored for this phone.
		AppHost.server.users.get("13900001112").put("password", "changed");
		confirm("1234567890123456789", "123456789012345678");
		answer(screen.getString(R.string.getOrderNoFailMsg));
		assertFalse(PayActions.orders.values().stream().anyMatch(o -> "13900001112".equals(o.get("hostNumber"))));
	}
}
