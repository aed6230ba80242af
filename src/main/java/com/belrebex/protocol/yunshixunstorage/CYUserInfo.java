package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * Three string fields, all required. The first byte written is the field count.
 */
public class CYUserInfo implements d_2 {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(3);
		__fieldNames.add("uid");
		__fieldNames.add("name");
		__fieldNames.add("mobile");
		return __fieldNames;
	}

	protected String uid_;
	protected String name_;
	protected String mobile_;

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid_) {
		this.uid_ = uid_;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name_) {
		this.name_ = name_;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String mobile_) {
		this.mobile_ = mobile_;
	}

	public int size() {
		// 4 is one count byte plus one type byte for each of the three strings.
		return 4 + c_2.b(uid_) + c_2.b(name_) + c_2
				.b(mobile_);
	}

	public void packData(c_2 __p) {
		__p.b((byte) 3);

		__p.b((byte) 3);
		__p.c(uid_);
		__p.b((byte) 3);
		__p.c(name_);
		__p.b((byte) 3);
		__p.c(mobile_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		// Fewer than 3 fields is rejected. A higher count is accepted, and the extra fields are
		// handled by the loop at the end.
		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		uid_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		mobile_ = __p.j();

		for (int i = 3; i < len; ++i) {
			__p.l();
		}
	}
}
