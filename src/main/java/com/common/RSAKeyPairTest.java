/*
 * Generates a 2048-bit key pair and writes its private and public keys to two files, printing any
 * exception.
 */
package com.common;

import java.security.KeyFactory;

public class RSAKeyPairTest {

    public static void main(String args[]) {
        try {
            new RSAKeyPair(2048).toFileSystem("D://keyn/private.key", "D://keyn/public.key");
            KeyFactory.getInstance("RSA");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
