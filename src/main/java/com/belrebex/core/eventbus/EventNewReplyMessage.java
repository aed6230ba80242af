package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.List;

/**
 * Replies to the topic that is open (ChatTopicActivity.currentTopicId), sent or received.
 */
public class EventNewReplyMessage {
    public List<MessageVo> list;

    public EventNewReplyMessage(List<MessageVo> list) {
        this.list = list;
    }
}
