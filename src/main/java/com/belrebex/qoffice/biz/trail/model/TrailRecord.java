/*
 * A plain mutable bean in which every field has a getter and setter with no checks, so any value
 * is stored as given, including null lists or points. The three list fields start as empty
 * ArrayLists, so a newly built record reports empty lists rather than null until a setter replaces
 * them.
 */
package com.belrebex.qoffice.biz.trail.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A work track as the screens and TrailService use it: times, the start, end and current points,
 * the whole path, the distance in metres, the members it is shared with and its tags, the local row
 * (id) and the server's id (recordId, 0 until uploaded), and how it ended (closeType: 0 ended by the
 * user, 1 closed as abnormal, 2/3 closed automatically before/after upload).
 */
public class TrailRecord {
    private long id;
    private long startTime;
    private long endTime;
    private long currentTime;
    /**
     * The start, end and current points all begin as null, so code that reads them must allow for
     * a record where only some have been set.
     */
    private TrailPoint startPoint;
    private TrailPoint endPoint;
    private TrailPoint currentPoint;
    /**
     * Text form of the day; its format is whatever the setter received, because nothing here
     * parses it.
     */
    private String date;
    /**
     * Set here so getPathPoints never returns null on a new record; calling setPathPoints(null)
     * undoes that.
     */
    private List<TrailPoint> pathPoints = new ArrayList<>();
    private double distance;
    /**
     * Has the same empty-list default as pathPoints and holds the uids of the members the record
     * is shared with.
     */
    private List<String> shareUids = new ArrayList<>();
    private long recordId;
    private List<String> contrailTag = new ArrayList<>();
    private int closeType;
    private String uid;
    private long orgId;
    private String userName;
    private String mobile;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public TrailPoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(TrailPoint startPoint) {
        this.startPoint = startPoint;
    }

    public TrailPoint getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(TrailPoint endPoint) {
        this.endPoint = endPoint;
    }

    public TrailPoint getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(TrailPoint currentPoint) {
        this.currentPoint = currentPoint;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this record's path directly.
     */
    public List<TrailPoint> getPathPoints() {
        return pathPoints;
    }

    /**
     * Replaces the whole list reference without copying, so later changes to the passed list show
     * through this record.
     */
    public void setPathPoints(List<TrailPoint> pathPoints) {
        this.pathPoints = pathPoints;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public List<String> getShareUids() {
        return shareUids;
    }

    public void setShareUids(List<String> shareUids) {
        this.shareUids = shareUids;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    /**
     * Also a live list: a caller that edits the returned tags edits the record.
     */
    public List<String> getContrailTag() {
        return contrailTag;
    }

    public void setContrailTag(List<String> contrailTag) {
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
