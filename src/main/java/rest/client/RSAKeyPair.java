/*
 * Generates an RSA key pair of the requested bit length at construction and keeps both keys. The
 * keys never change afterward. toFileSystem writes each key's encoded bytes to its own file and
 * overwrites any existing content.
 */
package rest.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;

public final class RSAKeyPair {
	private int keyLength;
	private PrivateKey privateKey;
	private PublicKey publicKey;
	
	public RSAKeyPair(int keyLength) throws GeneralSecurityException {
	this.keyLength = keyLength;
	KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
	// KeyPairGenerator.initialize throws InvalidParameterException for key sizes the provider does
	// not support.
	keyPairGenerator.initialize(this.keyLength);
	KeyPair keyPair = keyPairGenerator.generateKeyPair();
	this.privateKey = keyPair.getPrivate();
	this.publicKey = keyPair.getPublic();
	}
	
	public final PrivateKey getPrivateKey() {
	return this.privateKey;
	}
	
	
	public final PublicKey getPublicKey() {
	return this.publicKey;
	}
	
	public final void toFileSystem(String privateKeyFile, String publicKeyFile) throws IOException {
	FileOutputStream privateOut = null;
	FileOutputStream publicOut = null;
	
	try {
	File privateFile = new File(privateKeyFile);
	File publicFile = new File(publicKeyFile);
	privateOut = new FileOutputStream(privateFile);
	// For RSA keys from the standard providers, getEncoded gives PKCS#8 DER bytes for the private
	// key and X.509 DER bytes for the public key, with no PEM wrapping.
	privateOut.write(this.privateKey.getEncoded());
	publicOut = new FileOutputStream(publicFile);
	publicOut.write(this.publicKey.getEncoded());
	} catch(IOException e) {
	throw e;
	} finally {
	// A stream is closed only if it was opened, so if opening the private file fails, publicOut
	// stays null; an exception from the first close skips the second.
	if(privateOut != null) {
	privateOut.close();
	}
	
	if(publicOut != null) {
	publicOut.close();
	}
	
	}
	
	}
}
