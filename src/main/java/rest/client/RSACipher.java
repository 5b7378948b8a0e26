/*
 * Each call reads its key file from disk, builds an RSA key from the raw bytes, and runs the
 * caller's transformation: encrypt turns text in the given charset into Base64 cipher text, and
 * decrypt reverses that with the private key.
 */
package rest.client;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA with key files as RSAKeyPair.toFileSystem writes them: encrypts with the raw X.509 public
 * key, decrypts with the raw PKCS#8 private key. Cipher text is Base64.
 */
public class RSACipher {

	public String encrypt(String text, String publicKeyFile, String transformation, String charset)
			throws java.io.IOException, GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Files.readAllBytes(Paths.get(publicKeyFile)))));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(charset)));
	}

	public String decrypt(String text, String privateKeyFile, String transformation, String charset)
			throws java.io.IOException, GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Files.readAllBytes(Paths.get(privateKeyFile)))));
		// The basic Base64 decoder rejects line breaks, so input must be single-line as encrypt
		// produces it.
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), charset);
	}
}
