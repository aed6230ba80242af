/*
 * Holds a user's uid, name and mobile strings and converts them to and from the Packer layout.
 * packData writes a count byte of 3, then each string behind a one-byte tag. size() predicts that
 * length, and unpackData reads the fields back in the same order, checking each tag.
 */
package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public class CYUserInfo implements PackData {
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
		// 4 counts the leading count byte plus one tag byte per field; Packer.sizeOf adds each
		// string's encoded length.
		return 4 + Packer.sizeOf(uid_) + Packer.sizeOf(name_) + Packer
				.sizeOf(mobile_);
	}

	public void packData(Packer __p) {
		__p.write((byte) 3);

		__p.write((byte) 3);
		__p.write(uid_);
		__p.write((byte) 3);
		__p.write(name_);
		__p.write((byte) 3);
		__p.write(mobile_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// Records with fewer than 3 fields are rejected; extra trailing fields are skipped after
		// mobile_, so longer records still parse.
		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		uid_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		mobile_ = __p.readString();

		for (int i = 3; i < len; ++i) {
			__p.skipField();
		}
	}
}
