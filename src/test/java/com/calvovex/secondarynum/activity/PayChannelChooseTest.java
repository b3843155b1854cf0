package com.calvovex.secondarynum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Map;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import com.calvovex.alipayPlugin.Products;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;
import com.calvovex.secondarynum.activity.payment.view.activity.ChargeExchangeActivity;
import com.calvovex.secondarynum.activity.payment.view.activity.ChinamobilePayActivity;
import com.calvovex.secondarynum.activity.payment.view.activity.PhoneChargeCardActivity;
import com.calvovex.stub.PayActions;

/** Recharge: the amounts, the channels and their unpaid answers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class PayChannelChooseTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		ShadowMobclickAgent.events.clear();
	}

	/**
	 * Waits up to 10 when the server amounts are expected. Otherwise it waits 1 and expects the
	 * private productsList to still be null.
	 */
	private static PayChannelChoose open(boolean serverAmounts) throws Exception {
		PayChannelChoose screen = Robolectric.buildActivity(PayChannelChoose.class, new Intent().putExtra("from", 1)).setup()
				.get();
		Field amounts = PayChannelChoose.class.getDeclaredField("productsList");
		amounts.setAccessible(true);
		assertEquals(serverAmounts, AppHost.waitFor(() -> {
			try {
				return amounts.get(screen) != null;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}, serverAmounts ? 10 : 1));
		return screen;
	}

	/** Taps the channel and gives the amount list of its dialog. */
	private static ListView amounts(PayChannelChoose screen, int channel) {
		screen.findViewById(channel).performClick();
		// Every amount channel shows its amounts in a dialog under the same list id.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alipay_list);
	}

	private static String label(ListView amounts, int position) {
		return ((Products) amounts.getItemAtPosition(position)).getPrice();
	}

	private static void noSuccess() {
		// Both spellings are checked, so no success event of either form slips through.
		assertFalse(ShadowMobclickAgent.sent("chargeSuccess"));
		assertFalse(ShadowMobclickAgent.sent("chargesuccess"));
	}

	@Test
	public void alipayChargesTheChosenServerAmountAndShowsTheUnpaidAnswer() throws Exception {
		AppHost.login("13900001101", "pass123");
		PayChannelChoose screen = open(true);
		ListView amounts = amounts(screen, R.id.alipayChargeArea);
		assertEquals(PayActions.products.size(), amounts.getCount());
		assertEquals("50", label(amounts, 1));
		amounts.performItemClick(null, 1, 1);
		// Alipay does not complete here, so the cancel answer shows and a failure event is sent.
		AppHost.dialog(screen.getString(R.string.aliCancel));
		Map<String, String> order = PayActions.orders.values().stream()
				.filter(o -> "13900001101".equals(o.get("telephone"))).findFirst().get();
		assertEquals("50", order.get("totalFee"));
		// Events take the form "name channel price", and the price is the server's "50" as it
		// stands.
		assertTrue(ShadowMobclickAgent.sent("chargecomit alipay 50"));
		assertTrue(ShadowMobclickAgent.sent("chargeFaied"));
		noSuccess();
	}

	@Test
	public void withoutServerAmountsTenpayAndUnionPayChargeTheLocalAmountUnpaid() throws Exception {
		AppHost.login("13900001102", "pass123");
		// This address refuses connections. Without server amounts there are six local amounts,
		// and each label is its price with one decimal plus the currency label.
		InterfaceConfig.SERVER_BASE = "http://127.0.0.1:1/MCSSECNUM/";
		PayChannelChoose screen = open(false);
		ListView amounts = amounts(screen, R.id.tenPayChargeArea);
		assertEquals(6, amounts.getCount());
		assertEquals("30.0" + screen.getString(R.string.yuanLabel), label(amounts, 1));
		amounts.performItemClick(null, 1, 1);
		assertTrue(AppHost.waitFor(() -> ShadowMobclickAgent.sent("chargeFaied"), 10));
		assertTrue(ShadowMobclickAgent.sent("chargecomit tenpay 30.0"));

		amounts(screen, R.id.UnionPayChargeArea).performItemClick(null, 2, 2);
		assertTrue(ShadowMobclickAgent.sent("chargecomit unionpay 50.0"));
		// UnionPay starts no screen here.
		assertNull(AppHost.nextStarted());
		noSuccess();
	}

	@Test
	public void alipayWithoutAnOrderSaysTheConnectionIsLost() throws Exception {
		AppHost.login("13900001103", "pass123");
		PayChannelChoose screen = open(true);
		// Changing the password on the server makes the order request fail, which shows the
		// connection-lost toast.
		AppHost.server.users.get("13900001103").put("password", "changed");
		amounts(screen, R.id.alipayChargeArea).performItemClick(null, 0, 0);
		AppHost.toast(screen.getString(R.string.common_connectionlost));
		assertTrue(ShadowMobclickAgent.sent("chargeFaied"));
		noSuccess();
	}

	@Test
	public void theOtherChannelsOpenTheirScreensOrSendTheOrderSms() throws Exception {
		AppHost.login("13900001104", "pass123");
		PayChannelChoose screen = open(true);
		screen.findViewById(R.id.chinaMobileChargeArea).performClick();
		assertEquals(PhoneChargeCardActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		screen.findViewById(R.id.exchangeChargeArea).performClick();
		assertEquals(ChargeExchangeActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		screen.findViewById(R.id.chinaMobileComboArea).performClick();
		Intent combo = AppHost.nextStarted();
		assertEquals(ChinamobilePayActivity.class.getName(), combo.getComponent().getClassName());

		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ChinamobilePayActivity comboScreen = AppHost.start(combo);
		comboScreen.findViewById(R.id.comboPayBtn).performClick();
		assertEquals("1065800883276", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("01", sms.getLastSentTextMessageParams().getText());
		assertTrue(comboScreen.isFinishing());

		screen.findViewById(R.id.chinaMobile5Area).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.firstBtn).performClick();
		assertEquals("10658008103276", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("100", sms.getLastSentTextMessageParams().getText());

		screen.findViewById(R.id.pnrPayChargeArea).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.firstBtn).performClick();
		// The dialog's first button only closes it.
		assertFalse(dialog.isShowing());

		screen.goBack();
		Intent main = AppHost.nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Going back returns to the main screen with CLEAR_TOP set.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
