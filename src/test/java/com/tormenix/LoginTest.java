/*
 * Exercises MainActivity's login form. login fills the user and password fields and clicks the
 * submit button, and waitForMessage waits for the error line to read exactly a given text.
 * Successful logins are checked through the started MainMenuActivity Intent, the "MyPrefs"
 * preferences, the server's logged-in devices and the local Userinfo table. Failed ones are
 * checked through the error messages, up to the block after repeated wrong passwords.
 */
package com.tormenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.database.Userinfo;
import com.database.UserinfoDataSource;

import org.junit.Test;

import java.util.concurrent.Callable;

public class LoginTest extends AppTestCase {

	private static void login(MainActivity screen, String user, String password) {
		((EditText) screen.findViewById(R.id.loginuserid_1)).setText(user);
		((EditText) screen.findViewById(R.id.login_password)).setText(password);
		screen.findViewById(R.id.button1).performClick();
	}

	private static void waitForMessage(final MainActivity screen, final String message) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Compares the whole text, so an awaited message matches only when nothing else is
				// shown with it.
				return ((TextView) screen.findViewById(R.id.login_error)).getText().toString().equals(message);
			}
		});
	}

	@Test
	public void rightCredentialsAreStoredReportedAndOpenTheMenu() throws Exception {
		MainActivity screen = open(MainActivity.class, new Intent());
		login(screen, "sunrise", "Sunrise@123");
		Intent menu = nextStarted();

		assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
		// The default of true makes this fail if the extra is missing, instead of passing by
		// default.
		assertFalse(menu.getBooleanExtra("isSkip", true));
		SharedPreferences prefs = context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		assertEquals("sunrise", prefs.getString("nameKey", null));
		assertTrue(prefs.contains("passwordKey"));
		// A passwordKey entry exists, but the typed password must not appear in plain form
		// anywhere in the preferences.
		assertFalse(prefs.getAll().toString().contains("Sunrise@123"));
		assertEquals("CM1001", prefs.getString("compmasterid", null));
		assertTrue(prefs.getString("portfolioList", "").contains("N3PB0PTC0020"));
		assertTrue(server.core.loggedInDevices.containsValue("sunrise"));
		UserinfoDataSource users = new UserinfoDataSource(context());
		users.open();
		assertEquals("CM1001", users.getUser("sunrise").get(0).getCompmasterid());
	}

	@Test
	public void aReturningUsersStoredRowTakesTheCompanyTheServerNowGives() throws Exception {
		UserinfoDataSource users = new UserinfoDataSource(context());
		users.open();
		Userinfo old = new Userinfo();
		old.setUserid("sunrise");
		// Stored with an older company id so the test can see the login overwrite it.
		old.setCompmasterid("CM0999");
		users.createUser(old);

		MainActivity screen = open(MainActivity.class, new Intent());
		login(screen, "sunrise", "Sunrise@123");
		assertEquals(MainMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
		// A single row after login shows that the existing user was updated, not added again.
		assertEquals(1, users.getAllUser().size());
		assertEquals("CM1001", users.getUser("sunrise").get(0).getCompmasterid());
	}

	@Test
	public void wrongInputShowsTheMessagesAndRepeatedFailuresBlockTheUser() throws Exception {
		MainActivity screen = open(MainActivity.class, new Intent());
		login(screen, "", "x");
		waitForMessage(screen, "Please enter username to login");
		login(screen, "gridco", "");
		waitForMessage(screen, "Please enter password to login");

		// Three wrong passwords in a row move the message from invalid, to last chance, to
		// blocked.
		login(screen, "gridco", "wrong");
		waitForMessage(screen, "Invalid userId or password");
		login(screen, "gridco", "wrong");
		waitForMessage(screen, "This is your last chance");
		login(screen, "gridco", "wrong");
		waitForMessage(screen, "Your account has been blocked");
		login(screen, "gridco", "Gridco@123");
		// The right password then clears the message first, but the result is still blocked, so a
		// blocked account stays blocked even with correct credentials.
		waitForMessage(screen, "");
		waitForMessage(screen, "Your account has been blocked");
	}

	@Test
	public void skipOpensTheMenuAsGuestAndStoredCredentialsSkipTheForm() throws Exception {
		MainActivity screen = open(MainActivity.class, new Intent());
		screen.findViewById(R.id.button_skip).performClick();
		Intent guest = nextStarted();
		assertEquals(MainMenuActivity.class.getName(), guest.getComponent().getClassName());
		// The default of false means the extra must be present and set to true.
		assertTrue(guest.getBooleanExtra("isSkip", false));

		// With credentials already stored, opening MainActivity goes straight to the menu and
		// finishes itself without any click.
		loggedIn("sunrise", "Sunrise@123", "CM1001");
		screen = open(MainActivity.class, new Intent());
		Intent member = nextStarted();
		assertEquals(MainMenuActivity.class.getName(), member.getComponent().getClassName());
		assertFalse(member.getBooleanExtra("isSkip", true));
		assertTrue(screen.isFinishing());
	}
}
