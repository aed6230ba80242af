/*
 * A mutable data set for one component. Its items start as an empty list and can be appended one
 * at a time or replaced as a whole.
 */
package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The data set of a component: its items, page count and title.
 */
public class MGSVDisplayCompBean {
    private String id;
    private String title;
    private int totalPage;
    private List<MGSVDisplayCompDataBean> data = new ArrayList<>();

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

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Appends to the current list, first creating one if setData stored null. The item itself may
     * be null.
     */
    public void addCompData(MGSVDisplayCompDataBean item) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(item);
    }

    public List<MGSVDisplayCompDataBean> getData() {
        return data;
    }

    /**
     * Stores the given list as is, so later addCompData calls add to the caller's own list.
     */
    public void setData(List<MGSVDisplayCompDataBean> data) {
        this.data = data;
    }
}
