package rest.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * The key pair is generated once, in the constructor, and does not change for the object's life.
 */
public final class RSAKeyPair {
	private int keyLength;
	private PrivateKey privateKey;
	private PublicKey publicKey;
	
	public RSAKeyPair(int keyLength) throws GeneralSecurityException {
	this.keyLength = keyLength;
	KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
	// keyLength is the modulus size in bits; an unsupported size makes initialize throw
	// InvalidParameterException.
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
	
	/**
	 * Writes the raw encoded key bytes, private key first. If that write fails, the public key
	 * file is never created. Streams that were opened are closed in finally.
	 */
	public final void toFileSystem(String privateKeyFile, String publicKeyFile) throws IOException {
	FileOutputStream out1 = null;
	FileOutputStream out2 = null;
	IOException ef1 = null;
	
	try {
	File f1 = new File(privateKeyFile);
	File f2 = new File(publicKeyFile);
	out1 = new FileOutputStream(f1);
	out1.write(this.privateKey.getEncoded());
	out2 = new FileOutputStream(f2);
	out2.write(this.publicKey.getEncoded());
	} catch(IOException e) {
	ef1 = e;
	throw ef1;
	} finally {
	if(out1 != null) {
	out1.close();
	}
	
	if(out2 != null) {
	out2.close();
	}
	
	}
	
	}
}
