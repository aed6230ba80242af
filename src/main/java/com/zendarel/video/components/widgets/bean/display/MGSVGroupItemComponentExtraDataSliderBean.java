/*
 * A mutable bean for a slider's background picture and its title, subtitle and display text, all
 * null until set.
 */
package com.zendarel.video.components.widgets.bean.display;

/**
 * Slider settings of a slider component: background picture and the texts shown over it.
 */
public class MGSVGroupItemComponentExtraDataSliderBean {
    private String title;
    private String subTitle;
    private String displayText;
    /**
     * The picture is kept as a string reference; the horizontal adapter stores this bean without
     * reading it.
     */
    private String backgroundImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }
}
