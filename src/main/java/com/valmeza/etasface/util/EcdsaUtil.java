/*
 * Manages EC key pairs held in the Android Keystore under a caller-chosen alias. createKey
 * generates a pair for signing and verifying with SHA-256 or SHA-512 digests, hasKey tests whether
 * an entry exists, getPublicKey2 exports the public half as Base64 X.509 bytes, and sign produces
 * a SHA256withECDSA signature over a string with the stored private key. Each method gets and
 * loads the keystore itself, but export and signing need createKey to have run for that alias
 * first. Caught errors come back as null, or as false from hasKey.
 */
package com.valmeza.etasface.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

public class EcdsaUtil
{
    public static KeyPair createKey(String keyStoreAlias)
    {
        KeyPair ret = null;
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
            // sign uses SHA256withECDSA, which works only because DIGEST_SHA256 is among the
            // digests allowed here; removing it would make initSign fail for these keys.
            kpg.initialize(new KeyGenParameterSpec.Builder(
                    keyStoreAlias,
                    KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY).setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512).build());

            ret = kpg.generateKeyPair();

        } catch (Exception e) {
            Logger.logInfo("ECDSAUtil createKey error:"+e);
        }

        return ret;
    }


    public static String getPublicKey2(String keyStoreAlias)
    {
        String ret = null;
        try
        {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            // Before the keystore can be accessed, it must be loaded.
            ks.load(null);
            // An unknown alias gives a null certificate, and the resulting NullPointerException is
            // caught by the general handler, so null is returned.
            Certificate cert = ks.getCertificate(keyStoreAlias);
            byte[] pubKey = cert.getPublicKey().getEncoded();

            ret = Base64.encodeToString(pubKey, Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            Logger.logInfo("ECDSAUtil getPublicKey error:"+e);
        }

        return ret;
    }


    public static boolean hasKey(String keyStoreAlias) {
        KeyStore keyStore = null;
        KeyStore.Entry entry = null;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // A null protection parameter is passed because these keystore entries take no
            // password; an absent alias gives a null entry, so the result is false.
            entry = keyStore.getEntry(keyStoreAlias, null);
        } catch (KeyStoreException e) {
            // 访问密钥库时出错
            e.printStackTrace();
            return false;
        } catch (CertificateException e) {
            // 无法加载证书
            e.printStackTrace();
            return false;
        } catch (NoSuchAlgorithmException e) {
            // 找不到所需算法
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            // 加载密钥库时出错
            e.printStackTrace();
            return false;
        } catch (UnrecoverableEntryException e) {
            // 无法访问此密钥
            e.printStackTrace();
            return false;
        }

        return entry != null;
    }

    /**
     * The second argument is a keystore alias, not key material, and the message is encoded with
     * the platform default charset. Returns null if the alias has no private-key entry or any step
     * throws; otherwise returns the ECDSA signature bytes.
     */
    public static byte[] sign(String ret, String private_key)
    {
        byte[] sign = new byte[0];

        try
        {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            // Before the keystore can be accessed, it must be loaded.
            ks.load(null);
            KeyStore.Entry entry = ks.getEntry(private_key, null);

            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                return null;
            }

            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(((KeyStore.PrivateKeyEntry) entry).getPrivateKey());
            signature.update(ret.getBytes());

            sign = signature.sign();
        }
        catch (Exception e)
        {
            Logger.logInfo("ECDSAUtil sign error:"+e);
            e.printStackTrace();
            return null;
        }

        return sign;
    }
}
