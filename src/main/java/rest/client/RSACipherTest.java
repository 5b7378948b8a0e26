/*
 * Round-trips a fixed sentence through RSACipher, using RSA in ECB mode with PKCS#1 v1.5 padding
 * and UTF-8. It encrypts with a public-key file path and decrypts with a private-key file path,
 * then asserts that the result equals the input.
 */
package rest.client;

import org.junit.Assert;

public class RSACipherTest {
		public static void main(String[] args)
		{
		try {
		RSACipher rsaCipher = new RSACipher();
		String sourceText = "John has a long mustache.";
		String publicKey = "D://key//apppublickey.key";
		String privateKey = "D://key//appkey.key";
		String transformation = "RSA/ECB/PKCS1Padding";
		String outputCharsetName = "UTF-8";
		String encryptedSourceText = rsaCipher.encrypt(sourceText, publicKey, transformation,outputCharsetName);
		System.out.println("encrypted "+encryptedSourceText);
		String decryptedSourceText = rsaCipher.decrypt(encryptedSourceText, privateKey, transformation, outputCharsetName);
		System.out.println("decrypted "+decryptedSourceText);
		Assert.assertEquals(decryptedSourceText, sourceText);
		} catch(Exception e) {
		// Any exception from either call becomes an AssertionError through Assert.fail, carrying
		// its message.
		Assert.fail("The testEncryptDecryptWithKeyPairFiles() test failed because: " + e.getMessage());
		}
		}

	
}
