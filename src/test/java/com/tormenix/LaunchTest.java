/*
 * Drives SplashScreen through a first launch and a later one, checking the Intent it starts, the
 * "ptcdata" preferences it writes and the install reports the stub server records. The second test
 * wraps the UserLoginStatus service so that it can refuse and count reports. It puts the original
 * service back afterwards.
 */
package com.tormenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Service;

public class LaunchTest extends AppTestCase {

	@Test
	public void firstLaunchReportsTheTokenThenLaterLaunchesGoStraightOn() throws Exception {
		open(SplashScreen.class, new Intent());
		Intent main = nextStarted();

		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		assertTrue(context().getSharedPreferences("ptcdata", Context.MODE_PRIVATE).getBoolean("isFirst", false));
		// The token saved in preferences must be the same device id the server recorded as
		// installed.
		String token = context().getSharedPreferences("ptcdata", Context.MODE_PRIVATE).getString("registration_id_token", "");
		assertTrue(server.core.installedDevices.contains(token));

		open(SplashScreen.class, new Intent());
		assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aRefusedReportIsRetriedOnOneTimerAndTheRetrysOkOpensMain() throws Exception {
		final Service status = server.service("UserLoginStatus");
		final AtomicInteger reports = new AtomicInteger();
		// Starting at Integer.MAX_VALUE keeps getAndDecrement positive, so every report in the
		// first phase is refused.
		final AtomicInteger refusals = new AtomicInteger(Integer.MAX_VALUE);
		server.register("UserLoginStatus", new Service() {
			public Object answer(Object request) throws Exception {
				reports.incrementAndGet();
				return refusals.getAndDecrement() > 0 ? new JSONObject().put("result", "FAIL") : status.answer(request);
			}
		});
		try {
			ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
			// Waits a fixed three seconds rather than for a condition, so any extra retry inside
			// that window would be counted.
			final long quiet = System.currentTimeMillis() + 3000;
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return System.currentTimeMillis() > quiet;
				}
			});
			// the report and the timer's first retry; the next retry is 30 seconds away
			assertEquals(2, reports.get());
			splash.pause().stop().destroy();

			reports.set(0);
			// With one refusal left, getAndDecrement returns 1 for the first report (refused) and
			// 0 for the retry, which goes through to the real service; that makes the count of 2
			// checked below.
			refusals.set(1);
			open(SplashScreen.class, new Intent());
			assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
			assertEquals(2, reports.get());
		} finally {
			// Restoring the original service keeps the refusals from reaching other tests that
			// share the server.
			server.register("UserLoginStatus", status);
		}
	}
}
