/*
 * Signs request text. signAndEncode hashes non-blank text to a lowercase MD5 hex string and signs
 * that string with MD5withRSA, using a PKCS#8 private key given as Base64. It then Base64-encodes
 * and URL-encodes the signature. The key comes from SdkConfig.signKey when it is set, and from the
 * built-in string otherwise.
 */
package com.valrerex.analitics.common;

import android.util.Base64;

import com.valrerex.analitics.sdk.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * @ClassName: SignUtil
 * @Description: 添加签名校验
 */
public class SignUtil {

    /**
     * Any failure, including a key that does not parse, is printed and null is returned.
     */
    public static byte[] sign(String content) {
        String priKey = "YOUR_RSA_PRIVATE_KEY";
        if (SdkConfig.signKey != null) priKey = SdkConfig.signKey;
        byte[] signed = null;
        try {
            RSAKey rSAKey = parsePrivateKey(priKey);
            RSAPrivateKey rSAPrivateKey = (RSAPrivateKey) rSAKey;
            java.security.Signature signature = java.security.Signature.getInstance("MD5withRSA");
            signature.initSign(rSAPrivateKey);
            signature.update(content.getBytes());
            signed = signature.sign();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signed;
    }
    /**
     * md5哈希字符串
     * @param message 要哈希的字符串
     * @return 32 位小写的十六进制字符串
     */
    public static String md5Hex(String message) {
        // Splits each digest byte into its high and low nibble, so 0xA5 gives 'a' then '5' and 16
        // bytes give 32 characters. Any exception returns null.
        char hexDigits[] = { '0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };

        try {
            byte[] btInput = message.getBytes();
            // 获得MD5摘要算法的 MessageDigest对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static String signAndEncode(String text) throws UnsupportedEncodingException {

        // Text that is null, empty or only whitespace returns null without signing.
        boolean isEmpty = true;
        if(text!=null)
        {
            int len = text.length();
            if(len!=0)
            {
                for (int i = 0; i< len; i++)
                {
                    if(!Character.isWhitespace(text.charAt(i)))
                    {
                        isEmpty = false;
                        break;
                    }
                }
            }

        }
        // Base64.DEFAULT adds line breaks, which the URL encoding then turns into %0A.
        if(!isEmpty)
          return URLEncoder.encode(Base64.encodeToString(sign(md5Hex(text)),Base64.DEFAULT),"UTF-8");
        else
            return null;
    }

    /**
     * Decodes Base64 PKCS#8 bytes into an RSA private key. Any decoding or key-spec error returns
     * null.
     */
    private static RSAKey parsePrivateKey(String privateKey) {
        try {
            byte[] keyBytes = Base64.decode(privateKey,Base64.DEFAULT);
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(
                    keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPrivateKey) keyFactory.generatePrivate(pkcs8KeySpec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
