package com.chinamobile.ysx.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The password login sends the password RSA-encrypted (PKCS#1) with the meeting server's public
 * key, Base64 X.509. That key is not part of this tree (PublicKey is empty), so the password login
 * has no key to encrypt with and sends an empty password; the app logs in by token.
 */
public class RSACoder {
    public static final byte[] PublicKey = new byte[0];

    /** The data encrypted with the key, as Base64 text; "" when the key is missing or unusable. */
    public static String getRsaPwd(byte[] data, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
