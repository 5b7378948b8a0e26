/*
 * Runs RSACipher.decrypt once on a fixed Base64 ciphertext with a public key file and PKCS#1
 * padding, then prints the result, which is null if decryption failed.
 */
package com.common;

public class RSACipherTest {

    public static void main(String args[]) {
        try {
            String decrypted = new RSACipher().decrypt("KQop2AKyqb9Mit62oq80aE1QZdWIgOrF1SsFq3z8NU+ZPDehzXGubYu46wf0MMkBDqcgBB6pGDbqQ7HnZuyhjfWhQz7ik7HcuXhIfs/UiFx05JgQcCV5+IJ2SJ6/aMJXToDt8Xp4HpEH1OAd0KCxC5Ev8q3LnNZ5AVPTXFHKgU6YPpe4m19hmfbHvSdHpIxBQgp4O5oQpgSpNntk57dSY6ObbTk8nu9kcishMvy5hipQ199xn6D65I9jqGZCzj9985ckC4CLjVssuoLkq1oQCbV7mOYrkFM/8PYLPLSy4jTHUuqel832WnsTXDGcZU4edtHHJG5QZTnQzxpOWJjzUg==","D://key//mendxpublickey.key","RSA/ECB/PKCS1Padding","UTF-8");
            System.out.println("decrypted " + decrypted);
        } catch (Exception e) {

        }
    }
}
