/*
 * Packs a record as a count byte followed by four tagged fields in fixed order: orgId with tag 2,
 * then three strings with tag 3. packData and unpackData must keep the same order. names lists the
 * field names in that order, and size gives the packed length.
 */
package com.belrebex.protocol.customerinfo;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * The customer record of an organization: its customer name and the account manager who serves it.
 */
public class CustomerInfoVO implements PackData {
	/**
	 * The names are in wire order, so the i-th name belongs to the i-th packed field.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(4);
		__fieldNames.add("orgId");
		__fieldNames.add("customerName");
		__fieldNames.add("managerName");
		__fieldNames.add("managerMobile");
		return __fieldNames;
	}

	/**
	 * Fields start at 0 and empty strings, so a record packed before any setter runs still writes
	 * all four values.
	 */
	protected long orgId_;
	protected String customerName_ = "";
	protected String managerName_ = "";
	protected String managerMobile_ = "";

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long orgId_) {
		this.orgId_ = orgId_;
	}

	public String getCustomerName() {
		return customerName_;
	}

	public void setCustomerName(String customerName_) {
		this.customerName_ = customerName_;
	}

	public String getManagerName() {
		return managerName_;
	}

	public void setManagerName(String managerName_) {
		this.managerName_ = managerName_;
	}

	public String getManagerMobile() {
		return managerMobile_;
	}

	public void setManagerMobile(String managerMobile_) {
		this.managerMobile_ = managerMobile_;
	}

	/**
	 * 5 is the count byte plus one type byte per field, and each value adds its own packed size.
	 */
	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 5 + Packer.sizeOf(orgId_) + Packer.sizeOf(customerName_) + Packer.sizeOf(managerName_) + Packer.sizeOf(managerMobile_);
		return __size;
	}

	public void packData(Packer __p) {
		// The field count; it must match the number of fields written below and the minimum
		// unpackData checks.
		__p.write((byte) 4);
		__p.write((byte) 2);
		__p.write(orgId_);
		__p.write((byte) 3);
		__p.write(customerName_);
		__p.write((byte) 3);
		__p.write(managerName_);
		__p.write((byte) 3);
		__p.write(managerMobile_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// A record with fewer than four fields fails with code 3.
		if (len < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// Tag 2 is the integer tag, the same one SimpleServiceClient.pack uses for Integer and
		// Long.
		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// Fields are read in the order packData writes them; changing one order without the other
		// misaligns every later field.
		orgId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		customerName_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		managerName_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		managerMobile_ = __p.readString();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 4; i < len; ++i) {
			// For a count of 6, the loop skips the two trailing fields, leaving the reader after
			// this record so any following field still lines up.
			__p.skipField();
		}
	}
}
