/* Stand-in for the Hyphenate (Easemob) IM SDK 3.x type of this name, which no registry here serves. */
package com.hyphenate.push;

import android.content.Context;

import java.util.EnumSet;

/** The offline push channels to register, with their keys. */
public class EMPushConfig {
    private final EnumSet<EMPushType> types;
    private final String miAppId;
    private final String miAppKey;
    private final String fcmSenderId;

    private EMPushConfig(Builder b) {
        types = b.types.clone();
        miAppId = b.miAppId;
        miAppKey = b.miAppKey;
        fcmSenderId = b.fcmSenderId;
    }

    public EnumSet<EMPushType> getEnabledPushTypes() {
        return types.clone();
    }

    public String getMiAppId() {
        return miAppId;
    }

    public String getMiAppKey() {
        return miAppKey;
    }

    public String getFcmSenderId() {
        return fcmSenderId;
    }

    public static class Builder {
        private final EnumSet<EMPushType> types = EnumSet.noneOf(EMPushType.class);
        private String miAppId;
        private String miAppKey;
        private String fcmSenderId;

        /**
         * The context is ignored in this stub, so enableVivoPush and enableHWPush record only
         * their push type, with no app id or key kept for them.
         */
        public Builder(Context context) {
        }

        public Builder enableVivoPush() {
            types.add(EMPushType.VIVOPUSH);
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            types.add(EMPushType.MIPUSH);
            miAppId = appId;
            miAppKey = appKey;
            return this;
        }

        public Builder enableHWPush() {
            types.add(EMPushType.HMSPUSH);
            return this;
        }

        public Builder enableFCM(String senderId) {
            types.add(EMPushType.FCM);
            fcmSenderId = senderId;
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig(this);
        }
    }
}
