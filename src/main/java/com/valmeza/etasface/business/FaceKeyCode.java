package com.valmeza.etasface.business;

/**
 * The keys shared with the face server. They are the server's and are blank here: the app sets
 * them at start from its settings (AppUrlConfig's FACE_AES_KEY, FACE_VERIFY_KEY and FACE_SIGN_KEY),
 * before any face request.
 * <ul>
 * <li>AES_KEY: 16 characters; every request is AES/CBC encrypted with it.</li>
 * <li>VERIFY_KEY: the server's P-256 public key (Base64 X.509); every signed reply is checked
 * with it.</li>
 * <li>SIGN_KEY: the SDK's P-256 private key (Base64 PKCS#8); registration, status and
 * deregistration requests are signed with it.</li>
 * </ul>
 */
public class FaceKeyCode {
    public static String AES_KEY = "";
    public static String VERIFY_KEY = "";
    public static String SIGN_KEY = "";
}
