package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * Common request of the CardCenterService calls: the organization and the workbench version
 * (hpVer) that the client already holds.
 */
public class HRequestVo implements d_2 {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(2);
		__fieldNames.add("orgId");
		__fieldNames.add("hpVer");
		return __fieldNames;
	}

	protected long orgId_;
	protected int hpVer_;

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long orgId_) {
		this.orgId_ = orgId_;
	}

	public int getHpVer() {
		return hpVer_;
	}

	public void setHpVer(int hpVer_) {
		this.hpVer_ = hpVer_;
	}

	public int size() {
		// One count byte plus the type bytes of the fields (two for a list: its tag and the
		// element tag).
		int __size = 3 + c_2.a(orgId_) + c_2.c(hpVer_);
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 2);
		__p.b((byte) 2);
		__p.b(orgId_);
		__p.b((byte) 2);
		__p.d(hpVer_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		orgId_ = __p.e();

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		hpVer_ = __p.g();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 2; i < len; ++i) {
			__p.l();
		}
	}
}
