package com.belrebex.qoffice.biz.im.data;

import com.belrebex.core.app.AppCore;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's group chats on the device.
 */
public class GroupChatManager {

    /** The stored group message, or null. */
    public MessageVo getMessage(long messageId) {
        MessageVo vo = AppCore.getInstance().getMessageStore().getMessage(messageId);
        return vo != null && vo.chatType == 2 ? vo : null;
    }

    /** Group messages sent by the special-attention contacts, newest first. */
    public List<MessageVo> getSpecialMessages() {
        List<String> senders = new ArrayList<>();
        for (MemberVo contact : AppHolder.getInstance().getSpecialContactManager().getSpecialContacts()) {
            senders.add(contact.getUid());
        }
        return AppCore.getInstance().getMessageStore().queryGroupMessagesFrom(senders);
    }
}
