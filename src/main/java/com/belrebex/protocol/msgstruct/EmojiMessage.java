/*
 * Holds one emoji reaction and converts it to and from the packer's tagged layout. packData writes
 * a field count, then each field behind a type tag. unpackData reads the fields back in the same
 * order and checks each tag, and size predicts how many bytes packData writes. names, size,
 * packData and unpackData all follow the order masterId, userName, type, bAdd, so a change to one
 * needs the same change in the rest.
 */
package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * An emoji reaction (表情赞) on a message: masterId is the message, type the emoji, bAdd true when added and false when taken back.
 */
public class EmojiMessage implements PackData {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(4);
		__fieldNames.add("masterId");
		__fieldNames.add("userName");
		__fieldNames.add("type");
		__fieldNames.add("bAdd");
		return __fieldNames;
	}

	protected long masterId_;
	protected String userName_ = "";
	protected int type_;
	protected boolean bAdd_;

	public long getMasterId() {
		return masterId_;
	}

	public void setMasterId(long masterId_) {
		this.masterId_ = masterId_;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String userName_) {
		this.userName_ = userName_;
	}

	public int getType() {
		return type_;
	}

	public void setType(int type_) {
		this.type_ = type_;
	}

	public boolean getBAdd() {
		return bAdd_;
	}

	public void setBAdd(boolean bAdd_) {
		this.bAdd_ = bAdd_;
	}

	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 5 + Packer.sizeOf(masterId_) + Packer.sizeOf(userName_) + Packer.sizeOfCount(type_) + 1;
		return __size;
	}

	public void packData(Packer __p) {
		// The tags are 2 for masterId and type, 3 for userName and 1 for bAdd, and unpackData
		// expects exactly these.
		__p.write((byte) 4);
		__p.write((byte) 2);
		__p.write(masterId_);
		__p.write((byte) 3);
		__p.write(userName_);
		__p.write((byte) 2);
		__p.writeCount(type_);
		__p.write((byte) 1);
		__p.write(bAdd_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// A count under 4 fails with code 3 before any field is read.
		if (len < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		masterId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		userName_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		type_ = __p.readInt();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		bAdd_ = __p.readBoolean();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 4; i < len; ++i) {
			__p.skipField();
		}
	}
}
