/*
 * Callbacks the conference control presenter invokes after each successful server action.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.belrebex.base.core.BaseView;

public interface ConferenceControlView extends BaseView {

    void onMembersAdded();

    void onMuted();

    void onUnmuted();

    void onEnded();
}
