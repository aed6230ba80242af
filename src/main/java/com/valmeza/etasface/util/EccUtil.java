/*
 * Loads EC keys from Base64 text and signs or checks data with SHA256withECDSA. Public keys go
 * through decodeKey, which turns a 65-byte raw point into an X.509 structure by putting keyPrefix
 * in front of it, and are then parsed as X.509. Private keys are parsed as PKCS#8. A key that
 * cannot be parsed comes back as null rather than as an exception.
 */
package com.valmeza.etasface.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class EccUtil
{
    /**
     * Header bytes placed before a 65-byte raw public key; 26 plus 65 gives the 91-byte buffer
     * that decodeKey builds.
     */
    private static final byte[] keyPrefix = new byte[26];

    public static PublicKey loadPublicKey(String key)
            throws NoSuchAlgorithmException, NoSuchProviderException
    {

        PublicKey pubKey = null;
        byte[] keyBuf = decodeKey(key);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBuf);
        KeyFactory keyFactory = KeyFactory.getInstance("EC");

        try
        {

            pubKey = keyFactory.generatePublic(x509EncodedKeySpec);

        } catch (InvalidKeySpecException e)
        {
            pubKey = null;
        }

        return pubKey;
    }


    public static PrivateKey loadPrivateKey(String key)
            throws NoSuchAlgorithmException, NoSuchProviderException {

        PrivateKey privateKey = null;

        byte[] keyByte = Base64.decode(key, Base64.NO_WRAP);

        PKCS8EncodedKeySpec peks = new PKCS8EncodedKeySpec(keyByte);

        KeyFactory keyFactory = KeyFactory.getInstance("EC");

        try
        {
            privateKey = keyFactory.generatePrivate(peks);
        } catch (InvalidKeySpecException e)
        {
            privateKey = null;
        }

        return privateKey;
    }

    /**
     * Only an input of exactly 65 decoded bytes is wrapped; a key that is already X.509-encoded,
     * for example 91 bytes long, is returned unchanged for X509EncodedKeySpec to parse.
     */
    private static byte[] decodeKey(String key)
    {
        byte[] buf0 = Base64.decode(key, Base64.NO_WRAP);


        // 65字节的原始公钥前补上26字节前缀
        if (buf0.length == 65)
        {
            byte[] keyBuf = new byte[26 + 65];
            System.arraycopy(keyPrefix, 0, keyBuf, 0, 26);
            System.arraycopy(buf0, 0, keyBuf, 26, 65);
            return keyBuf;
        }



        return buf0;
    }


    /**
     * The PKCS#8 key is decoded again on every call. NoSuchProviderException is reported and gives
     * a null signature, while key, algorithm and signing errors propagate to the caller.
     */
    public static byte[] sign(byte[] plain, String privateKey) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException
    {
        PrivateKey prikey = null;
        byte[] sign = null;

        try {
            prikey = loadPrivateKey(privateKey);
            Signature dsa = Signature.getInstance("SHA256withECDSA");

            dsa.initSign(prikey);
            dsa.update(plain);
            sign = dsa.sign();

        } catch (NoSuchProviderException e) {
            Logger.logInfo("ECCUtil signature error:"+e);
        }
        return sign;
    }

    /**
     * Returns false when the signature does not match or when a SignatureException is raised, for
     * example on a wrongly encoded signature. Key and algorithm errors still propagate.
     */
    public static boolean verify(byte[] plain, byte[] sign, String publicKey) throws InvalidKeyException, NoSuchAlgorithmException
    {
        try {
            PublicKey pubKey = loadPublicKey(publicKey);
            Signature dsa = Signature.getInstance("SHA256withECDSA");

            dsa.initVerify(pubKey);
            dsa.update(plain);
            return dsa.verify(sign);

        } catch (NoSuchProviderException e) {
            Logger.logInfo("ECCUtil verify error:"+e);
        } catch (SignatureException e) {
            Logger.logInfo("ECCUtil verify error:"+e);
        }

        return false;
    }

}
