package com.belrebex.qoffice.biz.advert.data.model;

import java.io.Serializable;

/**
 * A customized entry (banner or icon) shown at one position of the app: its picture, its title
 * and the target it opens (see CommonRedirectActivity).
 */
public class Customize implements Serializable {
    private int position;
    private String name;
    private String imgUrl;
    private String action;

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAction() {
        return action;
    }
}
