/*
 * Fixed design-mockup sizes for dynamic component elements, given as aspect-ratio pairs and as
 * width and height pairs in design units; the class holds only constants and does no scaling
 * itself.
 */
package com.zendarel.video.components.widgets.component;

/**
 * 动态组件的元素大小配置
 */
public class MGSVDisplayConfig {

    // 设计图比例
    // 竖屏
    public static final int DESIGN_IMG_SCALE_VERTICAL_WIDTH = 2;
    /**
     * The portrait ratio is 2:3, so a width of 200 gives a height of 300.
     */
    public static final int DESIGN_IMG_SCALE_VERTICAL_HEIGHT = 3;
    // 横屏
    public static final int DESIGN_IMG_SCALE_HORIZONTAL_WIDTH = 16;
    /**
     * The landscape ratio is 16:9, so a width of 706 gives a height of about 397 (706 * 9 / 16).
     */
    public static final int DESIGN_IMG_SCALE_HORIZONTAL_HEIGHT = 9;

    //设计图大小
    public static final int DESIGN_BIG_STATIC_IMG_WIDTH = 706;
    public static final int DESIGN_BIG_STATIC_IMG_HEIGHT = 330;

    public static final int DESIGN_BIG_PLAY_IMG_WIDTH = 706;
    public static final int DESIGN_BIG_PLAY_IMG_HEIGHT = 422;

    public static final int DESIGN_SLIDER_IMG_SIX_TXT_WIDTH = 200;
    public static final int DESIGN_SLIDER_IMG_SIX_TXT_HEIGHT = 302;

    public static final int DESIGN_TOP_IMG_BOTTOM_TXT_1_WIDTH = 349;
    public static final int DESIGN_TOP_IMG_BOTTOM_TXT_1_HEIGHT = 198;

    public static final int DESIGN_TOP_IMG_BOTTOM_TXT_2_WIDTH= 230;
    public static final int DESIGN_TOP_IMG_BOTTOM_TXT_2_HEIGHT = 348;

    // 右图左文
    public static final int DESIGN_RIGHT_IMG_LEFT_TXT_WIDTH = 249;

    public static final int DESIGN_LEFT_IMG_RIGHT_TXT_HEIGHT = 150;
}
