/*
 * A mutable bean for one group: its id and its component list.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a page: its components.
 */
public class MGSVGroupItemBean {
    private String id;
    /**
     * An empty list by default; MGSVMatchSection reads only its first element.
     */
    private List<MGSVGroupItemComponentBean> components = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<MGSVGroupItemComponentBean> getComponents() {
        return components;
    }

    public void setComponents(List<MGSVGroupItemComponentBean> components) {
        this.components = components;
    }
}
