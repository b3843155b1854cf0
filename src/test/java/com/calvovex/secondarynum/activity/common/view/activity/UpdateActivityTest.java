package com.calvovex.secondarynum.activity.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.calvovex.secondarynum.activity.AppHost;
import com.calvovex.secondarynum.activity.R;
import com.calvovex.secondarynum.activity.usercontrol.view.task.CheckUpdateTask;
import com.calvovex.secondarynum.activity.usercontrol.view.task.UpdateCheckedTask;
import com.calvovex.stub.AccountActions;
import com.calvovex.util.FileUtil;
import com.calvovex.util.PreferenceUtil;

/** The update check and the update screen; the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

	private Activity host;
	private Intent started;

	@Before
	public void setUp() {
		AppHost.setUp();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// The server offers version 2; tearDown puts back 1 since the field is static and shared
		// by other tests.
		AccountActions.latestVersion = 2;
	}

	@After
	public void tearDown() {
		AccountActions.latestVersion = 1;
	}

	/**
	 * Keeps the intent for the asserts and returns whether there was one, so it can be waited on.
	 */
	private boolean started() {
		return (started = AppHost.nextStarted()) != null;
	}

	@Test
	public void offersTheNewerVersionAndDownloadsIt() throws Exception {
		new UpdateCheckedTask(host, false).execute();
		assertTrue(AppHost.waitFor(this::started, 10));
		UpdateActivity screen = AppHost.start(started);
		// The screen shows the server's version name.
		assertEquals("1.1", ((TextView) screen.findViewById(R.id.update_tv_versionname)).getText().toString());

		screen.findViewById(R.id.update_btn_update).performClick();
		// Pressing update records the offered version number, which keeps the later check quiet.
		assertEquals(2, new PreferenceUtil(screen).getInt("versionNumber", 0));
		assertTrue(AppHost.waitFor(this::started, 10));
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The view intent points at the downloaded file, whose bytes are the stub's package.
		assertEquals("PK secondnum versionCode=2", new String(Files.readAllBytes(new File(started.getData().getPath()).toPath())));

		// the same version is not offered again unasked
		AsyncTask<?, ?, ?> again = new UpdateCheckedTask(host, false).execute();
		// Nothing started cannot be waited for, so wait until the task has finished, then check.
		assertTrue(AppHost.waitFor(() -> again.getStatus() == AsyncTask.Status.FINISHED, 10));
		assertNull(AppHost.nextStarted());
	}

	@Test
	public void cancelledOrNothingNewer() throws Exception {
		new CheckUpdateTask(host, true).execute();
		assertTrue(AppHost.waitFor(this::started, 10));
		UpdateActivity screen = AppHost.start(started);
		screen.findViewById(R.id.update_btn_cancel).performClick();
		assertTrue(screen.isFinishing());
		// Cancelling leaves the stored version code at "1".
		assertEquals("1", new PreferenceUtil(screen).getString("versionCode"));

		// The latest version now equals the installed one, so the check only shows a toast.
		AccountActions.latestVersion = 1;
		new CheckUpdateTask(host, true).execute();
		AppHost.toast("当前已经是最新版本，无需更新。");
	}

	@Test
	public void webPageShowsTheSavedCopyOrTheAssetThenTheSitePage() throws Exception {
		Intent intent = new Intent(host, WebViewActivity.class).putExtra("title", "使用帮助").putExtra("webName", "operation.html");
		WebViewActivity screen = AppHost.start(intent);
		WebView web = screen.findViewById(R.id.guideContent);
		// The first open loads the bundled asset.
		assertEquals("file:///android_asset/operation.html", shadowOf(web).getLastLoadedUrl());
		// The page fetched from the site arrives later and is loaded as data.
		assertTrue(AppHost.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10));
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("使用帮助"));
		// The fetched page is also saved to a file under the same name.
		assertEquals(page, FileUtil.readFileData(screen, "operation.html"));

		WebView again = ((WebViewActivity) AppHost.start(intent)).findViewById(R.id.guideContent);
		// A second open shows the saved copy directly and never loads the asset URL.
		assertNull(shadowOf(again).getLastLoadedUrl());
		assertEquals(page, shadowOf(again).getLastLoadDataWithBaseURL().data);
	}
}
