/*
 * Raises an exception through ACRA's error reporter and waits for the stub server to record a new
 * crash report. It then checks that the report carries the stack trace and the listed device
 * fields.
 */
package com.tormenix;

import static org.junit.Assert.assertTrue;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

public class CrashReportTest extends AppTestCase {

	@Test
	public void aCrashReachesTheCrashEndpointWithTheListedFields() throws Exception {
		// Counting the reports beforehand means the wait passes only on a new entry, not on
		// reports left over from earlier tests.
		final int before = server.crashReports.size();
		ACRA.getErrorReporter().handleException(new IllegalStateException("meter feed lost"));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.crashReports.size() > before;
			}
		});

		JSONObject report = server.crashReports.get(server.crashReports.size() - 1);
		assertTrue(report.getString("STACK_TRACE").contains("meter feed lost"));
		for (String field : new String[] {"APP_VERSION_CODE", "APP_VERSION_NAME", "ANDROID_VERSION", "PHONE_MODEL"}) {
			assertTrue(field, report.has(field));
		}
	}
}
