/*
 * Plain data holder for one track record, with a no-arg constructor and an eighteen-argument one
 * in field order, plus a getter and setter per field; it does no parsing or checking of its own.
 */
package com.belrebex.base.core.db.entity;

/**
 * A work-track record kept on the phone: times, the start/end/current points and the path ("longitude,latitude" points joined by ";"), the distance in metres, who it is shared with (JSON), the server's id once uploaded (0 before), and how it ended (closeType).
 */
public class TrailRecordEntity {

    /**
     * Nullable local id, separate from recordId, the server's id; a record can have a local id
     * while recordId is still 0.
     */
    private Long id;
    /**
     * Three longs in a row, startTime, endTime and currentTime; in the full constructor they are
     * easy to swap without a compile error.
     */
    private long startTime;
    private long endTime;
    private long currentTime;
    /**
     * Start, end and current points are plain Strings; this class neither parses them nor checks
     * that they match recordPath.
     */
    private String startPoint;
    private String endPoint;
    private String currentPoint;
    /**
     * The date is kept as a String beside the numeric times, and nothing here keeps the two
     * consistent.
     */
    private String date;
    /**
     * Example: the points 1.0,2.0 and 1.5,2.5 in that order give "1.0,2.0;1.5,2.5", so splitting
     * on ";" and then "," recovers each pair.
     */
    private String recordPath;
    /**
     * A double in metres, so 1500.0 is 1.5 km; nothing here recomputes it from recordPath.
     */
    private double distance;
    /**
     * JSON text held as one String; reading it is left to the caller.
     */
    private String shareUids;
    /**
     * 0, the primitive default, until set; a record from the no-arg constructor therefore starts
     * as not yet uploaded by the class comment's reading.
     */
    private long recordId;
    private String contrailTag;
    /**
     * An int code; its values are not defined in this class.
     */
    private int closeType;
    /**
     * uid, orgId, userName and mobile say whose record it is and are kept on each record beside
     * the track data.
     */
    private String uid;
    private long orgId;
    private String userName;
    private String mobile;

    public TrailRecordEntity() {
    }

    public TrailRecordEntity(Long id, long startTime, long endTime, long currentTime, String startPoint, String endPoint, String currentPoint, String date, String recordPath, double distance, String shareUids, long recordId, String contrailTag, int closeType, String uid, long orgId, String userName, String mobile) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.currentTime = currentTime;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.currentPoint = currentPoint;
        this.date = date;
        this.recordPath = recordPath;
        this.distance = distance;
        this.shareUids = shareUids;
        this.recordId = recordId;
        this.contrailTag = contrailTag;
        this.closeType = closeType;
        this.uid = uid;
        this.orgId = orgId;
        this.userName = userName;
        this.mobile = mobile;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(String currentPoint) {
        this.currentPoint = currentPoint;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getShareUids() {
        return shareUids;
    }

    public void setShareUids(String shareUids) {
        this.shareUids = shareUids;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getContrailTag() {
        return contrailTag;
    }

    public void setContrailTag(String contrailTag) {
        this.contrailTag = contrailTag;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
