package com.tormenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;

public class LaunchTest extends AppTestCase {

	@Test
	public void firstLaunchReportsTheTokenThenLaterLaunchesGoStraightOn() throws Exception {
		open(SplashScreen.class, new Intent());
		Intent main = nextStarted();

		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		assertTrue(context().getSharedPreferences("ptcdata", Context.MODE_PRIVATE).getBoolean("isFirst", false));
		String token = context().getSharedPreferences("ptcdata", Context.MODE_PRIVATE).getString("registration_id_token", "");
		assertTrue(server.core.installedDevices.contains(token));

		open(SplashScreen.class, new Intent());
		assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
	}
}
