/* Stand-in for the Hyphenate (Easemob) IM SDK 3.x type of this name, which no registry here serves. */
package com.hyphenate.push;

public enum EMPushType {
    MIPUSH, HMSPUSH, VIVOPUSH, OPPOPUSH, FCM, NORMAL
}
