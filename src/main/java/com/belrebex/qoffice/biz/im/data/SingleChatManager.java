package com.belrebex.qoffice.biz.im.data;

import com.belrebex.core.app.AppCore;
import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * The user's private chats on the device.
 */
public class SingleChatManager {

    /** The stored private-chat message, or null. */
    public MessageVo getMessage(long messageId) {
        MessageVo vo = AppCore.getInstance().getMessageStore().getMessage(messageId);
        return vo != null && vo.chatType == 1 ? vo : null;
    }
}
