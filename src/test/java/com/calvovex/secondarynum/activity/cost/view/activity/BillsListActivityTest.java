package com.calvovex.secondarynum.activity.cost.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.stub.PayActions;

/** The bill list: the user's bills, none, or a lost connection. */
@RunWith(RobolectricTestRunner.class)
public class BillsListActivityTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/**
	 * The panels carry tags, so they are looked up from the content root.
	 */
	private static View tagged(BillsListActivity screen, String tag) {
		return screen.findViewById(android.R.id.content).findViewWithTag(tag);
	}

	/** Opens the list and waits until the loading is over (one of the three panels shows). */
	private static BillsListActivity open() {
		BillsListActivity screen = Robolectric.buildActivity(BillsListActivity.class).setup().get();
		// && binds tighter than ||: the list or blank panel ends the wait on its own, the
		// lost-connection panel only once its toast is out.
		assertTrue(AppHost.waitFor(() -> tagged(screen, "listVi").getVisibility() == View.VISIBLE
				|| tagged(screen, "blankVi").getVisibility() == View.VISIBLE
				|| tagged(screen, "connectLostVi").getVisibility() == View.VISIBLE
						&& ShadowToast.getTextOfLatestToast() != null, 10));
		return screen;
	}

	@Test
	public void showsTheUsersBills() {
		AppHost.login("13900001121", "pass123");
		Map<String, String> bill = new LinkedHashMap<String, String>();
		bill.put("amount", "30.00");
		bill.put("dateTime", "2026-12-01 10:00:00");
		bill.put("type", "支付宝充值");
		List<Map<String, String>> bills = new ArrayList<Map<String, String>>();
		bills.add(bill);
		// Bills are keyed by the user's number.
		PayActions.bills.put("13900001121", bills);
		BillsListActivity screen = open();
		ListView list = (ListView) tagged(screen, "dataLv");
		assertEquals(View.VISIBLE, tagged(screen, "listVi").getVisibility());
		assertEquals(1, list.getCount());
		// The row is built straight from the adapter, so layout is not needed.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("30.00", ((TextView) row.findViewById(R.id.cost_billslist_tv_amount)).getText().toString());
		assertEquals("2026-12-01 10:00:00", ((TextView) row.findViewById(R.id.cost_billslist_tv_datetime)).getText().toString());
		assertEquals("支付宝充值", ((TextView) row.findViewById(R.id.cost_billslist_tv_type)).getText().toString());
	}

	@Test
	public void showsNoBillsOrTheLostConnection() {
		AppHost.login("13900001122", "pass123");
		assertEquals(View.VISIBLE, tagged(open(), "blankVi").getVisibility());
		// The server now refuses the app's stored password, so the next load fails.
		AppHost.server.users.get("13900001122").put("password", "changed");
		BillsListActivity screen = open();
		assertEquals(View.VISIBLE, tagged(screen, "connectLostVi").getVisibility());
		assertEquals("网络连接失败,请检查网络.", ShadowToast.getTextOfLatestToast());
	}
}
