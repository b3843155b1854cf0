package com.calvovex.secondarynum.activity.conferencehistory.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.ConferenceHistoryActivity;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;
import com.calvovex.stub.DialActions;

/** The call history tab (the server's records of the user) and the missed-call tab beside it. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceHistoryTest {

	@Before
	public void setUp() {
		AppHost.setUp();
	}

	private static Map<String, Object> record(long id, String number, int type, String begin) {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("recordId", id);
		record.put("phoneNumber", number);
		record.put("meetingType", type);
		record.put("callDuration", "65");
		record.put("beginTime", begin);
		return record;
	}

	@Test
	public void historyShowsTheRecordsNewestFirstAndCallsBack() {
		AppHost.legacyUser("13900000721", null);
		AppHost.addContact("张三", "13800138000");
		List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
		records.add(record(1, "13700137000", 1, "2026-12-01 10:00:00"));
		records.add(record(2, "13800138000", 0, "2026-12-02 11:00:00"));
		DialActions.records.put("13900000721", records);
		ConferenceHistoryActivity screen = Robolectric.buildActivity(ConferenceHistoryActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.conference_his_list);
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2, 10));
		assertEquals("2026-12-02 11:00:00", list.getAdapter().getItem(0).toString().split("\\|")[2]);
		assertTrue(AppHost.show(screen).contains("  张三\n  2026-12-02 11:00:00\n  65\n"));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent call = AppHost.nextStarted();
		assertEquals(MainActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800138000|1", call.getStringExtra("number") + "|" + call.getIntExtra("method", 0));

		// 删除: the first press shows the check boxes, the next removes the checked records and reloads
		screen.findViewById(R.id.conference_his_btn_remove).performClick();
		assertTrue(AppHost.waitFor(() -> list.getChildAt(0).findViewById(R.id.removeHistCheck).isShown(), 5));
		list.getChildAt(0).findViewById(R.id.removeHistCheck).performClick();
		screen.findViewById(R.id.conference_his_btn_remove).performClick();
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 1, 10));
		assertEquals(1, DialActions.records.get("13900000721").size());
		assertEquals("13700137000", list.getAdapter().getItem(0).toString().split("\\|")[1]);
	}

	@Test
	public void aRecordWithoutANumberIgnoresTheTap() {
		AppHost.legacyUser("13900000723", null);
		List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
		records.add(record(1, "", 1, "2026-12-01 10:00:00"));
		DialActions.records.put("13900000723", records);
		ConferenceHistoryActivity screen = Robolectric.buildActivity(ConferenceHistoryActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.conference_his_list);
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1, 10));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(AppHost.nextStarted());
	}

	@Test
	public void emptyHistorySaysSo() {
		AppHost.legacyUser("13900000722", null);
		ConferenceHistoryActivity screen = Robolectric.buildActivity(ConferenceHistoryActivity.class).setup().get();
		assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.conference_his_tv_empty).isShown(), 10));
	}

	@Test
	public void mainScreenSwitchesToMissedCalls() {
		ConferenceHistoryMainActivity main = Robolectric.buildActivity(ConferenceHistoryMainActivity.class).setup().get();
		assertEquals("historyList", main.getTabHost().getCurrentTabTag());
		Intent history = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("historyList")).getContentAsIntent();
		assertNotNull(main.getPackageManager().resolveActivity(history, 0)); // the manifest declares it
		main.findViewById(R.id.conferencehistory_main_radio_1).performClick();
		assertEquals("lossList", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.conferencehistory_main_btn_return).performClick();
		assertTrue(main.isFinishing());
	}
}
