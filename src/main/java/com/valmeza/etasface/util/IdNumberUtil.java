package com.valmeza.etasface.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of the ID-card details a face registration carries: the 18-character resident ID number
 * (GB 11643: area code, birth date, sequence, check character) and the holder's name.
 */
public class IdNumberUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";
    private static final Pattern CERT_NO = Pattern.compile("^[1-9]\\d{16}[0-9Xx]$");
    /** Chinese characters, names of several parts joined by a middle dot. */
    private static final Pattern CERT_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");

    /** The ID number set on FaceBaseInfo before registration. */
    public static boolean isValid(String certNo) {
        return isValidCertNo(certNo);
    }

    public static boolean isValidCertNo(String certNo) {
        if (certNo == null || !CERT_NO.matcher(certNo).matches()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date birth = format.parse(certNo.substring(6, 14));
            if (birth.after(new Date()) || birth.before(format.parse("19000101"))) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (certNo.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(certNo.charAt(17));
    }

    public static boolean isValidCertName(String certName) {
        return certName != null && certName.length() >= 2 && certName.length() <= 30
                && CERT_NAME.matcher(certName).matches();
    }
}
