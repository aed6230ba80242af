/*
 * Carries one chat message and converts it to and from the packer's stream as thirteen tagged
 * fields. MessageServiceClient packs it as a record in sendMessage, fills instances from responses
 * in sendMessage and pullMessages, and MessageServiceHandler.onMessage fills one from each pushed
 * payload before handing it to the listener. packData writes the fields in the order names lists
 * them, size sums the same pieces, and unpackData reads them back in that order. All four must
 * change together, or peers will read fields into the wrong slots.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * A chat message on the wire. chatType 1 is a private chat, 2 a group, 3 a system message box; cid is the chat as the receiver sees it (the peer for a private chat, the group id, or the box id such as "10102"). messageId and sendTime are given by the server. topicId is the group message this one replies to (0 for none) and reply is that message as JSON; atUids lists mentioned uids comma-separated ("all" for everyone); needBack asks for a read receipt.
 */
public class ChatMessage implements PackData {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(13);
		__fieldNames.add("messageId");
		__fieldNames.add("cid");
		__fieldNames.add("chatType");
		__fieldNames.add("sendId");
		__fieldNames.add("name");
		__fieldNames.add("content");
		__fieldNames.add("type");
		__fieldNames.add("sendTime");
		__fieldNames.add("topicId");
		__fieldNames.add("reply");
		__fieldNames.add("atUids");
		__fieldNames.add("needBack");
		__fieldNames.add("bida");
		return __fieldNames;
	}

	protected long messageId_;
	/**
	 * Text fields start as "", so a message built with only a few setters still holds a string in
	 * each of them.
	 */
	protected String cid_ = "";
	/**
	 * chatType and type are ints that go through writeCount and readInt, while the ids, topicId
	 * and sendTime use the long calls.
	 */
	protected int chatType_;
	protected long sendId_;
	protected String name_ = "";
	protected String content_ = "";
	protected int type_;
	protected long sendTime_;
	protected long topicId_;
	protected String reply_ = "";
	protected String atUids_ = "";
	protected boolean needBack_;
	protected boolean bida_;

	public long getMessageId() {
		return messageId_;
	}

	public void setMessageId(long messageId_) {
		this.messageId_ = messageId_;
	}

	public String getCid() {
		return cid_;
	}

	public void setCid(String cid_) {
		this.cid_ = cid_;
	}

	public int getChatType() {
		return chatType_;
	}

	public void setChatType(int chatType_) {
		this.chatType_ = chatType_;
	}

	public long getSendId() {
		return sendId_;
	}

	public void setSendId(long sendId_) {
		this.sendId_ = sendId_;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name_) {
		this.name_ = name_;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String content_) {
		this.content_ = content_;
	}

	public int getType() {
		return type_;
	}

	public void setType(int type_) {
		this.type_ = type_;
	}

	public long getSendTime() {
		return sendTime_;
	}

	public void setSendTime(long sendTime_) {
		this.sendTime_ = sendTime_;
	}

	public long getTopicId() {
		return topicId_;
	}

	public void setTopicId(long topicId_) {
		this.topicId_ = topicId_;
	}

	public String getReply() {
		return reply_;
	}

	public void setReply(String reply_) {
		this.reply_ = reply_;
	}

	public String getAtUids() {
		return atUids_;
	}

	public void setAtUids(String atUids_) {
		this.atUids_ = atUids_;
	}

	public boolean isNeedBack() {
		return needBack_;
	}

	public void setNeedBack(boolean needBack_) {
		this.needBack_ = needBack_;
	}

	public boolean isBida() {
		return bida_;
	}

	public void setBida(boolean bida_) {
		this.bida_ = bida_;
	}

	/**
	 * The base 14 is the count byte plus thirteen tag bytes, and the two trailing 1s are the
	 * booleans needBack and bida. The ints are measured with sizeOfCount to match writeCount in
	 * packData; the longs and strings are measured with sizeOf.
	 */
	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 14 + Packer.sizeOf(messageId_) + Packer.sizeOf(cid_) + Packer.sizeOfCount(chatType_) + Packer.sizeOf(sendId_) + Packer.sizeOf(name_) + Packer.sizeOf(content_) + Packer.sizeOfCount(type_) + Packer.sizeOf(sendTime_) + Packer.sizeOf(topicId_) + Packer.sizeOf(reply_) + Packer.sizeOf(atUids_) + 1 + 1;
		return __size;
	}

	public void packData(Packer __p) {
		// Adding a field means raising this count, adding it to names, raising the base in size,
		// and raising the check and the skip start in unpackData.
		__p.write((byte) 13);
		__p.write((byte) 2);
		__p.write(messageId_);
		__p.write((byte) 3);
		__p.write(cid_);
		// chatType shares tag 2 with the longs, so the reader tells the int from a long only by
		// its position in the record.
		__p.write((byte) 2);
		__p.writeCount(chatType_);
		__p.write((byte) 2);
		__p.write(sendId_);
		__p.write((byte) 3);
		__p.write(name_);
		__p.write((byte) 3);
		__p.write(content_);
		__p.write((byte) 2);
		__p.writeCount(type_);
		__p.write((byte) 2);
		__p.write(sendTime_);
		// topicId is written even when it is 0, so the field count never varies.
		__p.write((byte) 2);
		__p.write(topicId_);
		__p.write((byte) 3);
		__p.write(reply_);
		__p.write((byte) 3);
		__p.write(atUids_);
		__p.write((byte) 1);
		__p.write(needBack_);
		__p.write((byte) 1);
		__p.write(bida_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// Fewer than thirteen fields fail with code 3; a record declaring fifteen fills these
		// thirteen and then skips two.
		if (len < 13) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// Each read waits for its tag to match. A mismatch throws code 5 partway, leaving earlier
		// fields of this object replaced and later ones unchanged, so a reused ChatMessage can end
		// up mixed.
		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		messageId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		cid_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// chatType is read with readInt, pairing with the writeCount used when packing.
		chatType_ = __p.readInt();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		sendId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		type_ = __p.readInt();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		sendTime_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		topicId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		reply_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		atUids_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		needBack_ = __p.readBoolean();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// bida is the last known field; anything the sender declared beyond it is handled by the
		// loop below.
		bida_ = __p.readBoolean();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 13; i < len; ++i) {
			// Skipping leaves the stream at the next record. pullMessages unpacks several messages
			// back to back from one Packer, so a missed extra field would shift every later
			// message.
			__p.skipField();
		}
	}
}
