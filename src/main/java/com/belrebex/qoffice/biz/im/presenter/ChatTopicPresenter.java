package com.belrebex.qoffice.biz.im.presenter;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.BaseView;

/**
 * The presenter of the topic screen. The screen loads and sends through its ConversationVo itself,
 * so this only holds the view.
 */
public class ChatTopicPresenter extends BasePresenter<BaseView> {
}
