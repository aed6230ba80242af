/*
 * Signs text by hashing its UTF-8 bytes with MD5 and writing the 16-byte digest as 32 upper-case
 * hex digits.
 */
package com.chinamobile.ysx.auther;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signing: MD5 in upper-case hex.
 */
public class Sign {
    public static String getMD5Str(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xFF gives a value from 0 to 255 and %02X pads it to two digits: -1 gives FF
                // and 10 gives 0A.
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
