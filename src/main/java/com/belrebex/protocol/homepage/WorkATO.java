/*
 * Carries a workbench as three tagged fields and converts it to and from the packer's stream.
 * packData writes a count byte and then each field's type tag and value; size predicts the length
 * of that output by summing the same pieces; unpackData reads them back in the same order and
 * checks each tag. Cards and shortcuts are nested records whose own size, packData and unpackData
 * are called once per element, so a change to either type changes this one's length too. The order
 * in names, packData, size and unpackData must stay aligned.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * A user's workbench: its version, its cards and every shortcut (app) it can show.
 */
public class WorkATO implements PackData {
	/**
	 * Gives the field names in the order packData writes them.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(3);
		__fieldNames.add("version");
		__fieldNames.add("cards");
		__fieldNames.add("allShortcuts");
		return __fieldNames;
	}

	protected int version_;
	protected ArrayList<CardATO> cards_;
	protected ArrayList<ShortCutVo> allShortcuts_;

	public int getVersion() {
		return version_;
	}

	public void setVersion(int version_) {
		this.version_ = version_;
	}

	/**
	 * Returns the stored list itself, so edits through it change what size and packData see.
	 */
	public ArrayList<CardATO> getCards() {
		return cards_;
	}

	public void setCards(ArrayList<CardATO> cards_) {
		this.cards_ = cards_;
	}

	public ArrayList<ShortCutVo> getAllShortcuts() {
		return allShortcuts_;
	}

	public void setAllShortcuts(ArrayList<ShortCutVo> allShortcuts_) {
		this.allShortcuts_ = allShortcuts_;
	}

	/**
	 * The base 6 is the count byte, one tag for version and two for each list; version is measured
	 * with sizeOfCount because packData writes it with writeCount. Two cards of 10 bytes each add
	 * sizeOfCount(2) plus 20.
	 */
	public int size() {
		// One count byte plus the type bytes of the fields (two for a list: its tag and the
		// element tag).
		int __size = 6 + Packer.sizeOfCount(version_);
		if (cards_ == null) {
			// A null list is written as count 0.
			__size += 1;
		} else {
			__size += Packer.sizeOfCount(cards_.size());
			for (int __i = 0; __i < cards_.size(); __i++) {
				__size += cards_.get(__i).size();
			}
		}
		if (allShortcuts_ == null) {
			// A null list is written as count 0.
			__size += 1;
		} else {
			__size += Packer.sizeOfCount(allShortcuts_.size());
			for (int __i = 0; __i < allShortcuts_.size(); __i++) {
				__size += allShortcuts_.get(__i).size();
			}
		}
		return __size;
	}

	public void packData(Packer __p) {
		// unpackData below rejects a record declaring fewer than three fields.
		__p.write((byte) 3);
		__p.write((byte) 2);
		__p.writeCount(version_);
		__p.write((byte) 4);
		__p.write((byte) 6);
		if (cards_ == null) {
			__p.write((byte) 0);
		} else {
			__p.writeCount(cards_.size());
			for (int __i = 0; __i < cards_.size(); __i++) {
				cards_.get(__i).packData(__p);
			}
		}
		__p.write((byte) 4);
		__p.write((byte) 6);
		if (allShortcuts_ == null) {
			__p.write((byte) 0);
		} else {
			__p.writeCount(allShortcuts_.size());
			for (int __i = 0; __i < allShortcuts_.size(); __i++) {
				allShortcuts_.get(__i).packData(__p);
			}
		}
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// Fewer than three fields fail with code 3; a record declaring five reads the three known
		// ones and then skips two.
		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		version_ = __p.readInt();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int __len_cards = __p.readInt();
		// The count is checked before the list is allocated, so a negative or oversized count
		// fails with code 3 instead of sizing an ArrayList from it.
		if (__len_cards > 10485760 || __len_cards < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// cards_ always gets a new list here, so after unpacking it is never null, even when a
		// null list was packed as count 0.
		cards_ = new ArrayList<CardATO>(__len_cards);
		for (int __i = 0; __i < __len_cards; ++__i) {
			CardATO __value = new CardATO();
			__value.unpackData(__p);
			cards_.add(__value);
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int __len_allShortcuts = __p.readInt();
		if (__len_allShortcuts > 10485760 || __len_allShortcuts < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		allShortcuts_ = new ArrayList<ShortCutVo>(__len_allShortcuts);
		for (int __i = 0; __i < __len_allShortcuts; ++__i) {
			ShortCutVo __value = new ShortCutVo();
			__value.unpackData(__p);
			allShortcuts_.add(__value);
		}

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 3; i < len; ++i) {
			// Skipping leaves the packer just past this record, which matters when several records
			// are read back to back from one stream.
			__p.skipField();
		}
	}
}
