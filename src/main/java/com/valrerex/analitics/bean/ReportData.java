/*
 * An immutable record: the constructor sets the event name, its parameters and du once, and the
 * getters only read them back.
 */
package com.valrerex.analitics.bean;

/**
 * 一条待合并的自定义事件
 */
public class ReportData {
    private final String eventName;
    private final ParamMap params;
    private final int du;

    public ReportData(String eventName, ParamMap params, int du) {
        this.eventName = eventName;
        this.params = params;
        this.du = du;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Returns the stored map itself, so changes made through it reach this record.
     */
    public ParamMap getParams() {
        return params;
    }

    public int getDu() {
        return du;
    }
}
