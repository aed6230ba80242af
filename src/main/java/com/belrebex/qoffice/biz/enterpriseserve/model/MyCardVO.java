package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * One of the user's enterprise-service cards (JSON): its name, the page it opens, and the data
 * item (dataId, 0 for none) whose count it shows.
 */
public class MyCardVO {
    private String name;
    private String url;
    private int dataId;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getDataId() {
        return dataId;
    }
}
