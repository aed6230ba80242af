/*
 * Holds only public string constants and no logic. As compile-time constants, their values are
 * copied into the classes that use them, so changing one also means rebuilding those classes.
 */
package com.zendarel.video.components.constants;

/**
 * Component types (compType) and styles (compStyle) of the display layout, as the content server
 * names them: a style is its type with a two-digit number, e.g. "NAV_BAR-01".
 */
public class MGSVDisplayKey {
    public static final String TYPE_AD = "AD";
    /**
     * The only style defined for AD.
     */
    public static final String STYLE_AD_01 = "AD-01";

    public static final String TYPE_BIG_CAROUSEL_IMG = "BIG_CAROUSEL_IMG";
    /**
     * Each STYLE_ string begins with its group's TYPE_ string, so the type of a style is the text
     * before its last hyphen.
     */
    public static final String STYLE_BIG_CAROUSEL_IMG_01 = "BIG_CAROUSEL_IMG-01";
    public static final String STYLE_BIG_CAROUSEL_IMG_02 = "BIG_CAROUSEL_IMG-02";
    public static final String STYLE_BIG_CAROUSEL_IMG_03 = "BIG_CAROUSEL_IMG-03";

    public static final String TYPE_BIG_PLAY_IMG = "BIG_PLAY_IMG";
    public static final String STYLE_BIG_PLAY_IMG_01 = "BIG_PLAY_IMG-01";
    public static final String STYLE_BIG_PLAY_IMG_02 = "BIG_PLAY_IMG-02";
    /**
     * BIG_PLAY_IMG defines only styles 01, 02 and 09; other numbers have no constant here.
     */
    public static final String STYLE_BIG_PLAY_IMG_09 = "BIG_PLAY_IMG-09";

    public static final String TYPE_BIG_STATIC_IMG = "BIG_STATIC_IMG";
    /**
     * BIG_STATIC_IMG has styles 01 to 03, like BIG_CAROUSEL_IMG.
     */
    public static final String STYLE_BIG_STATIC_IMG_01 = "BIG_STATIC_IMG-01";
    public static final String STYLE_BIG_STATIC_IMG_02 = "BIG_STATIC_IMG-02";
    public static final String STYLE_BIG_STATIC_IMG_03 = "BIG_STATIC_IMG-03";

    public static final String TYPE_BUTTON = "BUTTON";
    /**
     * BUTTON and LABEL each have two styles, 01 and 02.
     */
    public static final String STYLE_BUTTON_01 = "BUTTON-01";
    public static final String STYLE_BUTTON_02 = "BUTTON-02";

    public static final String TYPE_LABEL = "LABEL";
    public static final String STYLE_LABEL_01 = "LABEL-01";
    public static final String STYLE_LABEL_02 = "LABEL-02";

    public static final String TYPE_LEFT_IMG_RIGHT_TXT = "LEFT_IMG_RIGHT_TXT";
    /**
     * Only style 01 exists for LEFT_IMG_RIGHT_TXT, while LEFT_TXT_RIGHT_IMG below has three.
     */
    public static final String STYLE_LEFT_IMG_RIGHT_TXT_01 = "LEFT_IMG_RIGHT_TXT-01";

    public static final String TYPE_LEFT_TXT_RIGHT_IMG = "LEFT_TXT_RIGHT_IMG";
    public static final String STYLE_LEFT_TXT_RIGHT_IMG_01 = "LEFT_TXT_RIGHT_IMG-01";
    public static final String STYLE_LEFT_TXT_RIGHT_IMG_02 = "LEFT_TXT_RIGHT_IMG-02";
    public static final String STYLE_LEFT_TXT_RIGHT_IMG_03 = "LEFT_TXT_RIGHT_IMG-03";

    public static final String TYPE_NAV_BAR = "NAV_BAR";
    /**
     * NAV_BAR has styles 01 and 03, with no constant for 02.
     */
    public static final String STYLE_NAV_BAR_01 = "NAV_BAR-01";
    public static final String STYLE_NAV_BAR_03 = "NAV_BAR-03";

    public static final String TYPE_SCORE = "SCORE";
    /**
     * SCORE has styles 01 and 02.
     */
    public static final String STYLE_SCORE_01 = "SCORE-01";
    public static final String STYLE_SCORE_02 = "SCORE-02";

    public static final String TYPE_SLIDER_IMG = "SLIDER_IMG";
    /**
     * SLIDER_IMG has the most styles, eight, numbered 01 to 08 with no gaps.
     */
    public static final String STYLE_SLIDER_IMG_01 = "SLIDER_IMG-01";
    public static final String STYLE_SLIDER_IMG_02 = "SLIDER_IMG-02";
    public static final String STYLE_SLIDER_IMG_03 = "SLIDER_IMG-03";
    public static final String STYLE_SLIDER_IMG_04 = "SLIDER_IMG-04";
    public static final String STYLE_SLIDER_IMG_05 = "SLIDER_IMG-05";
    public static final String STYLE_SLIDER_IMG_06 = "SLIDER_IMG-06";
    public static final String STYLE_SLIDER_IMG_07 = "SLIDER_IMG-07";
    public static final String STYLE_SLIDER_IMG_08 = "SLIDER_IMG-08";

    public static final String TYPE_TOP_IMG_BOTTOM_TXT = "TOP_IMG_BOTTOM_TXT";
    /**
     * TOP_IMG_BOTTOM_TXT closes the list with styles 01 and 02.
     */
    public static final String STYLE_TOP_IMG_BOTTOM_TXT_01 = "TOP_IMG_BOTTOM_TXT-01";
    public static final String STYLE_TOP_IMG_BOTTOM_TXT_02 = "TOP_IMG_BOTTOM_TXT-02";
}
