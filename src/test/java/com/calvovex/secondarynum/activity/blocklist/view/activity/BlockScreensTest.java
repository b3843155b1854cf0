package com.calvovex.secondarynum.activity.blocklist.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.Map;

import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.blacklist.view.activity.BlackListScreensTest;
import com.calvovex.secondarynum.activity.blocklist.controller.impl.BlockListNetConnector;
import com.calvovex.secondarynum.activity.blocklist.module.BlockLogItem;
import com.calvovex.secondarynum.activity.blocklist.module.BlockSettings;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.stub.DialActions;
import com.calvovex.util.HttpResultUtil;

/** The blocked-call log by type, the do-not-disturb settings and the block list connector. */
@RunWith(RobolectricTestRunner.class)
public class BlockScreensTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.setUp();
	}

	@Test
	public void logShowsTheCallsOfItsTypeAndDeletes() {
		String host = "13900000711";
		AppHost.login(host, "pass123");
		AppHost.addContact("张三", "13800138000");
		DialActions.callIn(host, 1, "13800138000");
		DialActions.callIn(host, 3, "13600136000");

		Intent intent = new Intent(app, BlockListActivity.class).putExtra("BlockType", 1);
		BlockListActivity blocked = Robolectric.buildActivity(BlockListActivity.class, intent).setup().get();
		assertTrue(BlackListScreensTest.rows(blocked, 1).startsWith("  张三\n  " + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		ListView list = (ListView) blocked.findViewById(R.id.blocklist_loglist_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> DialActions.callIns.get(host).size() == 1, 10));
		assertTrue(AppHost.waitFor(() -> list.getRootView().findViewWithTag("blankVi").isShown(), 10));

		BlockListActivity missed = Robolectric.buildActivity(BlockListActivity.class).setup().get();
		assertTrue(BlackListScreensTest.rows(missed, 1).contains("未知\n"));
	}

	@Test
	public void settingsLoadChangeAndSave() {
		String host = "13900000712";
		AppHost.login(host, "pass123");
		BlockListMainActivity screen = Robolectric.buildActivity(BlockListMainActivity.class).setup().get();
		assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.blocklist_settings_btn_save).isEnabled(), 10));
		assertTrue(AppHost.show(screen).contains("[22:00]\n  结束时间\n  [08:00]"));

		((CheckBox) screen.findViewById(R.id.blocklist_settings_cb_enable)).setChecked(true);
		screen.findViewById(R.id.blocklist_settings_tv_endtime).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestDialog();
		picker.updateTime(7, 5);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.show(screen).contains("[07:05]"));
		screen.findViewById(R.id.blocklist_settings_btn_save).performClick();
		AppHost.toast("设置成功");
		Map<String, String> user = AppHost.server.users.get(host);
		assertEquals("true|22:00|07:05", user.get("blockEnable") + "|" + user.get("blockStartTime") + "|" + user.get("blockEndTime"));

		// without the server the screen says so and cannot save
		user.put("password", "changed");
		BlockListMainActivity offline = Robolectric.buildActivity(BlockListMainActivity.class).setup().get();
		AppHost.toast("网络连接失败,请检查网络.");
		assertFalse(offline.findViewById(R.id.blocklist_settings_btn_save).isEnabled());
	}

	@Test
	public void connectorParsesTheResultText() {
		String host = "13900000713";
		AppHost.login(host, "pass123");
		DialActions.callIn(host, 1, "13800138000");
		DialActions.callIn(host, 1, "95013");
		BlockListNetConnector connector = new BlockListNetConnector();
		List<BlockLogItem> items = connector.getBlockList(1);
		assertEquals(2, items.size());
		BlockLogItem item = items.get(1);
		assertEquals(DialActions.callIns.get(host).get(1)[0], String.valueOf(item.getID()));
		assertEquals("1|95013", item.getBlockType() + "|" + item.getPhoneNumber());
		assertTrue(Math.abs(item.getDatetime().getTime() - System.currentTimeMillis()) < 60000);
		assertTrue(connector.getBlockList(3).isEmpty());

		BlockSettings settings = connector.getBlockSettings();
		assertFalse(settings.isEnable());
		assertTrue(connector.removeBlockList(1, items.subList(0, 1)));
		assertEquals(1, connector.getBlockList(1).size());

		// a refused password gives code:1 and result=1
		SecUser wrong = UserManager.getInstance().getUserNow();
		wrong.setPassword("wrong");
		UserManager.getInstance().setUserNow(wrong);
		assertNull(connector.getBlockList(1));
		assertNull(connector.getBlockSettings());
		assertFalse(connector.setBlockSettings(settings));
		assertFalse(connector.removeBlockList(1, null));
		// a reply without "key:value" pieces gives no values, not an exception
		assertTrue(HttpResultUtil.getResultMap("result=1").isEmpty());
	}
}
