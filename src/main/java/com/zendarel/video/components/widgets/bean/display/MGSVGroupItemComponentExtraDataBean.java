/*
 * A mutable bean collecting a component's extra settings; which fields matter depends on the
 * component type that reads it.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra settings of a component: labels, buttons, slider settings and matches.
 */
public class MGSVGroupItemComponentExtraDataBean {
    private List<MGSVGroupItemComponentExtraDataLabelBean> labels = new ArrayList<>();
    private List<MGSVGroupItemComponentExtraDataButtonBean> buttons = new ArrayList<>();
    /**
     * Slider settings is the only single object here and starts null, unlike the lists, so readers
     * must check it.
     */
    private MGSVGroupItemComponentExtraDataSliderBean sliderBean;
    /**
     * Defaults to an empty list, but setMatches can store null, and MGSVMatchSection passes that
     * null on unchanged.
     */
    private List<MGSVGroupItemComponentExtraDataMatch> matches = new ArrayList<>();

    public List<MGSVGroupItemComponentExtraDataLabelBean> getLabels() {
        return labels;
    }

    public void setLabels(List<MGSVGroupItemComponentExtraDataLabelBean> labels) {
        this.labels = labels;
    }

    public List<MGSVGroupItemComponentExtraDataButtonBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<MGSVGroupItemComponentExtraDataButtonBean> buttons) {
        this.buttons = buttons;
    }

    public MGSVGroupItemComponentExtraDataSliderBean getSliderBean() {
        return sliderBean;
    }

    public void setSliderBean(MGSVGroupItemComponentExtraDataSliderBean sliderBean) {
        this.sliderBean = sliderBean;
    }

    public List<MGSVGroupItemComponentExtraDataMatch> getMatches() {
        return matches;
    }

    public void setMatches(List<MGSVGroupItemComponentExtraDataMatch> matches) {
        this.matches = matches;
    }
}
