/*
 * A mutable bean holding an update-status text and an episode list.
 */
package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Episodes of a series and the text of its update status.
 */
public class MGSVEpisodeSectionBean {
    private String statusTime;
    /**
     * Starts empty rather than null, but setEpisodes can still store null.
     */
    private List<MGSVContentInfoDataBean> episodes = new ArrayList<>();

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }

    public List<MGSVContentInfoDataBean> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<MGSVContentInfoDataBean> episodes) {
        this.episodes = episodes;
    }
}
