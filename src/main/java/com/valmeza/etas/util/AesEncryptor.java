/*
 * Encrypts a string's UTF-8 bytes with AES in CBC mode with PKCS5 padding and returns the
 * ciphertext as Base64 without line breaks. Each checked crypto or encoding exception is logged
 * and turns into a null result, while unchecked ones, such as from a null argument, propagate.
 */
package com.valmeza.etas.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    public static String encrypt2(String content, String key) {

        try {
            byte[] raw = content.getBytes("UTF-8");
            // The key's bytes are used directly, so there must be 16, 24 or 32 of them; any other
            // length raises InvalidKeyException and the method returns null.
            byte[] keyBytes = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            // CBC needs a 16-byte IV, which this 16-character constant provides.
            byte[] keyiv = "etasetasetasetas".getBytes();
            IvParameterSpec iv = new IvParameterSpec(keyiv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // PKCS5 pads up to the next multiple of 16 bytes and always adds at least one byte: 5
            // input bytes give 16 bytes and 24 Base64 characters, and 16 input bytes give 32 bytes
            // and 44 characters.
            byte[] encrypted = cipher.doFinal(raw);
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logError("encrypt() NoSuchAlgorithmException" + e);
        } catch (InvalidKeyException e) {
            LogUtil.logError("encrypt() InvalidKeyException" + e);
        } catch (InvalidAlgorithmParameterException e) {
            LogUtil.logError("encrypt() InvalidAlgorithmParameterException" + e);
        } catch (NoSuchPaddingException e) {
            LogUtil.logError("encrypt() NoSuchPaddingException" + e);
        } catch (BadPaddingException e) {
            LogUtil.logError("encrypt() BadPaddingException" + e);
        } catch (UnsupportedEncodingException e) {
            LogUtil.logError("encrypt() UnsupportedEncodingException" + e);
        } catch (IllegalBlockSizeException e) {
            LogUtil.logError("encrypt() IllegalBlockSizeException" + e);
        }
        return null;
    }
}
