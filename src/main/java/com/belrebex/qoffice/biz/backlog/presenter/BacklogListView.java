package com.belrebex.qoffice.biz.backlog.presenter;

import com.belrebex.base.core.BaseView;
import com.belrebex.protocol.worknum.BacklogInfo;

import java.util.List;
import java.util.TreeMap;

/**
 * The to-do list screen as its presenter sees it.
 */
public interface BacklogListView extends BaseView {
    /** The number of open to-dos per organization id. */
    void onOrgCountsLoaded(TreeMap<Long, Integer> orgCounts);

    void showBacklogs(List<BacklogInfo> backlogInfos);

    /** Loads the counts and the list again (after an approval). */
    void refresh();
}
