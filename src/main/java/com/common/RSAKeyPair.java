/*
 * Generates an RSA key pair of the requested size when constructed and keeps both keys for the
 * getters or for writing to disk. toFileSystem writes each key's standard encoding: PKCS#8 for the
 * private key and X.509 for the public key. These are the forms that RSACipher reads back.
 */
package com.common;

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
        // keyLength is the modulus size in bits, for example 2048; initialize throws
        // InvalidParameterException for a size the provider rejects.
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

    public final void toFileSystem(String privateKeyPath, String publicKeyPath) throws IOException {
        FileOutputStream privateOut = null;
        FileOutputStream publicOut = null;
        try {
            File privateKeyFile = new File(privateKeyPath);
            File publicKeyFile = new File(publicKeyPath);

            privateOut = new FileOutputStream(privateKeyFile);
            privateOut.write(privateKey.getEncoded());
            publicOut = new FileOutputStream(publicKeyFile);
            publicOut.write(publicKey.getEncoded());
        } catch (IOException ioe) {
            throw ioe;
        } finally {
            // Close runs even when a write fails, and an IOException thrown while closing replaces
            // any exception from the writes.
            try {
                if (privateOut != null) {
                    privateOut.close();
                }
                if (publicOut != null) {
                    publicOut.close();
                }
            } catch (IOException ioe) {
                throw ioe;
            }
        }
    }

}
