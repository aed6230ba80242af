package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * Asks whether the user has a face registered in any of these organizations.
 */
public class ReqUserFaceStatusDTO implements d_2 {
	protected ArrayList<Long> orgIds_ = new ArrayList<Long>();

	public ArrayList<Long> getOrgIds() {
		return orgIds_;
	}

	public void setOrgIds(ArrayList<Long> orgIds_) {
		this.orgIds_ = orgIds_;
	}

	public int size() {
		int __size = 3 + c_2.c(orgIds_.size());
		for (Long orgId : orgIds_) {
			__size += c_2.a(orgId);
		}
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 1);
		__p.b((byte) 4);
		__p.b((byte) 2);
		__p.d(orgIds_.size());
		for (Long orgId : orgIds_) {
			__p.b(orgId);
		}
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();
		if (len < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		c_2.FieldType type = __p.k();
		if (!c_2.a(type.a, (byte) 4) || !c_2.a(type.b.a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int count = __p.g();
		orgIds_ = new ArrayList<Long>(count);
		for (int i = 0; i < count; i++) {
			orgIds_.add(__p.e());
		}
		for (int i = 1; i < len; ++i) {
			__p.l();
		}
	}
}
