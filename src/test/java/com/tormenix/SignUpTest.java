/*
 * Checks the sign-up path from start to finish. Main routes by the stored registration row and the
 * device's ANDROID_ID. UserRegistration validates its form and reports a refused sign-up.
 * RegistrationConfirmation checks the OTP before it writes the row. The helpers type into the
 * form's EditText fields and click submit; signUp then takes the Intent the app started, and
 * otpSentTo reads the code back from the last message in server.outbox.
 */
package com.tormenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.database.UserRegistrationDataSource;
import com.database.Userregistration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

public class SignUpTest extends AppTestCase {

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static List<Userregistration> storedRegistrations() {
		// A new source is made and opened on every call, so each read shows what the app has
		// written up to that point.
		UserRegistrationDataSource rows = new UserRegistrationDataSource(context());
		rows.open();
		return rows.getUserRegistration();
	}

	/** Fills in the sign-up form with this first name and mobile number and submits it. */
	private static UserRegistration submit(String firstname, String mobile) {
		// Only first name and mobile vary; the other three fields always get valid values, so a
		// test can make the first name alone fail. The screen is returned so the caller can
		// inspect its dialog and error texts after the click.
		UserRegistration screen = open(UserRegistration.class, new Intent());
		type(screen, R.id.firstname, firstname);
		type(screen, R.id.lastname, "Verma");
		type(screen, R.id.companyname, "Sunrise Steels Ltd");
		type(screen, R.id.mobile, mobile);
		type(screen, R.id.email, "asha@sunrisesteels.in");
		screen.findViewById(R.id.submit).performClick();
		return screen;
	}

	/** Fills in the sign-up form, submits it and returns the OTP screen's Intent. */
	private Intent signUp(String mobile) throws Exception {
		submit("Asha", mobile);
		// This holds only when the submission starts a screen; nextStarted takes that Intent.
		return nextStarted();
	}

	private String otpSentTo(String mobile) {
		// Reads the newest message, asserts it went to this number with the message as the failure
		// text, and takes its last six characters as the code.
		String sms = server.outbox.get(server.outbox.size() - 1);
		assertTrue(sms, sms.startsWith("SMS to " + mobile));
		return sms.substring(sms.length() - 6);
	}

	@Test
	public void routingFollowsTheStoredRegistration() throws Exception {
		open(Main.class, new Intent());
		assertEquals(UserRegistration.class.getName(), nextStarted().getComponent().getClassName());

		Userregistration row = new Userregistration();
		row.setFirstname("Asha");
		row.setLastname("Verma");
		row.setCompanyname("Sunrise Steels Ltd");
		row.setMobile("9876543210");
		row.setEmail("asha@sunrisesteels.in");
		row.setDeviceid(DEVICE_ID);
		row.setRegistrationid("REG1");
		row.setCreationdate("2026-12-14");
		UserRegistrationDataSource rows = new UserRegistrationDataSource(context());
		rows.open();
		rows.createUserRegistration(row);
		open(Main.class, new Intent());
		// A row that carries DEVICE_ID sends Main to MainActivity instead of the form.
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The row stays but the device ID changes, and Main goes back to the form, so a row counts
		// only when its deviceid matches the current ANDROID_ID.
		android.provider.Settings.Secure.putString(context().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "another-device");
		open(Main.class, new Intent());
		assertEquals(UserRegistration.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void signUpSendsTheFormAndOpensTheOtpScreen() throws Exception {
		Intent otpScreen = signUp("9000000001");

		assertEquals(RegistrationConfirmation.class.getName(), otpScreen.getComponent().getClassName());
		assertTrue(otpScreen.getStringExtra("creationdate").length() > 0);
		otpSentTo("9000000001");
	}

	@Test
	public void signUpShowsTheFormsMessagesAndSendsNothing() throws Exception {
		UserRegistration screen = open(UserRegistration.class, new Intent());
		// The count is taken before both clicks, so the last assertion proves that neither click
		// sent a message.
		int sent = server.outbox.size();
		screen.findViewById(R.id.submit).performClick();
		assertEquals("Please enter your First Name.", text(screen, R.id.firstnameerror));
		assertEquals("Please enter your Last Name.", text(screen, R.id.lastnameerror));
		assertEquals("Please enter your Company Name.", text(screen, R.id.companynameerror));
		assertEquals("Please enter your Mobile Number.", text(screen, R.id.mobileerror));
		assertEquals("Please enter your Email Address.", text(screen, R.id.emailerror));

		type(screen, R.id.firstname, "Asha");
		type(screen, R.id.lastname, "Verma");
		type(screen, R.id.companyname, "Sunrise Steels Ltd");
		type(screen, R.id.mobile, "9000000002");
		// An address with no dot after the @ must be rejected, even though every other field is
		// valid.
		type(screen, R.id.email, "asha@sunrisesteels");
		screen.findViewById(R.id.submit).performClick();
		// Errors are worked out again on each click, so the filled first name clears its message.
		assertEquals("", text(screen, R.id.firstnameerror));
		assertEquals("Please enter a valid Email address.", text(screen, R.id.emailerror));
		// Gives any background send time to run and drains the main looper before asserting that
		// nothing started and nothing was sent.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(startedScreen());
		assertEquals(sent, server.outbox.size());
	}

	@Test
	public void aSignUpTheServerRefusesClosesTheLoadingAndSaysSo() throws Exception {
		// A first name of only spaces gets past the form but is refused by the server, which
		// exercises the failure path.
		UserRegistration screen = submit("  ", "9000000004");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "Registration failed, Please try again!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The loading dialog must be closed on failure, not only on success.
		assertFalse(screen.mProgressHUD.isShowing());
		assertNull(startedScreen());
	}

	@Test
	public void otpIsCheckedAndTheRightOneStoresTheRegistration() throws Exception {
		Intent intent = signUp("9000000003");
		final RegistrationConfirmation screen = open(RegistrationConfirmation.class, intent);

		screen.findViewById(R.id.submitconfirm).performClick();
		// An empty code is rejected on the screen before anything is sent.
		assertEquals("OTP can not be empty.", text(screen, R.id.otpcodeerror));

		String otp = otpSentTo("9000000003");
		// Picks a code that is sure to differ from the real one: 111111 if the real code is
		// 000000, otherwise 000000.
		type(screen, R.id.confcode, otp.equals("000000") ? "111111" : "000000");
		screen.findViewById(R.id.submitconfirm).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(screen, R.id.otpcodeerror).equals("Invalid OTP");
			}
		});
		assertTrue(storedRegistrations().isEmpty());

		type(screen, R.id.confcode, otp);
		screen.findViewById(R.id.submitconfirm).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		List<Userregistration> stored = storedRegistrations();
		assertEquals(1, stored.size());
		assertEquals(DEVICE_ID, stored.get(0).getDeviceid());
		assertEquals("Asha", stored.get(0).getFirstname());
		// The confirmation screen finishes itself, so Back from MainActivity does not return to
		// it.
		assertTrue(screen.isFinishing());
	}
}
