/*
 * A mutable bean for one label: its title, default text colour, icon and router action, all null
 * until set.
 */
package com.zendarel.video.components.widgets.bean.display;

/**
 * A label of a label component: title, its colour, icon and router action.
 */
public class MGSVGroupItemComponentExtraDataLabelBean {
    private String title;
    /**
     * The colour is kept as text; turning it into a colour value is left to the reader.
     */
    private String defaultTextColor;
    private String icon;
    private String action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefaultTextColor() {
        return defaultTextColor;
    }

    public void setDefaultTextColor(String defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
