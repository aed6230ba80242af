package com.belrebex.qoffice.upgrade;

/**
 * What the last upgrade check found: the newer version offered, if any.
 */
public class UpgradeChecker {

    private static volatile String newVersion;

    public static boolean hasNewVersion() {
        return newVersion != null;
    }

    public static String getNewVersion() {
        return newVersion;
    }

    static void setNewVersion(String version) {
        newVersion = version;
    }
}
