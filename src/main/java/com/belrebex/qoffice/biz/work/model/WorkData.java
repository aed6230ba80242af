package com.belrebex.qoffice.biz.work.model;

/**
 * A data item of the workbench whose count is shown (e.g. the open to-dos): the id the count is
 * asked by, and its name.
 */
public class WorkData {
    private int dataId;
    private String name;

    public WorkData(int dataId, String name) {
        this.dataId = dataId;
        this.name = name;
    }

    public int getDataId() {
        return dataId;
    }

    public String getName() {
        return name;
    }
}
