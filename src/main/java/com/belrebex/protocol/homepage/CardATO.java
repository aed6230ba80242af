package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * A workbench card, named by its id (deleteOrgCardV627 takes the id), with the name it shows.
 */
public class CardATO implements d_2 {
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
		int __size = 3 + c_2.a(cardId_) + c_2.b(name_);
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 2);
		__p.b((byte) 2);
		__p.b(cardId_);
		__p.b((byte) 3);
		__p.c(name_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		cardId_ = __p.e();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __p.j();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 2; i < len; ++i) {
			__p.l();
		}
	}
}
