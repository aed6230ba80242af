package com.zendarel.video.components.widgets.bean.display;

/**
 * A button of a button component: title and router action.
 */
public class MGSVGroupItemComponentExtraDataButtonBean {
    private String title;
    private String action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
