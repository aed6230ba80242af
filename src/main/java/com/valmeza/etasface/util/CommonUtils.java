/*
 * Derives two cached identifiers, one for the calling app and one for the device, each returned as
 * unpadded, unwrapped Base64. The app digest is SHA-1 over the caller's package name followed by
 * its first signing certificate. The device digest is SHA-384 over brand, model, a phone
 * identifier and the same package name. Both getters are synchronized and keep their first result
 * in a static field, so later calls return it even when given a different Context.
 */
package com.valmeza.etasface.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CommonUtils
{
    private static String appIdDigest = null;
    private static String deviceIdDigest = null;

    public static synchronized String getAppIdDigest(Context context)
    {
        // The null test runs under the class lock, so concurrent first callers compute the digest
        // only once.
        if(appIdDigest == null)
        {
            appIdDigest = Base64.encodeToString(computeAppIdBuff(context), Base64.NO_PADDING | Base64.NO_WRAP);
        }
        return appIdDigest;
    }


    public static synchronized String getDeviceIdDigest(Context context)
    {
        if(deviceIdDigest == null)
        {
            deviceIdDigest = Base64.encodeToString(computeDeviceIdBuff(context), Base64.NO_PADDING | Base64.NO_WRAP);
        }
        return deviceIdDigest;
    }



    private static byte[] computeAppIdBuff(Context context)
    {
        byte[] hash;
        try
        {
            String callingPackageName = getCallingPackageName(context);
            byte[] packageNameBuf = callingPackageName.getBytes();

            // GET_SIGNATURES supplies the signing certificates; only the first is used, re-parsed
            // as X.509 so getEncoded yields its encoded bytes.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(callingPackageName, PackageManager.GET_SIGNATURES);

            ByteArrayInputStream cert = new ByteArrayInputStream(packageInfo.signatures[0].toByteArray());
            CertificateFactory certFactory = CertificateFactory.getInstance("X509");
            X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(cert);
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // The package name is fed in before the certificate, so the digest covers the name
            // bytes followed by the certificate bytes; a missing package, a bad certificate or a
            // missing algorithm yields null instead.
            md.update(packageNameBuf);
            hash = md.digest(x509Cert.getEncoded());
        } catch (PackageManager.NameNotFoundException | CertificateException | NoSuchAlgorithmException e)
        {
            Logger.logInfo("FaceCommonUtils getApplicationIDBuff error:"+e);
            hash = null;
        }

        return hash;
    }


    private static byte[] computeDeviceIdBuff(Context context)
    {
        String model = Build.MODEL;
        String brand = Build.BRAND;
        String imei = getImei(context);
        String appName = getCallingPackageName(context);

        byte[] buff = (brand + model + imei + appName).getBytes();

        MessageDigest md;
        try
        {
            md = MessageDigest.getInstance("SHA-384");
            md.update(buff);
            // If SHA-384 is unavailable, buff keeps the raw concatenated bytes and they are
            // returned in place of a 48-byte digest.
            buff = md.digest();
        } catch (NoSuchAlgorithmException e)
        {
            Logger.logInfo("FaceCommonUtils getDeviceIDBuff error:"+e);
        }

        return buff;
    }

    private static String getImei(Context context)
    {
        // Without READ_PHONE_STATE the identifier is empty, so the device digest then depends only
        // on brand, model and package name.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            // 没有读取手机状态的权限时返回空串
            return "";
        }
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        assert mTelephonyMgr != null;
        String imei;
        // From API 26 the lookup tries the IMEI, then the MEID, then the hardware serial; older
        // releases try getDeviceId, then Build.SERIAL. A result that is still null becomes an
        // empty string below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            imei = mTelephonyMgr.getImei();
            if (imei == null)
            {
                imei = mTelephonyMgr.getMeid();
            }

            if (imei == null)
            {
                imei = Build.getSerial();
            }
        } else
        {
            imei = mTelephonyMgr.getDeviceId();

            if (imei == null)
            {
                imei = Build.SERIAL;
            }
        }

        if (imei == null)
        {
            imei = "";
        }
        return imei;
    }

    private static String getCallingPackageName(Context context)
    {
        String packageName = null;
        // Outside an incoming IPC call this is the app's own UID; only the first package that
        // shares the UID is taken.
        int callingUid = Binder.getCallingUid();

        PackageManager pm = context.getPackageManager();

        String[] callingPackages = pm.getPackagesForUid(callingUid);
        if (callingPackages != null && callingPackages.length != 0)
        {
            packageName = callingPackages[0];
        }

        if (packageName == null)
        {
            packageName = context.getPackageName();
        }

        return packageName;
    }

    public static boolean isNull(Object obj)
    {
        return null == obj;
    }
}
