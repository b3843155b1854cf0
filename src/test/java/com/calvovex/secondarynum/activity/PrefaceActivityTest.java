package com.calvovex.secondarynum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.main.view.activity.MainActivity;
import com.calvovex.secondarynum.activity.preface.manager.PrefaceManager;
import com.calvovex.secondarynum.activity.userguide.view.activity.UserGuideActivity;
import com.pririra.android.util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class PrefaceActivityTest {

	private Intent startApp() {
		PrefaceActivity preface = Robolectric.buildActivity(PrefaceActivity.class).setup().get();
		String tip = ((TextView) preface.findViewById(R.id.preface_tv_tip)).getText().toString();
		assertTrue(tip, Arrays.asList(PrefaceManager.tips).contains(tip));
		// The preface closes by itself after its tip; 20 is the wait limit.
		assertTrue(AppHost.waitFor(preface::isFinishing, 20));
		return AppHost.nextStarted();
	}

	@Test
	public void firstRunOpensTheGuideAndLaterRunsTheMainScreen() {
		AppHost.setUp();
		// The visit count is taken before startup, so the growth below comes from this run.
		int visits = AppHost.server.visits.size();
		Intent first = startApp();
		// The first run goes to the guide with "from" set to 1. The second run skips it and opens
		// the main screen.
		assertEquals(UserGuideActivity.class.getName(), first.getComponent().getClassName());
		assertEquals(1, first.getIntExtra("from", 0));
		// the startup told the server about this device and kept the stub's address
		assertTrue(AppHost.waitFor(() -> AppHost.server.visits.size() > visits, 10));
		assertTrue(InterfaceConfig.SERVER_BASE.startsWith(AppHost.server.base()));
		// The share text is stored during startup.
		assertTrue(new PreferenceUtil(org.robolectric.RuntimeEnvironment.getApplication()).getString("share_text").contains("第二号码"));

		assertEquals(MainActivity.class.getName(), startApp().getComponent().getClassName());
	}
}
