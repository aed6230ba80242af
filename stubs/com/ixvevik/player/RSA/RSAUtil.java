/*
 * Stand-in for the vendor player engine com.ixvevik.player (served by no registry): RSA
 * encryption of report ids. The vendor's public key is not available, so the stand-in encrypts
 * with a key pair made once per process; the result is only used as an opaque session id.
 */
package com.ixvevik.player.RSA;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

import javax.crypto.Cipher;

public class RSAUtil {
    private static KeyPair sKeyPair;

    private static synchronized KeyPair keyPair() throws Exception {
        if (sKeyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            sKeyPair = generator.generateKeyPair();
        }
        return sKeyPair;
    }

    /**
     * RSA/ECB/PKCS1 over the SHA-256 of the text (long URLs do not fit one block), Base64 without
     * line breaks; "" for null text or on failure.
     */
    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair().getPublic());
            return Base64.encodeToString(cipher.doFinal(digest), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
