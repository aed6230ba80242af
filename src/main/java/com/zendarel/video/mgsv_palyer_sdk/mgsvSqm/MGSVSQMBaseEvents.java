package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * Common part of the SDK statistics events: who the user is (id type and id, IMEI) and the SDK
 * channel.
 */
public class MGSVSQMBaseEvents {
    /** Custom event names reported through the analytics SDK. */
    public enum MGSVPlayerEventType {
        MGSV_LOGIN("MGSV_LOGIN"),
        MGSDKINIT("MGSDKINIT"),
        MGSDKPAGE("MGSDKPAGE"),
        MGSV_PROGRAM("MGSV_PROGRAM"),
        MGSV_PROGRAM_CLICK("MGSV_PROGRAM_CLICK");

        private final String eventName;

        MGSVPlayerEventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    /** Keys of the user fields in every event map. */
    public enum MGSVBaseUserType {
        ID_TYPE("idType"),
        USER_ID("userId"),
        USER_IMEI("imei");

        private final String id;

        MGSVBaseUserType(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** "1" phone, "3" IMEI, "4" UDID, "5" account; "" until set. */
    private String idType = "";
    private String userId = "";
    private String imei = "";
    private String mgsvChannelId;

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMgsvChannelId() {
        return mgsvChannelId;
    }

    public void setMgsvChannelId(String mgsvChannelId) {
        this.mgsvChannelId = mgsvChannelId;
    }
}
