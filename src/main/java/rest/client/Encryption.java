/*
 * Encrypts UTF-8 text with AES (ECB, PKCS5 padding) using the key's UTF-8 bytes directly, and
 * returns single-line Base64.
 */
package rest.client;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a field for the web services: AES-128 with the 16-character key, one line of Base64.
 */
public class Encryption {

	public static String encrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// Key bytes of 16, 24 or 32 select AES-128, -192 or -256; other lengths throw.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}
}
