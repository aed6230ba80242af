/*
 * Hashes text to a 32-character lower-case hex MD5 string, turning a missing text or any digest
 * failure into null.
 */
package com.zendarel.video.components.widgets.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {
    /**
     * Lower-case hex MD5 of the UTF-8 text; null when the text is null.
     */
    public static String getStringMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask prints byte -1 as "ff", not sign-extended; %02x pads 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
