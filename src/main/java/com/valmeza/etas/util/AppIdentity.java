/*
 * Derives an app identifier from the calling UID's package: a SHA-1 over the first package name's
 * UTF-8 bytes followed by the DER encoding of its first signing certificate. getAppIdHash encodes
 * that digest as unpadded, unwrapped Base64 and caches it for the process.
 */
package com.valmeza.etas.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AppIdentity {

    /**
     * Computed once per process; later calls return it whatever context they pass.
     */
    private static String appIdHash;

    public static String getAppIdHash(Context context) {
        if (appIdHash == null) {
            // The 20-byte digest would need 28 Base64 characters including one padding character;
            // NO_PADDING drops it, leaving 27.
            appIdHash = Base64.encodeToString(computeAppIdDigest(context), Base64.NO_PADDING | Base64.NO_WRAP);
        }
        return appIdHash;
    }

    public static byte[] computeAppIdDigest(Context context) {
        // Outside a binder call, this is the current process's own UID.
        int uid = Binder.getCallingUid();
        String[] packNames = context.getPackageManager().getPackagesForUid(uid);
        if (packNames == null) {
            return null;
        }

        byte[] retBuff = null;
        try {
            // A shared UID can map to several packages; only the first one listed is used.
            String packageName = packNames[0];
            byte[] appIdBuf = packageName.getBytes("utf-8");
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            ByteArrayInputStream bais = new ByteArrayInputStream(pkgInfo.signatures[0].toByteArray());
            CertificateFactory certF = CertificateFactory.getInstance("X509");
            X509Certificate certs = (X509Certificate) certF.generateCertificate(bais);
            byte[] pub = certs.getEncoded();

            // SHA-1 over the package name followed by the signing certificate
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(appIdBuf);
            // digest(pub) feeds in the whole certificate encoding, not only its key, and finishes
            // the 20-byte hash in the same call.
            retBuff = md.digest(pub);
        } catch (PackageManager.NameNotFoundException | CertificateException
                | NoSuchAlgorithmException | UnsupportedEncodingException e) {
            LogUtil.logError("FaceCommonUtils getApplicationIDBuff error:" + e);
        }
        return retBuff;
    }
}
