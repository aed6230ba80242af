package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * Common request of the CardCenterService calls: the organization and the workbench version
 * (hpVer) that the client already holds.
 */
public class HRequestVo implements PackData {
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
		int __size = 3 + Packer.sizeOf(orgId_) + Packer.sizeOfCount(hpVer_);
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 2);
		__p.write((byte) 2);
		__p.write(orgId_);
		__p.write((byte) 2);
		__p.writeCount(hpVer_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		if (len < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		orgId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		hpVer_ = __p.readInt();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 2; i < len; ++i) {
			__p.skipField();
		}
	}
}
