/*
 * Carries the scene editor's show type and two lists of CardATO records as a three-field packed
 * record. packData writes a count byte of 3, the show type behind tag 2, then each list as tag 4,
 * element tag 6, a count and each card's own packed record. unpackData reads them back in that
 * order and hands every card to CardATO.unpackData. size() adds each card's own size(), so it
 * follows changes in CardATO.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * The scene editor's data: the show type (1 list, 2 cards), the organization's cards and the
 * default cards to choose from.
 */
public class SceneEditATO implements PackData {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(3);
		__fieldNames.add("showType");
		__fieldNames.add("orgCards");
		__fieldNames.add("defaultCards");
		return __fieldNames;
	}

	protected int showType_;
	protected ArrayList<CardATO> orgCards_;
	protected ArrayList<CardATO> defaultCards_;

	public int getShowType() {
		return showType_;
	}

	public void setShowType(int showType_) {
		this.showType_ = showType_;
	}

	public ArrayList<CardATO> getOrgCards() {
		return orgCards_;
	}

	public void setOrgCards(ArrayList<CardATO> orgCards_) {
		this.orgCards_ = orgCards_;
	}

	public ArrayList<CardATO> getDefaultCards() {
		return defaultCards_;
	}

	public void setDefaultCards(ArrayList<CardATO> defaultCards_) {
		this.defaultCards_ = defaultCards_;
	}

	public int size() {
		// One count byte plus the type bytes of the fields (two for a list: its tag and the
		// element tag).
		int __size = 6 + Packer.sizeOfCount(showType_);
		if (orgCards_ == null) {
			// A null list is written as count 0.
			__size += 1;
		} else {
			// A list adds its count's packed size plus each card's size(); two cards, for example,
			// add sizeOfCount(2) and both cards' sizes.
			__size += Packer.sizeOfCount(orgCards_.size());
			for (int __i = 0; __i < orgCards_.size(); __i++) {
				__size += orgCards_.get(__i).size();
			}
		}
		if (defaultCards_ == null) {
			// A null list is written as count 0.
			__size += 1;
		} else {
			__size += Packer.sizeOfCount(defaultCards_.size());
			for (int __i = 0; __i < defaultCards_.size(); __i++) {
				__size += defaultCards_.get(__i).size();
			}
		}
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 3);
		__p.write((byte) 2);
		__p.writeCount(showType_);
		__p.write((byte) 4);
		__p.write((byte) 6);
		// Null goes out as an empty list, and unpackData always builds a new list, so after a
		// round trip the reader sees an empty list where the sender had null.
		if (orgCards_ == null) {
			__p.write((byte) 0);
		} else {
			__p.writeCount(orgCards_.size());
			for (int __i = 0; __i < orgCards_.size(); __i++) {
				orgCards_.get(__i).packData(__p);
			}
		}
		__p.write((byte) 4);
		__p.write((byte) 6);
		if (defaultCards_ == null) {
			__p.write((byte) 0);
		} else {
			__p.writeCount(defaultCards_.size());
			for (int __i = 0; __i < defaultCards_.size(); __i++) {
				defaultCards_.get(__i).packData(__p);
			}
		}
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		showType_ = __p.readInt();

		// Only the outer tag is compared here; the cards' own fields are checked inside
		// CardATO.unpackData.
		if (!Packer.typeMatches(__p.readType().tag, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int __len_orgCards = __p.readInt();
		// A count that is negative or above 10485760 fails with code 3 before the list is
		// allocated, so a bad count cannot ask for a huge array.
		if (__len_orgCards > 10485760 || __len_orgCards < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// If a card fails to unpack, orgCards_ has already been replaced by this partly filled
		// list.
		orgCards_ = new ArrayList<CardATO>(__len_orgCards);
		for (int __i = 0; __i < __len_orgCards; ++__i) {
			CardATO __value = new CardATO();
			__value.unpackData(__p);
			orgCards_.add(__value);
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int __len_defaultCards = __p.readInt();
		if (__len_defaultCards > 10485760 || __len_defaultCards < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		defaultCards_ = new ArrayList<CardATO>(__len_defaultCards);
		for (int __i = 0; __i < __len_defaultCards; ++__i) {
			CardATO __value = new CardATO();
			__value.unpackData(__p);
			defaultCards_.add(__value);
		}

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 3; i < len; ++i) {
			__p.skipField();
		}
	}
}
