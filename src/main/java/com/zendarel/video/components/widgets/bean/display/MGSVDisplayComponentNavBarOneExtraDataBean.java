package com.zendarel.video.components.widgets.bean.display;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra settings of a nav bar 01 component: its menu tabs, each opening a display page (path) whose
 * live TV data is kept on the tab once loaded.
 */
public class MGSVDisplayComponentNavBarOneExtraDataBean {
    private List<MenusBean> menus = new ArrayList<>();

    public List<MenusBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusBean> menus) {
        this.menus = menus;
    }

    public static class MenusBean {
        private String title;
        private String path;
        private MGSVTVDataBean mMGSVTvDataBean;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public MGSVTVDataBean getMGSVTvDataBean() {
            return mMGSVTvDataBean;
        }

        public void setMGSVTvDataBean(MGSVTVDataBean tvDataBean) {
            this.mMGSVTvDataBean = tvDataBean;
        }
    }
}
