package com.belrebex.qoffice.biz.trail.model;

import java.util.List;

/**
 * One page of the tracks other members shared with the user, and whether no older page follows.
 */
public class TrailReceivedRecordVo {
    private boolean end;
    private List<TrailRecord> receivedRecords;

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public List<TrailRecord> getReceivedRecords() {
        return receivedRecords;
    }

    public void setReceivedRecords(List<TrailRecord> receivedRecords) {
        this.receivedRecords = receivedRecords;
    }
}
