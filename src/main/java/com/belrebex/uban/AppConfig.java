package com.belrebex.uban;

import com.belrebex.base.core.common.AppFlavor;

/**
 * The build's flavour and the switches that depend on it: fixed when the app is built (the settings file,
 * read by PropertiesLoader, fills only AppUrlConfig).
 */
public class AppConfig {

    public static int appType = AppFlavor.HENAN.getValue();

    /** Km flavour: the login screen is KmLoginActivity. */
    public static boolean kmVersion = false;
    /** Log in with an SMS code instead of a password. */
    public static boolean codeLogin = false;
    /** Ask for the local image captcha with the password. */
    public static boolean captcha = false;
    public static boolean mobileLogin = true;
    public static boolean oneKeyLogin = true;
    public static boolean strictPassword = true;
    public static boolean ysxEnabled = true;
    public static boolean pushAllowed = true;
    public static boolean newCallCard = true;
    public static boolean callSettingDefaultOn = false;
    public static boolean conferenceRoom = true;
    public static boolean debugMode = false;
}
