/*
 * Wraps javax.crypto RSA: encrypt uses a PKCS#8 private key read from a stream, and decrypt uses
 * an X.509 public key read from a file path, with Base64 text as the ciphertext form. The mode
 * argument names the Cipher transformation, and charset converts between text and bytes.
 */
package com.common;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.io.IOUtils;

public class RSACipher {

    public RSACipher() {

    }

    public String encrypt(String text, String key, InputStream pemFile, String mode,String charset) throws IOException, GeneralSecurityException {
        // The stream must hold raw DER key bytes, since nothing here strips PEM headers or decodes
        // Base64.
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(IOUtils.toByteArray(pemFile));
        Cipher cipher = Cipher.getInstance(mode);
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(spec));
        byte[] encodedBytes = cipher.doFinal(text.getBytes(charset));
        return Base64.encodeToString(encodedBytes,0);
    }

    public String decrypt(String text, String pemFile, String mode, String charset) {
        String decoded = null;
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(IOUtils.toByteArray(new FileInputStream(pemFile)));
            Cipher cipher = Cipher.getInstance(mode);
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(spec));
            byte[] cipherData = cipher.doFinal(Base64.decode(text,0));
            decoded = new String(cipherData, charset);
        } catch (Exception e) {

        }
        // Any failure, such as a missing file or a mismatched key, leaves decoded as null.
        return decoded;
    }
}
