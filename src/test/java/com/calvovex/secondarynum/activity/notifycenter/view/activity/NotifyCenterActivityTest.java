package com.calvovex.secondarynum.activity.notifycenter.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.notifycenter.controller.NotifyManager;
import com.calvovex.stub.ReservedActions;

/** Notices: a new one sets the unread flag once; the notice list shows them and clears it. */
@RunWith(RobolectricTestRunner.class)
public class NotifyCenterActivityTest {

	@Test
	public void newNoticeSetsUnreadAndTheListClearsIt() {
		// hasNewSecNotify reports a new notice only once; it reads false on the second call until
		// another notice is posted.
		Application app = AppHost.setUp();
		ReservedActions.post("系统维护", "今晚22点维护");
		assertTrue(NotifyManager.hasNewSecNotify(app));
		assertFalse(NotifyManager.hasNewSecNotify(app));
		ReservedActions.post("新功能", "预约通话上线");
		assertTrue(NotifyManager.hasNewSecNotify(app));
		assertTrue(NotifyManager.hasNotReadNotify(app));

		NotifyCenterActivity screen = Robolectric.buildActivity(NotifyCenterActivity.class).setup().get();
		// Opening the notice list clears the unread flag even before its list has loaded.
		assertFalse(NotifyManager.hasNotReadNotify(app));
		ListView list = (ListView) screen.getWindow().getDecorView().findViewWithTag("dataLv");
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() >= 2 && list.isShown(), 10));
		String shown = AppHost.show(screen);
		// Notice 0 is the one posted first. The newer notice must appear above it, and the older
		// one's time and content follow on lines indented by two spaces.
		String time = ReservedActions.notices.get(0).get("creatTime");
		int newest = shown.indexOf("新功能\n");
		assertTrue(shown, newest >= 0 && newest < shown.indexOf("系统维护\n  " + time + "\n  今晚22点维护"));
	}
}
