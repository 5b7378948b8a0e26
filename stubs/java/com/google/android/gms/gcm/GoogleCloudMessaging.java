/*
 * Stand-in for Google Play services' GoogleCloudMessaging (play-services-gcm is not served): only
 * the members the app calls. register() makes the token from the sender ids, the app and the device.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * register() hashes the sender ids, package name and device id locally, while GCM itself
	 * requests the token from Google's servers.
	 */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("MISSING_SENDER");
		}
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(
					(Arrays.toString(senderIds) + "|" + context.getPackageName() + "|" + device).getBytes("UTF-8"));
			StringBuilder token = new StringBuilder("APA91b");
			for (byte b : digest) {
				token.append(String.format("%02x", b));
			}
			return token.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
