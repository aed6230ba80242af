/*
 * A mutable pairing of a banner's content item with its play data; both URL fields stay null until
 * set.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * The banner video of a big-small-video component: its content item and, once fetched, its play URL.
 */
public class MGSVGetBannerVideoInfoBean {
    private MGSVDisplayCompDataBean mgsvDisplayCompDataBean;
    /**
     * The play URL bean and the plain url string are separate fields, and nothing here keeps them
     * consistent.
     */
    private MGSVPlayUrlBean mgsvPlayUrlBean;
    private String url;

    public MGSVDisplayCompDataBean getMgsvDisplayCompDataBean() {
        return mgsvDisplayCompDataBean;
    }

    public void setMgsvDisplayCompDataBean(MGSVDisplayCompDataBean mgsvDisplayCompDataBean) {
        this.mgsvDisplayCompDataBean = mgsvDisplayCompDataBean;
    }

    public MGSVPlayUrlBean getMgsvPlayUrlBean() {
        return mgsvPlayUrlBean;
    }

    public void setMgsvPlayUrlBean(MGSVPlayUrlBean mgsvPlayUrlBean) {
        this.mgsvPlayUrlBean = mgsvPlayUrlBean;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
