/*
 * Carries the program id and click code of one click, on top of the user and channel fields it
 * inherits.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * A click on a program or on a component's button.
 */
public class MGSVProgramClickEvent extends MGSVSQMBaseEvents {
    /**
     * Each constant holds the fixed key string that getEventName returns, for naming a field of
     * this event.
     */
    public enum MGSVProgramClickEventType {
        PROGRAM_ID("programId"),
        PROGRAM_CLICK_EVENT("clickEvent"),
        SDK_VERSION("sdkVersion");

        private final String eventName;

        MGSVProgramClickEventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    /** What was clicked. */
    public enum MGSVClickType {
        /**
         * A program itself is code "0"; the "more" button is "1".
         */
        PROGRAM("0"),
        MORE("1");

        private final String clickType;

        MGSVClickType(String clickType) {
            this.clickType = clickType;
        }

        public String getClickType() {
            return clickType;
        }
    }

    private String programID;
    /**
     * A plain string, so nothing here limits it to the MGSVClickType codes.
     */
    private String programClickEvent;

    public String getProgramID() {
        return programID;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public String getProgramClickEvent() {
        return programClickEvent;
    }

    public void setProgramClickEvent(String programClickEvent) {
        this.programClickEvent = programClickEvent;
    }
}
