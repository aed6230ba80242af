/*
 * Holds a page name with two long times, sts and ets, each 0 until set. Nothing here checks their
 * order.
 */
package com.valrerex.analitics.bean;

/**
 * 页面访问数据
 */
public class PageInfo {
    private String page;
    private long sts;
    private long ets;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public long getSts() {
        return sts;
    }

    public void setSts(long sts) {
        this.sts = sts;
    }

    public long getEts() {
        return ets;
    }

    public void setEts(long ets) {
        this.ets = ets;
    }
}
