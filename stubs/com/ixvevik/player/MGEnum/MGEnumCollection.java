/*
 * Stand-in for the vendor player engine com.ixvevik.player (served by no registry): enums shared
 * by its views.
 */
package com.ixvevik.player.MGEnum;

public class MGEnumCollection {
    /** Picture colour styles of the video view. */
    public enum EMGViewDisplayStyle {
        MGViewDisplayStyleDefault,
        MGViewDisplayStyleGorgeous,
        MGViewDisplayStyleSoft
    }
}
