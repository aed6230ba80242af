package com.zendarel.video.components.widgets.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA signing of the login request: the text encrypted with the login server's public key,
 * Base64 encoded. The key is a setting (X.509, Base64); while it is empty, encrypt throws and the
 * caller sends no signature.
 */
public class RSA {
    public static String PUBLIC_KEY = "";

    public static String encrypt(String text) throws Exception {
        byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
        if (keyBytes.length == 0) {
            throw new IllegalStateException("no public key");
        }
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
