/*
 * A mutable bean for one episode: its id, name, index and content tag fields, all strings that
 * stay null until set.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * One episode of a program.
 */
public class MGSVContentInfoDataBean {
    private String pID;
    private String name;
    /**
     * The index is kept as text, so ordering or arithmetic on it needs parsing by the reader.
     */
    private String index;
    /**
     * The code and message of the content tag shown with the episode.
     */
    private String tip_code;
    private String tip_msg;

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTip_code() {
        return tip_code;
    }

    public void setTip_code(String tip_code) {
        this.tip_code = tip_code;
    }

    public String getTip_msg() {
        return tip_msg;
    }

    public void setTip_msg(String tip_msg) {
        this.tip_msg = tip_msg;
    }
}
