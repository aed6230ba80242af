/*
 * Maps message data between layers. Each method builds a new object field by field, picks
 * TextMessageVo over MessageVo when the type is 1, and turns the reply target into JSON and back
 * with one shared Gson. A reply written by voToEntity (null when absent) or toJson (empty when
 * absent) reads back through entityToVo, because both null and empty read as no reply.
 */
package com.belrebex.qoffice.biz.im.model.mapper;

import android.text.TextUtils;

import com.belrebex.base.core.db.entity.DealMessage;
import com.belrebex.base.core.db.entity.MessageEntity;
import com.belrebex.protocol.msgstruct.ChatMessage;
import com.belrebex.qoffice.biz.im.model.DealMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts messages between the wire (ChatMessage), the database (MessageEntity, DealMessage) and
 * the screens (MessageVo, DealMessageVo). A text message (type 1) becomes a TextMessageVo; the reply
 * target travels and is stored as JSON.
 */
public class MessageMapper {
    /**
     * A single shared instance; the class keeps no state besides its Gson.
     */
    public static final MessageMapper INSTANCE = new MessageMapper();

    private final Gson gson = new Gson();

    /**
     * A null list gives an empty list rather than null.
     */
    public List<DealMessageVo> dealDbListToVo(List<DealMessage> list) {
        List<DealMessageVo> out = new ArrayList<>();
        if (list != null) {
            for (DealMessage m : list) {
                DealMessageVo vo = new DealMessageVo();
                vo.mid = m.getMid();
                vo.cid = m.getCid();
                vo.name = m.getName();
                vo.groupName = m.getGroupName();
                vo.uid = m.getUid();
                vo.type = m.getType();
                vo.content = m.getContent();
                vo.time = m.getTime();
                vo.sendTime = m.getSendTime();
                out.add(vo);
            }
        }
        return out;
    }

    public MessageVo entityToVo(MessageEntity e) {
        // Type 1 gets a TextMessageVo, whose constructor also sets type to 1. The type is copied
        // again below for every subtype.
        MessageVo vo = e.getType() == 1 ? new TextMessageVo() : new MessageVo();
        vo.messageId = e.getMessageId();
        vo.cid = e.getCid();
        vo.chatType = e.getChatType();
        vo.sendId = e.getSendId();
        vo.name = e.getName();
        vo.content = e.getContent();
        vo.type = e.getType();
        vo.sendTime = e.getSendTime();
        vo.topicId = e.getTopicId();
        // A null or empty reply column means no reply. Any other text must be ReplyVo JSON, or
        // Gson throws.
        vo.reply = TextUtils.isEmpty(e.getReply()) ? null : gson.fromJson(e.getReply(), ReplyVo.class);
        vo.atUids = e.getAtUids();
        vo.isNeedBack = e.getNeedBack();
        vo.isBida = e.getBida();
        vo.isRead = e.getRead();
        vo.isReadSuccess = e.getRead();
        vo.isDelete = e.getDeleted();
        return vo;
    }

    /**
     * Expects a non-null list and keeps its order, one result per entity.
     */
    public List<MessageVo> entitiesToVo(List<MessageEntity> list) {
        List<MessageVo> out = new ArrayList<>();
        for (MessageEntity e : list) {
            out.add(entityToVo(e));
        }
        return out;
    }

    public MessageEntity voToEntity(MessageVo vo) {
        return new MessageEntity(vo.messageId, vo.cid, vo.chatType, vo.sendId, vo.name, vo.content, vo.type,
                vo.sendTime, vo.topicId, vo.reply == null ? null : gson.toJson(vo.reply), vo.atUids,
                vo.isNeedBack, vo.isBida, vo.isReadSuccess, vo.isDelete);
    }

    /**
     * Builds a screen message from a received one. The sender id is turned into a string with
     * String.valueOf, so 10086 becomes "10086". The read, receipt and delete flags stay false.
     */
    public MessageVo chatToVo(ChatMessage m) {
        MessageVo vo = m.getType() == 1 ? new TextMessageVo() : new MessageVo();
        vo.messageId = m.getMessageId();
        vo.cid = m.getCid();
        vo.chatType = m.getChatType();
        vo.sendId = String.valueOf(m.getSendId());
        vo.name = m.getName();
        vo.content = m.getContent();
        vo.type = m.getType();
        vo.sendTime = m.getSendTime();
        vo.topicId = m.getTopicId();
        vo.reply = TextUtils.isEmpty(m.getReply()) ? null : gson.fromJson(m.getReply(), ReplyVo.class);
        vo.atUids = m.getAtUids();
        vo.isNeedBack = m.isNeedBack();
        vo.isBida = m.isBida();
        return vo;
    }

    /**
     * Gives an empty string for no reply, which entityToVo and chatToVo treat the same as a
     * missing reply.
     */
    public String toJson(ReplyVo reply) {
        return reply == null ? "" : gson.toJson(reply);
    }
}
