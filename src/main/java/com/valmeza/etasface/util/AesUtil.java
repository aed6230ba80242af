/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding under a fixed IV and returns the
 * ciphertext as unwrapped Base64. encrypt3 only supplies a built-in key to encryptWithKey, which
 * does the work and turns each caught crypto or encoding exception into a null result.
 */
package com.valmeza.etasface.util;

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

public class AesUtil {
    public static String encrypt3(String var) {
        return encryptWithKey(var, "AES_KEY_16_BYTES");
    }

    /**
     * The key string's default-charset bytes become the AES key directly, so they must be 16, 24
     * or 32 bytes long; any other length makes init throw InvalidKeyException, and null is
     * returned.
     */
    public static String encryptWithKey(String var, String key) {
        try
        {
            byte[] raw = var.getBytes("UTF-8");
            byte[] rawKey = key.getBytes();

            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            byte[] ivBytes = "etasetasetasetas".getBytes();

            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // Padding always rounds the ciphertext up to whole 16-byte blocks: a 5-byte UTF-8
            // input gives 16 bytes, which is 24 Base64 characters.
            return Base64.encodeToString(cipher.doFinal(raw), Base64.NO_WRAP);
        }
        catch(NoSuchAlgorithmException e) {
            Logger.logInfo("encrypt() NoSuchAlgorithmException" + e);
        } catch (InvalidKeyException e) {
            Logger.logInfo("encrypt() InvalidKeyException" + e);
        } catch (InvalidAlgorithmParameterException e) {
            Logger.logInfo("encrypt() InvalidAlgorithmParameterException" + e);
        } catch (NoSuchPaddingException e) {
            Logger.logInfo("encrypt() NoSuchPaddingException" + e);
        } catch (BadPaddingException e) {
            Logger.logInfo("encrypt() BadPaddingException" + e);
        } catch (UnsupportedEncodingException e) {
            Logger.logInfo("encrypt() UnsupportedEncodingException" + e);
        } catch (IllegalBlockSizeException e) {
            Logger.logInfo("encrypt() IllegalBlockSizeException" + e);
        }
        return null;
    }

}
