package com.calvovex.secondarynum.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.calvovex.meeting.commons.UserInfo;
import com.calvovex.meeting.conference.ConferenceInfo;
import com.calvovex.meeting.server.InterfaceConfig;
import com.calvovex.secondarynum.activity.dial.controller.ContactManager;
import com.calvovex.secondarynum.activity.usercontrol.controller.UserManager;
import com.calvovex.secondarynum.activity.usercontrol.module.SecUser;
import com.calvovex.stub.AccountActions;
import com.calvovex.stub.ContactsProviderStub;
import com.calvovex.stub.PayActions;
import com.calvovex.stub.StubServer;
import com.pririra.android.util.PreferenceUtil;

/**
 * The app's host under Robolectric: points the app at the stub server on 127.0.0.1, registers the
 * contacts provider stand-in, starts screens the way the app starts them and tells what they show.
 */
public final class AppHost {

	public static StubServer server;

	private AppHost() {
	}

	public static Application setUp() {
		Application app = RuntimeEnvironment.getApplication();
		server = StubServer.get();
		InterfaceConfig.SERVER_BASE = server.base() + "MCSSECNUM/";
		InterfaceConfig.SERVER_NAME = "127.0.0.1";
		InterfaceConfig.SMS_SERVER = "127.0.0.1";
		InterfaceConfig.WEBSITE_BASE = server.base() + "site/";
		InterfaceConfig.PAYCENTER_BASE = server.base() + "payCenter/";
		InterfaceConfig.SHENZHOUPAY_SERVER = server.base() + PayActions.CARD_GATEWAY.substring(1) + "?";
		// a server setting that UserManager.changeServerSettings leaves alone keeps the stub's address
		new PreferenceUtil(app).setPreference("serverSettings", 2);
		Robolectric.setupContentProvider(ContactsProviderStub.class, "com.android.contacts");
		// UserManager's singleton outlives the test that made it: give it this test's application
		try {
			Field instance = UserManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, new UserManager(app));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// ContactManager's caches of the address book outlive it too: let them load this test's contacts
		ContactManager.listSaveContact = null;
		ContactManager.savedContactList = null;
		return app;
	}

	/**
	 * Logs in as the app does (UserManager.login, then its getUserInfo), after putting the user in
	 * the stub server's store if the number is new there; waits for the saved user info.
	 */
	public static SecUser login(String phone, String password) {
		server.users.putIfAbsent(phone, AccountActions.newUser(phone, password));
		SecUser user = new SecUser();
		user.setAlias(phone);
		user.setPassword(password);
		UserManager manager = new UserManager(RuntimeEnvironment.getApplication());
		if (!"0".equals(manager.login(user)) || !waitFor(() -> manager.getUserInfoNow() != null, 10)) {
			throw new IllegalStateException("login failed: " + phone);
		}
		return user;
	}

	/** A user of the stub server, and the same user logged in on the older screens' side. */
	public static Map<String, String> legacyUser(String phone, String bindNumber) {
		Map<String, String> u = AccountActions.newUser(phone, "abc123");
		if (bindNumber != null) {
			u.put("bindNumber", bindNumber);
			u.put("bindNumberStatus", "0");
		}
		server.users.put(phone, u);
		UserInfo info = UserInfo.getInstance(RuntimeEnvironment.getApplication());
		info.setPhoneno(phone);
		info.setPassword("abc123");
		info.setQuitHint(false);
		ConferenceInfo.getDefaultConference().setHost(info);
		return u;
	}

	/** Puts a contact with one phone number into the address book. */
	public static void addContact(String name, String phone) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues account = new ContentValues();
		account.putNull("account_name");
		Uri raw = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, account);
		String[][] rows = { { StructuredName.CONTENT_ITEM_TYPE, name }, { Phone.CONTENT_ITEM_TYPE, phone } };
		for (String[] row : rows) {
			ContentValues values = new ContentValues();
			values.put("raw_contact_id", Long.parseLong(raw.getLastPathSegment()));
			values.put("mimetype", row[0]);
			values.put("data1", row[1]);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);
		}
	}

	/** Runs the main looper until the condition holds; false after the given seconds. */
	public static boolean waitFor(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return false;
	}

	/** The intent of the screen the app started last, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A call of the stub server that a test holds; see {@link #hold}. */
	public static final class Held {
		private final CountDownLatch gate = new CountDownLatch(1);
		private volatile boolean answered;

		/** Lets the server answer the call. */
		public void release() {
			gate.countDown();
		}

		/** Whether the server has answered the call. */
		public boolean answered() {
			return answered;
		}
	}

	/**
	 * Holds the stub server's answer to the next call of the action until the test releases it (at
	 * most 5 s), then answers with the given text, or as the server does when it is null. A screen
	 * that makes the call on the main thread comes back only once the hold has timed out.
	 */
	public static Held hold(String controller, String action, String answer) {
		StubServer.Action real = server.action(controller, action);
		Held held = new Held();
		server.on(controller, action, p -> {
			server.on(controller, action, real);
			try {
				held.gate.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			held.answered = true;
			return answer != null ? answer : real.answer(p);
		});
		return held;
	}

	/** Creates, starts and shows the screen the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Starts the screens of a TabActivity's tabs (tags "0", "1", ...), which Robolectric's TabHost
	 * does not start itself, and keeps the current one in step with the tab shown.
	 */
	public static Activity[] hostTabs(TabActivity main) throws ClassNotFoundException {
		List<Activity> pages = new ArrayList<Activity>();
		for (TabHost.TabSpec spec; (spec = shadowOf(main.getTabHost()).getSpecByTag(String.valueOf(pages.size()))) != null;) {
			pages.add(start(shadowOf(spec).getContentAsIntent()));
		}
		shadowOf(main).setCurrentActivity(pages.get(0));
		main.getTabHost().setOnTabChangedListener(tag -> shadowOf(main).setCurrentActivity(pages.get(Integer.parseInt(tag))));
		return pages.toArray(new Activity[0]);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for a dialog with this message and returns it. */
	public static AlertDialog dialog(String message) {
		assertTrue(message, waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the dialog; the dialog posts the click to the main looper. */
	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		waitFor(() -> true, 1);
	}

	/** Waits for a toast with this text. */
	public static void toast(String text) {
		assertTrue(text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10));
	}

	/** What the screen shows: its visible texts, one line each, fields and buttons in brackets. */
	public static String show(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
		show(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void show(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
					: String.valueOf(text.getHint());
			if (shown.length() > 0) {
				out.append(view.isClickable() || view instanceof EditText ? "  [" + shown + "]\n" : "  " + shown + "\n");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				show(group.getChildAt(i), out);
			}
		}
	}
}
