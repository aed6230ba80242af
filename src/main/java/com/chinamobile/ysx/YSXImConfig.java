/*
 * Carries the IM listeners and offline push settings chosen on the nested Builder. The outer
 * constructor is private, so create() is the only way to get an instance, and its fields cannot
 * change once built.
 */
package com.chinamobile.ysx;

import com.chinamobile.ysx.iminterface.IMOflineLinePushConfig;
import com.chinamobile.ysx.iminterface.ImConnectionListener;
import com.chinamobile.ysx.iminterface.ImMessageListener;

/**
 * How the SDK's IM channel (meeting invitations and remote commands) reports to the app, and its
 * offline push keys. Built with Builder and given to YSXSdk.setYSXImConfig before initSDK.
 */
public class YSXImConfig {
    private final ImConnectionListener imConnectionListener;
    private final ImMessageListener imMessageListener;
    private final IMOflineLinePushConfig imOflineLinePushConfig;

    /**
     * Copies the Builder's references, so the listeners and push config are shared with the
     * Builder, not duplicated.
     */
    private YSXImConfig(Builder builder) {
        imConnectionListener = builder.imConnectionListener;
        imMessageListener = builder.imMessageListener;
        imOflineLinePushConfig = builder.imOflineLinePushConfig;
    }

    public ImConnectionListener getImConnectionListener() {
        return imConnectionListener;
    }

    public ImMessageListener getImMessageListener() {
        return imMessageListener;
    }

    public IMOflineLinePushConfig getImOflineLinePushConfig() {
        return imOflineLinePushConfig;
    }

    public static class Builder {
        private ImConnectionListener imConnectionListener;
        private ImMessageListener imMessageListener;
        /**
         * A config built without calling the setter gets a fresh default push config instead of
         * null; the setter can still set null.
         */
        private IMOflineLinePushConfig imOflineLinePushConfig = new IMOflineLinePushConfig();

        public Builder setImConnectionListener(ImConnectionListener listener) {
            imConnectionListener = listener;
            return this;
        }

        public Builder setImMessageListener(ImMessageListener listener) {
            imMessageListener = listener;
            return this;
        }

        public Builder setIMOflineLinePushConfig(IMOflineLinePushConfig config) {
            imOflineLinePushConfig = config;
            return this;
        }

        /**
         * Each call builds a new config from the Builder's current values, so setter calls made
         * afterwards do not change configs already created.
         */
        public YSXImConfig create() {
            return new YSXImConfig(this);
        }
    }
}
