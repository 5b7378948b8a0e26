/*
 * Builds a credential header value: the username and password from URLSetting are each passed
 * through Encryption.encrypt with URLSetting.key, joined by a colon and Base64-encoded. getAuth
 * also passes the result through AsymmetricCryptography.getPublic and flattens it to one line.
 */
package com.common;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import rest.client.Encryption;

public class Autherization {

	static AsymmetricCryptography ast = new AsymmetricCryptography();

	Common_Class common = new Common_Class();

	public static String getAuth1() {
		String auth = "";
		try {

			String keypass = Encryption.encrypt(URLSetting.username,
					URLSetting.key)
					+ ":"
					+ Encryption.encrypt(URLSetting.password, URLSetting.key);
			// Base64.DEFAULT breaks its output into lines; if encryption throws, the empty string
			// set above is returned.
			auth = Base64.encodeToString(keypass.getBytes(), Base64.DEFAULT);
		} catch (Exception e) {

		}

		return auth;
	}
	public static String getAuth(Context context) {
		String auth = "";
		try {
			String keypass = Encryption.encrypt(URLSetting.username,
					URLSetting.key)
					+ ":"
					+ Encryption.encrypt(URLSetting.password, URLSetting.key);
			auth = Base64.encodeToString(keypass.getBytes(), Base64.DEFAULT);
			auth = AsymmetricCryptography.getPublic(context, auth);

		} catch (Exception e) {
			// If getPublic throws, the text returned is the plain Base64 value from the line
			// above, not the empty string.
			e.printStackTrace();
			return auth;

		}

		// Join the Base64 output into a single line
		try{
		ByteArrayInputStream inputStream = new ByteArrayInputStream(auth.getBytes(Charset.forName("UTF-8")));
		String line;
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
		StringBuffer sb = new StringBuffer();
		while ((line=br.readLine())!= null) {
			sb.append(line);
		}
		auth = sb.toString();
		}catch(Exception e){
		}
		return auth;
	}

}
