/*
 * Shared constants for the player SDK: extra codes, a default rate, the app key passed to
 * analytics setup, player state codes and pay type strings.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

public class MGSVConstUtil {

    /**
     * Extra codes: normal, buffering timeout and loading timeout.
     */
    public static final int EXTRA_NORMAL = 0;
    public static final int EXTRA_BUFFERING_TIMEOUT = 1;
    public static final int EXTRA_LOADING_TIMEOUT = 2;

    public static final int VIDEO_DEFAULT_RATE = 3;
    //sdkcode 唯一标识
    public static final String sAppKey="";


    //播放器 状态码
    public static class MGSVPlayerState {

        /**
         * State codes stored through setPlayerState. The values skip 5 and ERROR is -1; the VR
         * player checks USER_COMPLETE to avoid stopping twice.
         */
        public static final int CURRENT_STATE_IDLE = 0;
        public static final int CURRENT_STATE_PREPARING = 1;
        public static final int CURRENT_STATE_PREPARED = 2;
        public static final int CURRENT_STATE_PLAYING = 3;
        public static final int CURRENT_STATE_PAUSE = 4;
        public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
        public static final int CURRENT_STATE_USER_COMPLETE = 7;
        public static final int CURRENT_STATE_ERROR = -1;
    }

    public static  class  MGSVPayHelper {
        //咪咕服务paytype
        public static final String TYPE_VIP = "VIP";
        public static final String TYPE_NORMAL = "NORMAL";
        public static final String TYPE_FREE_LIMIT = "FREE_LIMIT";
        public static final String TYPE_HOT = "HOT";
        public static final String TYPE_NEW = "NEW";
        public static final String TYPE_PREMIERE="PREMIERE";
        public static final String TYPE_INDE="INDE";
        public static final String TYPE_TICKET="USE_TICKET";
        public static final String TYPE_SELF="SELF";
        public static final String TYPE_PLAN="PLAN";
        public static final String TYPE_PREVUE="PREVUE";
    }
}
