/*
 * Holds one group's record and converts it to and from the packer's tagged layout. packData writes
 * a count of 4 and each field behind its type tag, unpackData reads them back in the same order
 * while checking each tag, and size predicts the bytes packData writes. The order groupId, name,
 * chatBackground, gag is shared by names, size, packData and unpackData, and must change in all of
 * them together.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * A group chat as the server sends it: id, name, chat background, and whether the group is muted (gag) for its members.
 */
public class GroupInfo implements PackData {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(4);
		__fieldNames.add("groupId");
		__fieldNames.add("name");
		__fieldNames.add("chatBackground");
		__fieldNames.add("gag");
		return __fieldNames;
	}

	protected long groupId_;
	protected String name_ = "";
	protected String chatBackground_ = "";
	protected boolean gag_;

	public long getGroupId() {
		return groupId_;
	}

	public void setGroupId(long groupId_) {
		this.groupId_ = groupId_;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name_) {
		this.name_ = name_;
	}

	public String getChatBackground() {
		return chatBackground_;
	}

	public void setChatBackground(String chatBackground_) {
		this.chatBackground_ = chatBackground_;
	}

	public boolean isGag() {
		return gag_;
	}

	public void setGag(boolean gag_) {
		this.gag_ = gag_;
	}

	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 5 + Packer.sizeOf(groupId_) + Packer.sizeOf(name_) + Packer.sizeOf(chatBackground_) + 1;
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 4);
		__p.write((byte) 2);
		__p.write(groupId_);
		__p.write((byte) 3);
		__p.write(name_);
		// name and chatBackground both carry tag 3, so the tag checks in unpackData cannot tell
		// them apart; only their order keeps each value in the right field.
		__p.write((byte) 3);
		__p.write(chatBackground_);
		__p.write((byte) 1);
		__p.write(gag_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// A count under 4 fails with code 3 before any field is read; a count of 6 passes and
		// leaves two fields for the loop at the end to skip.
		if (len < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		groupId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		chatBackground_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		gag_ = __p.readBoolean();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 4; i < len; ++i) {
			__p.skipField();
		}
	}
}
