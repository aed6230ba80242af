/*
 * Holds one organization record and converts it to and from the packer's tagged layout, with
 * names, size, packData and unpackData all following the order id, name, ecid, industryType.
 * packData writes a count of 4 and puts a type tag before each value. unpackData checks every tag
 * in that order and fails with code 5 on a mismatch, or with code 3 when the count is under 4.
 */
package com.belrebex.protocol.org;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * An organization the user belongs to. industryType 1 is a school.
 */
public class OrgInfo implements PackData {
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
		int __size = 5 + Packer.sizeOf(id_) + Packer.sizeOf(name_) + Packer.sizeOf(ecid_) + Packer.sizeOfCount(industryType_);
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 4);
		__p.write((byte) 2);
		__p.write(id_);
		__p.write((byte) 3);
		__p.write(name_);
		// name and ecid both carry tag 3, so swapping their order would pass the tag checks and
		// swap the values.
		__p.write((byte) 3);
		__p.write(ecid_);
		__p.write((byte) 2);
		__p.writeCount(industryType_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		if (len < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		id_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		ecid_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		industryType_ = __p.readInt();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 4; i < len; ++i) {
			__p.skipField();
		}
	}
}
