/*
 * Holds the event id strings that callers pass to EventTracker.onEvent. Each value is the
 * constant's name in lower case, and the private constructor means the class only groups them. The
 * string itself is what gets reported, so changing a value reports a different event. Constants
 * sharing a value, here or in TrackingPage, cannot be told apart once they are sent.
 */
package com.belrebex.base.qoffice.constants;

/**
 * Event ids reported through EventTracker.onEvent.
 */
public final class OfficeCodes {

    /**
     * Ids starting with about_.
     */
    public static final String ABOUT_ASSISTANT = "about_assistant";
    public static final String ABOUT_PRIVACY_POLICY = "about_privacy_policy";
    public static final String ABOUT_SERVICE_AGREEMENT = "about_service_agreement";
    public static final String ABOUT_SHOW = "about_show";
    public static final String ABOUT_WELCOME = "about_welcome";
    /**
     * Ids starting with base_setting_. These differ from TrackingPage's setting_ip_call and
     * setting_msg_sign, so those pairs count as separate events.
     */
    public static final String BASE_SETTING_CLEAR_CACHE = "base_setting_clear_cache";
    public static final String BASE_SETTING_DEFAULT_TAB = "base_setting_default_tab";
    public static final String BASE_SETTING_EARPHONE = "base_setting_earphone";
    public static final String BASE_SETTING_FONT_SIZE = "base_setting_font_size";
    public static final String BASE_SETTING_IP_CALL = "base_setting_ip_call";
    public static final String BASE_SETTING_MSG_SIGN = "base_setting_msg_sign";
    public static final String BASE_SETTING_SHOW = "base_setting_show";
    /**
     * Ids that begin with click_. CLICK_CHECK_NET, CLICK_MOBILE_LOGIN and CLICK_RESET_PASSWORD
     * have different strings from NET_CHECK_CLICK, LOGIN_MOBILE_CLICK and RESET_PWD_CLICK below,
     * so each pair reports as two separate events.
     */
    public static final String CLICK_CANNOT_LOGIN = "click_cannot_login";
    public static final String CLICK_CHECK_NET = "click_check_net";
    public static final String CLICK_HELP = "click_help";
    public static final String CLICK_LOGIN = "click_login";
    public static final String CLICK_MENU_RESET_PASSWORD = "click_menu_reset_password";
    public static final String CLICK_MOBILE_LOGIN = "click_mobile_login";
    public static final String CLICK_MORE = "click_more";
    public static final String CLICK_NEW_USER = "click_new_user";
    public static final String CLICK_REMEMBER_PASSWORD = "click_remember_password";
    public static final String CLICK_RESET_PASSWORD = "click_reset_password";
    /**
     * Ids that begin with contacts_. contacts_search and the contacts_tab_ values for cloud,
     * friends, fusion, personal and same_work are also defined in TrackingPage, so events sent
     * through either class are the same event.
     */
    public static final String CONTACTS_ADD_FRIENDS = "contacts_add_friends";
    public static final String CONTACTS_BANNER = "contacts_banner";
    public static final String CONTACTS_CALL_SETTING = "contacts_call_setting";
    public static final String CONTACTS_SEARCH = "contacts_search";
    public static final String CONTACTS_TAB_CLOUD = "contacts_tab_cloud";
    public static final String CONTACTS_TAB_FRIENDS = "contacts_tab_friends";
    public static final String CONTACTS_TAB_FUSION = "contacts_tab_fusion";
    public static final String CONTACTS_TAB_PARTNER = "contacts_tab_partner";
    public static final String CONTACTS_TAB_PERSONAL = "contacts_tab_personal";
    public static final String CONTACTS_TAB_SAME_WORK = "contacts_tab_same_work";
    public static final String CONTACTS_TAB_SHOW = "contacts_tab_show";
    /**
     * Ids that begin with deal_message_.
     */
    public static final String DEAL_MESSAGE_BATCH = "deal_message_batch";
    public static final String DEAL_MESSAGE_CANCEL = "deal_message_cancel";
    public static final String DEAL_MESSAGE_CLICK_ITEM = "deal_message_click_item";
    public static final String DEAL_MESSAGE_ENTER = "deal_message_enter";
    public static final String DEAL_MESSAGE_FINISH = "deal_message_finish";
    public static final String DEAL_MESSAGE_LONG_CLICK = "deal_message_long_click";
    public static final String DEAL_MESSAGE_SELECT_ALL = "deal_message_select_all";
    public static final String DEAL_MESSAGE_UNSELECT_ALL = "deal_message_unselect_all";
    /**
     * Ids from enter_call_setting through login_page_show, each a distinct string.
     */
    public static final String ENTER_CALL_SETTING = "enter_call_setting";
    public static final String HELP_FAQ_CLICK = "help_faq_click";
    public static final String HELP_MENU_SHOW = "help_menu_show";
    public static final String LOGIN_MOBILE_CLICK = "login_mobile_click";
    public static final String LOGIN_PAGE_SHOW = "login_page_show";
    /**
     * These four message_tab_ strings are also defined in TrackingPage with the same values.
     */
    public static final String MESSAGE_TAB_HUOJIAN = "message_tab_huojian";
    public static final String MESSAGE_TAB_MICHAT = "message_tab_michat";
    public static final String MESSAGE_TAB_SPECIAL_SHORTCUT = "message_tab_special_shortcut";
    public static final String MESSAGE_TAB_VIRTUAL_NUMBER = "message_tab_virtual_number";
    /**
     * These differ from CLICK_CHECK_NET, CLICK_RESET_PASSWORD and CLICK_MOBILE_LOGIN above, even
     * though the words overlap.
     */
    public static final String NET_CHECK_CLICK = "net_check_click";
    public static final String REGISTER_CLICK = "register_click";
    public static final String RESET_PWD_CLICK = "reset_pwd_click";
    public static final String SHOW_CALL_SETTING = "show_call_setting";
    /**
     * Ids that begin with special_message_.
     */
    public static final String SPECIAL_MESSAGE_ADD = "special_message_add";
    public static final String SPECIAL_MESSAGE_CLICK_ITEM = "special_message_click_item";
    public static final String SPECIAL_MESSAGE_ENTER = "special_message_enter";
    /**
     * Ids that begin with topic_.
     */
    public static final String TOPIC_AT = "topic_at";
    public static final String TOPIC_INPUT = "topic_input";
    public static final String TOPIC_LOCATE = "topic_locate";
    public static final String TOPIC_OPEN = "topic_open";
    public static final String TOPIC_SEND = "topic_send";
    /**
     * Ids that begin with video_call_ or video_meet_.
     */
    public static final String VIDEO_CALL_ACCEPT = "video_call_accept";
    public static final String VIDEO_CALL_REFUSE = "video_call_refuse";
    public static final String VIDEO_MEET_JOIN = "video_meet_join";
    public static final String VIDEO_MEET_LIST = "video_meet_list";
    public static final String VIDEO_MEET_ORDER = "video_meet_order";
    public static final String VIDEO_MEET_START = "video_meet_start";

    /**
     * No instances are made.
     */
    private OfficeCodes() {
    }
}
