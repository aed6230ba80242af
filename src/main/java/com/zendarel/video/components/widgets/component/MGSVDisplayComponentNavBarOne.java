/*
 * Builds a tab bar over a ViewPager whose pages come from the component's extra data. The
 * constructor sizes the pager and maps the extra data JSON to a menus bean with Gson. It then
 * gives the adapter a copy of the menus, or an empty list when none can be read, and
 * setupWithViewPager builds the tabs from the adapter's pages. All of this is done at
 * construction, so a different component bean needs a new instance.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentNarBarOneViewPagerAdapter;
import com.zendarel.video.components.widgets.bean.display.MGSVDisplayComponentNavBarOneExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.ArrayList;

/**
 * Nav bar 01: tabs from the component's menus (extra data "menus": title and page path); each tab
 * page is the live list of its page.
 */
public class MGSVDisplayComponentNavBarOne extends MGSVBaseLinearLayout {

    public MGSVDisplayComponentNavBarOne(Context context, MGSVGroupItemComponentBean componentBean) {
        // Without a given height, the pages fill the parent.
        this(context, componentBean, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * @param pagerHeight height of the pages in px (or a LayoutParams size constant)
     */
    public MGSVDisplayComponentNavBarOne(Context context, MGSVGroupItemComponentBean componentBean, int pagerHeight) {
        super(context);
        ViewPager pager = (ViewPager) bindView(R.id.nav_bar_pager);
        XTabLayout tabs = (XTabLayout) bindView(R.id.nav_bar_tabs);
        ViewGroup.LayoutParams lp = pager.getLayoutParams();
        lp.height = pagerHeight;
        pager.setLayoutParams(lp);
        MGSVDisplayComponentNavBarOneExtraDataBean extra = null;
        // Without a bean or its extra data, the adapter gets an empty list, so the bar has no
        // tabs.
        if (componentBean != null && componentBean.getExtraDataNew() != null) {
            extra = new Gson().fromJson(componentBean.getExtraDataNew().toString(), MGSVDisplayComponentNavBarOneExtraDataBean.class);
        }
        MGSVDisplayComponentNarBarOneViewPagerAdapter adapter = new MGSVDisplayComponentNarBarOneViewPagerAdapter(context);
        // A new ArrayList is passed, so the adapter never holds the bean's own menus list.
        adapter.setData(new ArrayList<MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean>(
                extra != null && extra.getMenus() != null ? extra.getMenus()
                        : new ArrayList<MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean>()));
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_nav_bar_one;
    }

    @Override
    public void onClick(View v) {
    }
}
