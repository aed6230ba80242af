/*
 * Stand-in for the vendor player engine com.ixvevik.player (served by no registry): its version.
 */
package com.ixvevik.player;

public class MGVersion {
    public static final String VERSION = "standin-1.0.0";

    public static String playerVersion() {
        return VERSION;
    }
}
