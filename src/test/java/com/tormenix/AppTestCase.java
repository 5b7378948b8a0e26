/*
 * Base for the Robolectric screen tests. A StubServer is started once per test class, and before
 * each test the device gets a fixed ANDROID_ID with the phone-state permission withheld.
 * Subclasses drive the app through the helpers: menu and tap start a flow from the main menu,
 * nextStarted or next pick up the Intent the app launched and build the target Activity, and
 * waitUntil pumps the main looper while the server replies from other threads. loggedIn writes
 * what a login writes, so flows can begin past the login screen.
 */
package com.tormenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Written as the secure ANDROID_ID before every test, so the id the app reads is the same in
	 * each run.
	 */
	protected static final String DEVICE_ID = "5f3c2a9b7e1d4c60";
	/**
	 * Set once in startServer and shared by every test of the class; subclasses reach its seeds
	 * and services through it.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
	}

	/** A device as Android 10 and later present it: the telephony id is refused to the app. */
	@Before
	public void setUpDevice() {
		// Set per test, before any screen is built, so the app's first id lookup already finds
		// this value.
		Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
		shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
	}

	/**
	 * The Robolectric application, used as the Context for preferences, settings, system services
	 * and Intents.
	 */
	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (its clock 100 ms a step) until the condition holds; the server answers on other threads. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// A wall-clock limit of 20 s, separate from the looper's simulated clock, so a condition
		// that never holds fails instead of hanging the run.
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked before the first idle, so one that already holds returns
		// without advancing the looper.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// idleFor advances the simulated clock, so delayed main-thread messages such as
			// postDelayed callbacks run too, not only those already due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// A short real sleep lets the server's threads deliver replies, which the next idle
			// then runs on the main thread.
			Thread.sleep(20);
		}
	}

	/** Waits for the next Activity the app starts (permission requests aside) and returns its Intent. */
	protected static Intent nextStarted() throws Exception {
		// One-slot array so the anonymous Callable can hand the found Intent back out.
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = startedScreen();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** The next Activity started so far, or null; the system's permission requests are skipped. */
	protected static Intent startedScreen() {
		Intent intent;
		// getNextStartedActivity removes each Intent as it returns it; Intents with no component
		// are dropped and the loop reads on, and null means none is pending.
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (intent != null && intent.getComponent() == null);
		return intent;
	}

	/** Opens the screen the way Android would for this Intent. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Fails with an assertion instead of a NullPointerException when nothing was started.
		assertNotNull(intent);
		// setClass overwrites the Intent's component, so the given class is built whatever the
		// Intent named; setup takes the Activity through create, start, post-create, resume and
		// visible.
		return Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().get();
	}

	/** The next screen the app starts, opened; it must be of the given class. */
	protected static <T extends Activity> T next(Class<T> screen) throws Exception {
		Intent intent = nextStarted();
		// The started component is checked first, because open would build the requested class
		// anyway.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** The main menu, as after a login or, for a guest, after Skip. */
	protected static MainMenuActivity menu(boolean guest) {
		// Only the isSkip extra is set, so the menu is built from that one flag.
		return open(MainMenuActivity.class, new Intent().putExtra("isSkip", guest));
	}

	/** Taps the main menu's entry with this label. */
	protected static void tap(MainMenuActivity menu, String label) {
		ListView list = (ListView) menu.findViewById(R.id.menu_list);
		for (int i = 0; i < list.getCount(); i++) {
			// Matched with equals against each adapter item, so the items must be the label
			// strings themselves.
			if (label.equals(list.getItemAtPosition(i))) {
				// A null view is passed; the listener receives position i and id i.
				list.performItemClick(null, i, i);
				// idle runs what the click posted, so an Activity it starts is recorded before
				// this returns.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no item matched, for example when a menu lacks that entry.
		throw new AssertionError("no menu entry " + label);
	}

	protected static String text(View root, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView, and
		// NullPointerException if no such view exists.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		// Searched from the window's decor view, so views outside the content layout are found
		// too.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Stores what a successful login stores, as MainActivity does. */
	protected static void loggedIn(String user, String password, String compmasterid) {
		// commit writes at once, so the next Activity built in the same test reads these values.
		context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
				.putString("nameKey", user).putString("passwordKey", password)
				.putString("compmasterid", compmasterid).commit();
	}
}
