/*
 * A plain holder for one banner page's values, with getters and setters and no checks; every field
 * starts as null.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * One banner page: picture, content tag, title and description.
 */
public class MGSVBannerBean {
    private String url;
    /**
     * The tip code and message together describe the content tag, like the tip fields of the other
     * content beans.
     */
    private String tipCode;
    private String tipMsg;
    private String titleName;
    private String desc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTipCode() {
        return tipCode;
    }

    public void setTipCode(String tipCode) {
        this.tipCode = tipCode;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
