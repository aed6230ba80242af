/*
 * Holds more id strings for EventTracker.onEvent; each value is the constant's name in lower case,
 * and the class cannot be instantiated. Values that also appear in OfficeCodes report as the same
 * event.
 */
package com.belrebex.base.qoffice.constants;

/**
 * Page and click ids reported through EventTracker.onEvent.
 */
public final class TrackingPage {

    public static final String CLICK_CALL_TIPS = "click_call_tips";
    /**
     * contacts_search and the five contacts_tab_ values below match OfficeCodes strings exactly.
     */
    public static final String CONTACTS_SEARCH = "contacts_search";
    public static final String CONTACTS_SORT_BY_ADMIN = "contacts_sort_by_admin";
    public static final String CONTACTS_SORT_BY_NAME = "contacts_sort_by_name";
    public static final String CONTACTS_TAB_CLOUD = "contacts_tab_cloud";
    public static final String CONTACTS_TAB_FRIENDS = "contacts_tab_friends";
    public static final String CONTACTS_TAB_FUSION = "contacts_tab_fusion";
    public static final String CONTACTS_TAB_PERSONAL = "contacts_tab_personal";
    public static final String CONTACTS_TAB_SAME_WORK = "contacts_tab_same_work";
    public static final String FREQUENT_ADD = "frequent_add";
    public static final String FREQUENT_ALL = "frequent_all";
    public static final String FREQUENT_COLLAPSE = "frequent_collapse";
    public static final String FREQUENT_EXPAND = "frequent_expand";
    /**
     * These four also match OfficeCodes' message_tab_ values.
     */
    public static final String MESSAGE_TAB_HUOJIAN = "message_tab_huojian";
    public static final String MESSAGE_TAB_MICHAT = "message_tab_michat";
    public static final String MESSAGE_TAB_SPECIAL_SHORTCUT = "message_tab_special_shortcut";
    public static final String MESSAGE_TAB_VIRTUAL_NUMBER = "message_tab_virtual_number";
    public static final String PICK_AVATAR_PHOTO = "pick_avatar_photo";
    public static final String SELECT_ORG_MORE = "select_org_more";
    /**
     * These two are different strings from OfficeCodes' base_setting_ip_call and
     * base_setting_msg_sign.
     */
    public static final String SETTING_IP_CALL = "setting_ip_call";
    public static final String SETTING_MSG_SIGN = "setting_msg_sign";

    private TrackingPage() {
    }
}
