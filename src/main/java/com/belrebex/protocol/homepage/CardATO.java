package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * A workbench card, named by its id (deleteOrgCardV627 takes the id).
 */
public class CardATO implements d_2 {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(1);
		__fieldNames.add("cardId");
		return __fieldNames;
	}

	protected long cardId_;

	public long getCardId() {
		return cardId_;
	}

	public void setCardId(long cardId_) {
		this.cardId_ = cardId_;
	}

	public int size() {
		// One count byte plus the type bytes of the fields (two for a list: its tag and the
		// element tag).
		int __size = 2 + c_2.a(cardId_);
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 1);
		__p.b((byte) 2);
		__p.b(cardId_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		cardId_ = __p.e();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 1; i < len; ++i) {
			__p.l();
		}
	}
}
