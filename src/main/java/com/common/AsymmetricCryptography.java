/*
 * Reads the bundled public key from the app's assets on every call, decodes its Base64 into an
 * X.509 RSA key, and returns the UTF-8 text encrypted with PKCS#1 padding, Base64-encoded.
 */
package com.common;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the authorization text with the server's RSA public key (assets/public.key, an X.509
 * key in Base64).
 */
public class AsymmetricCryptography {

	public static String getPublic(Context context, String text) throws Exception {
		java.io.InputStream in = context.getAssets().open("public.key");
		byte[] encoded = org.apache.commons.io.IOUtils.toByteArray(in);
		in.close();
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(encoded, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// Base64.DEFAULT breaks the output into lines, and PKCS#1 padding limits the text to the
		// key's byte length minus 11.
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
	}
}
