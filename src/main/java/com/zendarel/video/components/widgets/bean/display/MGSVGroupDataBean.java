package com.zendarel.video.components.widgets.bean.display;

import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import java.util.ArrayList;
import java.util.List;

/**
 * The content of a group: one data set per component, in component order.
 */
public class MGSVGroupDataBean {
    private String id;
    private List<MGSVDisplayCompBean> components = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<MGSVDisplayCompBean> getComponents() {
        return components;
    }

    public void setComponents(List<MGSVDisplayCompBean> components) {
        this.components = components;
    }
}
