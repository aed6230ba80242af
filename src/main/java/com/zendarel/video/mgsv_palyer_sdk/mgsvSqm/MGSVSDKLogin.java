/*
 * Carries the login time of an SDK start next to the inherited user and channel fields.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * SDK start ("login") of the host app.
 */
public class MGSVSDKLogin extends MGSVSQMBaseEvents {
    /**
     * getEventName gives each field's key: "loginTime" for the time, "sdkVersion" for the version.
     */
    public enum MGSVLoginEventType {
        SDK_LOGIN("loginTime"),
        SDK_VERSION("sdkVersion");

        private final String eventName;

        MGSVLoginEventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    private String loginTime;

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
