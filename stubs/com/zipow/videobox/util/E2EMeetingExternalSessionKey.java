/*
 * Stand-in for the Zoom Android SDK 4.1 type com.zipow.videobox.util.E2EMeetingExternalSessionKey
 * (not served by any registry): one component's end-to-end session key and its IV.
 */
package com.zipow.videobox.util;

public class E2EMeetingExternalSessionKey {
    public byte[] sessionKey;
    public byte[] iv;
}
