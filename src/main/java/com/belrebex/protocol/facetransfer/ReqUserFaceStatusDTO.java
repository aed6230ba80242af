/*
 * Carries a list of organization ids as a one-field packed record: list tag 4, element tag 2, the
 * element count, then each id.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * Asks whether the user has a face registered in any of these organizations.
 */
public class ReqUserFaceStatusDTO implements PackData {
	protected ArrayList<Long> orgIds_ = new ArrayList<Long>();

	public ArrayList<Long> getOrgIds() {
		return orgIds_;
	}

	public void setOrgIds(ArrayList<Long> orgIds_) {
		this.orgIds_ = orgIds_;
	}

	public int size() {
		// 3 is the count byte plus the list and element tags; each id adds its own packed size.
		// Two ids, for example, give 3 + sizeOfCount(2) + both ids' sizes.
		int __size = 3 + Packer.sizeOfCount(orgIds_.size());
		for (Long orgId : orgIds_) {
			__size += Packer.sizeOf(orgId);
		}
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 1);
		__p.write((byte) 4);
		__p.write((byte) 2);
		__p.writeCount(orgIds_.size());
		for (Long orgId : orgIds_) {
			__p.write(orgId);
		}
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();
		if (len < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		Packer.FieldType type = __p.readType();
		// Both the list tag and its element tag are checked, so a list holding anything but
		// integers fails with code 5.
		if (!Packer.typeMatches(type.tag, (byte) 4) || !Packer.typeMatches(type.itemType.tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int count = __p.readInt();
		orgIds_ = new ArrayList<Long>(count);
		for (int i = 0; i < count; i++) {
			orgIds_.add(__p.readLong());
		}
		for (int i = 1; i < len; ++i) {
			__p.skipField();
		}
	}
}
