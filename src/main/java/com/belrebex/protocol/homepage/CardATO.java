package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * A workbench card, named by its id (deleteOrgCardV627 takes the id), with the name it shows.
 */
public class CardATO implements PackData {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(2);
		__fieldNames.add("cardId");
		__fieldNames.add("name");
		return __fieldNames;
	}

	protected long cardId_;
	protected String name_ = "";

	public long getCardId() {
		return cardId_;
	}

	public void setCardId(long cardId_) {
		this.cardId_ = cardId_;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name_) {
		this.name_ = name_;
	}

	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 3 + Packer.sizeOf(cardId_) + Packer.sizeOf(name_);
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 2);
		__p.write((byte) 2);
		__p.write(cardId_);
		__p.write((byte) 3);
		__p.write(name_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		if (len < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		cardId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __p.readString();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 2; i < len; ++i) {
			__p.skipField();
		}
	}
}
