/*
 * Carries the id, user type and publish time of one shown program, plus the inherited user and
 * channel fields.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * A program shown to the user.
 */
public class MGSVProgramEvent extends MGSVSQMBaseEvents {
    /**
     * Key strings for this event's fields via getEventName; MGSV_CHANNEL_ID names the channel
     * field held by the base class.
     */
    public enum MGSVProgramEventType {
        PROGRAM_ID("programId"),
        PROGRAM_USER_TYPE("userType"),
        PROGRAM_PUBLISH_TIME("publishTime"),
        SDK_VERSION("sdkVersion"),
        MGSV_CHANNEL_ID("mgsvChannelId");

        private final String eventName;

        MGSVProgramEventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    private String programID;
    private String uerType;
    /**
     * Kept as a string; no time format is enforced here.
     */
    private String programPublishTime;

    public String getProgramID() {
        return programID;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public String getUerType() {
        return uerType;
    }

    public void setUerType(String uerType) {
        this.uerType = uerType;
    }

    public String getProgramPublishTime() {
        return programPublishTime;
    }

    public void setProgramPublishTime(String programPublishTime) {
        this.programPublishTime = programPublishTime;
    }
}
