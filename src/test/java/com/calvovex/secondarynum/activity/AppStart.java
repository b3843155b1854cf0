package com.calvovex.secondarynum.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.taptwo.android.widget.ViewFlow;

import com.calvovex.secondarynum.activity.userguide.view.activity.UserGuideActivity;

/**
 * Starts the app: runs the launcher under Robolectric against the stub server, once as a first run
 * and once as a later run, and prints what each screen shows. README: the start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// setUp runs once, so the second launch finds the preferences the first one left. That is
		// what makes it a later run.
		AppHost.setUp();
		System.out.println("---- first run");
		launch();
		System.out.println("---- a later run");
		launch();
	}

	/** The launcher and the screens it leads to; returns the screen after the splash and the guide. */
	static Activity launch() throws Exception {
		PrefaceActivity preface = Robolectric.buildActivity(PrefaceActivity.class).setup().get();
		System.out.print(AppHost.show(preface));
		// The result of the wait is not checked. If the splash has not finished within 20 seconds,
		// nextStarted() may give null and start throws.
		AppHost.waitFor(preface::isFinishing, 20);
		Activity screen = AppHost.start(AppHost.nextStarted());
		System.out.print(AppHost.show(screen));
		if (screen instanceof UserGuideActivity) {
			ViewFlow pages = (ViewFlow) screen.findViewById(R.id.viewflow);
			Adapter adapter = pages.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				// Each adapter item is a resource id, which is printed by its entry name.
				pages.setSelection(i);
				System.out.println("  page " + (i + 1) + "/" + adapter.getCount() + ": "
						+ screen.getResources().getResourceEntryName((Integer) adapter.getItem(i)));
			}
			((UserGuideActivity) screen).onSkip(null);
			screen = AppHost.start(AppHost.nextStarted());
			System.out.print(AppHost.show(screen));
			for (Activity tab : AppHost.hostTabs((TabActivity) screen)) {
				// Each tab's dump is indented two more spaces under the tab screen's own dump.
				System.out.print(("  " + AppHost.show(tab)).replace("\n", "\n  ").trim() + "\n");
			}
		}
		return screen;
	}
}
