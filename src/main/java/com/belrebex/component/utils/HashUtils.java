/*
 * Hashes strings with MD5 into lower-case hex, building each hex digit directly rather than
 * formatting every byte.
 */
package com.belrebex.component.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 lower-case hex digits; used for preference keys and cache file names.
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static String hash(String text) {
        if (text == null) {
            // Null is hashed as the empty string, so null and "" give the same result.
            text = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The high half is written first; masking with 0xf removes the sign extension of
                // negative bytes. For example, byte 0xAB (-85) shifted right gives -6, which masks
                // to 10 and becomes 'a', followed by 'b'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
