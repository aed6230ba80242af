package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import com.belrebex.qoffice.biz.work.model.HomeCardVo;

/**
 * What the scene editor's rows report: a card removed from or added to the scenes, or the added
 * cards reordered.
 */
public interface SceneEditListener {
    void onCardDeselected(HomeCardVo vo);

    void onCardSelected(HomeCardVo vo);

    void onCardOrderChanged();
}
