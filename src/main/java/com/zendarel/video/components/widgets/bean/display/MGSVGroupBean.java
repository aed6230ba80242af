/*
 * A mutable page bean holding its id, its title and its groups in order.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

/**
 * A display page: its groups in order.
 */
public class MGSVGroupBean {
    private String id;
    private String title;
    /**
     * Starts as an empty list so readers can iterate before data is set, though setGroups may
     * still store null.
     */
    private List<MGSVGroupItemBean> groups = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MGSVGroupItemBean> getGroups() {
        return groups;
    }

    public void setGroups(List<MGSVGroupItemBean> groups) {
        this.groups = groups;
    }
}
