/*
 * A mutable bean for a component's advertising settings. The lists start empty and the ints start
 * at 0.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

/**
 * Advertising of a component: ad unit ids (used in turn), material styles, first ad position and stride in the feed.
 */
public class MGSVAdInfoBean {
    /**
     * Nothing ties the sizes of the ad id list and the material style list together.
     */
    private List<String> adID = new ArrayList<>();
    private List<String> materialStyle = new ArrayList<>();
    /**
     * The start position and stride are stored as given; zero and negative values are not checked
     * here.
     */
    private int startPosition;
    private int displayStride;

    public List<String> getAdID() {
        return adID;
    }

    public void setAdID(List<String> adID) {
        this.adID = adID;
    }

    public List<String> getMaterialStyle() {
        return materialStyle;
    }

    public void setMaterialStyle(List<String> materialStyle) {
        this.materialStyle = materialStyle;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getDisplayStride() {
        return displayStride;
    }

    public void setDisplayStride(int displayStride) {
        this.displayStride = displayStride;
    }
}
