package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * A message was taken back by its sender; messageVo is its revoked form.
 */
public class EventRevokeMessage {
    public MessageVo messageVo;
}
