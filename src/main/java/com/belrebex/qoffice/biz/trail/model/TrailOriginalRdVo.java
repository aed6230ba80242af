package com.belrebex.qoffice.biz.trail.model;

import java.util.List;

/**
 * One page of the user's own tracks, and whether no older page follows.
 */
public class TrailOriginalRdVo {
    private boolean end;
    private List<TrailRecord> trailRecords;

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public List<TrailRecord> getTrailRecords() {
        return trailRecords;
    }

    public void setTrailRecords(List<TrailRecord> trailRecords) {
        this.trailRecords = trailRecords;
    }
}
