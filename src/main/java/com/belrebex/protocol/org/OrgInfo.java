package com.belrebex.protocol.org;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * An organization the user belongs to. industryType 1 is a school.
 */
public class OrgInfo implements d_2 {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(4);
		__fieldNames.add("id");
		__fieldNames.add("name");
		__fieldNames.add("ecid");
		__fieldNames.add("industryType");
		return __fieldNames;
	}

	protected long id_;
	protected String name_ = "";
	protected String ecid_ = "";
	protected int industryType_;

	public long getId() {
		return id_;
	}

	public void setId(long id_) {
		this.id_ = id_;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name_) {
		this.name_ = name_;
	}

	public String getEcid() {
		return ecid_;
	}

	public void setEcid(String ecid_) {
		this.ecid_ = ecid_;
	}

	public int getIndustryType() {
		return industryType_;
	}

	public void setIndustryType(int industryType_) {
		this.industryType_ = industryType_;
	}

	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 5 + c_2.a(id_) + c_2.b(name_) + c_2.b(ecid_) + c_2.c(industryType_);
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 4);
		__p.b((byte) 2);
		__p.b(id_);
		__p.b((byte) 3);
		__p.c(name_);
		__p.b((byte) 3);
		__p.c(ecid_);
		__p.b((byte) 2);
		__p.d(industryType_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		id_ = __p.e();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		ecid_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		industryType_ = __p.g();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 4; i < len; ++i) {
			__p.l();
		}
	}
}
