/*
 * Holds a node's live TV data: the station groups that become pager tabs and the flat list of
 * every channel with its pictures and its now and next programmes. Groups name their channels only
 * by program id, so the pager filters the channel list per group against those ids. Every type
 * here is a plain holder with no checks, and the list fields start empty but can be set to null.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Live TV data of a node: the station groups (tabs) and all channels with the programme now and
 * next on each.
 */
public class MGSVTVDataBean {
    private List<LiveListItem> liveList = new ArrayList<>();
    /**
     * Both lists start empty, so a bean that is never filled still gives empty lists rather than
     * null.
     */
    private List<DataListItem> dataList = new ArrayList<>();

    public List<LiveListItem> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveListItem> liveList) {
        // The given list is stored by reference and may be null; the pager adapter copies it and
        // skips a null one.
        this.liveList = liveList;
    }

    public List<DataListItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListItem> dataList) {
        this.dataList = dataList;
    }

    /** A station group: its name and the ids of its channels. */
    public static class LiveListItem implements Serializable {
        private String name;
        /**
         * An empty or null id list makes the pager show every channel under this group.
         */
        private List<String> pIDs = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getpIDs() {
            return pIDs;
        }

        public void setpIDs(List<String> pIDs) {
            this.pIDs = pIDs;
        }
    }

    /** One channel. */
    public static class DataListItem implements Serializable {
        private String pID;
        private String name;
        private String videoType;
        /**
         * May be null when no pictures were set.
         */
        private MGSVDisplayCompDataPicBean pics;
        /**
         * Null when no programme is known; the station list then shows empty text.
         */
        private PlayBill now;
        private PlayBill next;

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

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public MGSVDisplayCompDataPicBean getPics() {
            return pics;
        }

        public void setPics(MGSVDisplayCompDataPicBean pics) {
            this.pics = pics;
        }

        public PlayBill getNow() {
            return now;
        }

        public void setNow(PlayBill now) {
            this.now = now;
        }

        public PlayBill getNext() {
            return next;
        }

        public void setNext(PlayBill next) {
            this.next = next;
        }
    }

    /** A programme in the schedule. */
    public static class PlayBill implements Serializable {
        private String playName;
        /**
         * Times are kept as text and never parsed here.
         */
        private String startTime;
        private String endTime;

        public String getPlayName() {
            return playName;
        }

        public void setPlayName(String playName) {
            this.playName = playName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
