package com.belrebex.uban;

import com.belrebex.base.core.util.ClientType;

import java.util.Locale;

/**
 * All fields are public static and, except CHINA_LOCALE, non-final, so they can be reassigned at
 * runtime.
 */
public class AppUrlConfig {

    /**
     * "host:port" of the AACE server (the app's binary RPC). Empty until set, e.g. by
     * PropertiesLoader from the key AACE_SERVER_ADDRESS; calls then end with -90007.
     */
    public static String AACE_SERVER_ADDRESS = "";

    public static String FILE_SERVER_URL = "https://fs.portal.example/";

    public static String MESSAGE_ICON_URL = "https://statics.portal.example/cdn/images/message-icon/";


    public static String CARD_SERVER_URL = "https://api.portal.example/cardserver/";

    public static String LOGO_URL = "https://statics.portal.example/config/logo.png";

    public static String ADMIN_DATA_PAGE_URL = "https://admin.portal.example/htmls/data.html";


    public static String OPEN_ACCOUNT_HISTORY_URL = "https://h5.portal.example/sop/assets/pages/openaccount/his_msg.html";

    public static String RESOURCES_PAGE_URL = "https://h5.portal.example/sop/assets/pages/resources/index.html";

    public static String SHARE_PAGE_URL = "https://statics.portal.example/cdn/htmls/share/index.html";

    /**
     * The url parameter stays percent-encoded so that its own query and "#" route remain inside
     * that parameter.
     */
    public static String TRAVEL_PAGE_URL = "https://app.e.office.example/gateway/common/toRedirect?navibar=h5&url=https%3A%2F%2Fapp.e.office.example%2Fesc%2Fapp-entry-dist%2Findex.html%3Fnavibar%3Dh5%26a%3D1%23%2Ftravel-new";

    public static String CONFIG_MANAGE_URL = "https://h5.portal.example/h5-agg/config-manage/1/index.html";

    /**
     * The employee id is appended after the "#/employee/detail/" route.
     */
    public static String EMPLOYEE_DETAIL_URL = "https://api.portal.example/hr/1/personnel_app_index.html#/employee/detail/";

    public static String OPEN_PLATFORM_URL = "https://open.e.office.example/";

    public static String ADMIN_BASE_URL = "https://admin.portal.example/";

    /**
     * These hold host names only, with no scheme or trailing slash, unlike the *_URL fields.
     */
    public static String ADMIN_HOST="admin.portal.example";
    public static String WEB_HOST="web.portal.example";



    public static String SHORT_LINK_BASE_URL = "https://portal.example/d";

    /**
     * This is computed once when the class loads, so a later change to SHORT_LINK_BASE_URL does
     * not reach it. The user id is appended after "?uid=".
     */
    public static String SHARE_USER_URL = SHORT_LINK_BASE_URL + "?uid=";

    /**
     * This is fixed at class load like SHARE_USER_URL. The group id is appended after "?groupId=".
     */
    public static String SHARE_GROUP_URL = SHORT_LINK_BASE_URL + "?groupId=";

    public static String APP_DATA_SHARE_URL = "https://statics.portal.example/cdn/htmls/app/r.html?data=";

    public static String DOMAIN = "portal.example";

    public static final Locale CHINA_LOCALE = Locale.CHINA;

    /**
     * This is read from ClientType once, when the class loads.
     */
    public static int REGION_ID = ClientType.HENAN.getValue();

    public static String PLACEHOLDER_W = "";
    public static String PLACEHOLDER_X = "";
    public static String PLACEHOLDER_Y = "";
    public static String PLACEHOLDER_Z = "";

    public static String PLACEHOLDER_A_UPPER = "";
    public static String PLACEHOLDER_B_UPPER = "";
    public static String PLACEHOLDER_C_UPPER = "";
    public static String PLACEHOLDER_D_UPPER = "";
    public static String PLACEHOLDER_E_UPPER = "";
    public static String PLACEHOLDER_F_UPPER = "";
    public static String PLACEHOLDER_G_UPPER = "";
    public static String PLACEHOLDER_H_UPPER = "";
    public static String PLACEHOLDER_I_UPPER = "";
    public static String PLACEHOLDER_J_UPPER = "";
    public static String PLACEHOLDER_K_UPPER = "";
    public static String PLACEHOLDER_L_UPPER = "";
    public static String PLACEHOLDER_M_UPPER = "";
    public static String PLACEHOLDER_N_UPPER = "";
    public static String PLACEHOLDER_O_UPPER = "";
    public static String PLACEHOLDER_P_UPPER = "";

    /** The analytics SDK's report server; empty leaves the SDK off. */
    public static String ANALYTICS_SERVER_URL = "";
    /** The analytics SDK's signing key (Base64 PKCS8), given with the server. */
    public static String ANALYTICS_SIGN_KEY = "";
    public static String ANALYTICS_APP_KEY = "qoffice";

    /** The face server's keys (FaceKeyCode's AES_KEY, VERIFY_KEY and SIGN_KEY), copied there at start. */
    public static String FACE_AES_KEY = "";
    public static String FACE_VERIFY_KEY = "";
    public static String FACE_SIGN_KEY = "";

    /**
     * Help page of the incoming-call card (why the card does not show and how to allow it).
     */
    public static String CALL_SETTING_URL = "https://statics.portal.example/cdn/htmls/call-setting/index.html";

    /** Root of the app back end's video-meeting API (meeting/createScheduledMeeting, update, get, list, delete). */
    public static String YSX_MEETING_URL = "https://api.125339.com.cn/";
    /** The meeting SDK's login and configuration server, and its meeting server (copied into YSXSdk at start). */
    public static String YSX_SDK_SERVER_URL = "https://service.example/c20";
    public static String YSX_SDK_MEETING_URL = "https://api.meeting.example/c20";

    /** The enterprise services' profile of the user (JSON, GET with the session's token). */
    public static String PROFILE_URL = "https://ent.portal.example/api/profile";

    /** Base of the enterprise services' JSON pages (myCards, ctResource), ending with "/". */
    public static String ENT_SERVE_URL = "https://ent.portal.example/api/";

    /** The customized entries (banners, icons) of the app's positions (JSON list of Customize). */
    public static String CUSTOMIZE_URL = "https://ent.portal.example/api/customize";
}
