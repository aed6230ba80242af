/*
 * Holds one track record and converts it to and from the Packer binary layout. packData writes a
 * field-count byte, then each field as a one-byte type tag followed by its value. size() predicts
 * the exact byte length of that output, and unpackData reads the same sequence back, checking each
 * tag. The first 12 fields are always present. contrailTag_ and mobile_ are optional trailing
 * fields whose presence depends on whether they are empty, so size() and packData must work out
 * the count the same way.
 */
package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public class ContrailInfo implements PackData {
	/**
	 * Wire names of the fields in the order packData writes them; the last fields use the
	 * snake_case spellings share_uids and contrail_tag rather than the Java field names.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(14);
		__fieldNames.add("contrailId");
		__fieldNames.add("orgId");
		__fieldNames.add("uid");
		__fieldNames.add("userName");
		__fieldNames.add("beginTime");
		__fieldNames.add("endTime");
		__fieldNames.add("beginLocation");
		__fieldNames.add("endLocation");
		__fieldNames.add("kilometre");
		__fieldNames.add("contrails");
		__fieldNames.add("endStatus");
		__fieldNames.add("share_uids");
		__fieldNames.add("contrail_tag");
		__fieldNames.add("mobile");
		return __fieldNames;
	}

	protected long contrailId_;
	protected long orgId_;
	protected String uid_;
	protected String userName_;
	protected long beginTime_;
	protected long endTime_;
	protected String beginLocation_;
	protected String endLocation_;
	protected double kilometre_;
	protected String contrails_;
	protected int endStatus_;
	/**
	 * May be null; packData then writes a zero count, and unpackData replaces it only when the
	 * incoming count is positive.
	 */
	protected ArrayList<String> shareUids_;
	/**
	 * Defaults to the empty string, which lets packData omit this field when mobile_ is also
	 * empty; it is left unchanged when a 12-field record is unpacked.
	 */
	protected String contrailTag_ = "";

	/**
	 * Defaults to the empty string; only an empty mobile_ lets the count drop below 14, and a null
	 * value counts as non-empty because the check uses "".equals.
	 */
	protected String mobile_ = "";

	public long getContrailId() {
		return contrailId_;
	}

	public void setContrailId(long contrailId_) {
		this.contrailId_ = contrailId_;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long orgId_) {
		this.orgId_ = orgId_;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid_) {
		this.uid_ = uid_;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String userName_) {
		this.userName_ = userName_;
	}

	public long getBeginTime() {
		return beginTime_;
	}

	public void setBeginTime(long beginTime_) {
		this.beginTime_ = beginTime_;
	}

	public long getEndTime() {
		return endTime_;
	}

	public void setEndTime(long endTime_) {
		this.endTime_ = endTime_;
	}

	public String getBeginLocation() {
		return beginLocation_;
	}

	public void setBeginLocation(String beginLocation_) {
		this.beginLocation_ = beginLocation_;
	}

	public String getEndLocation() {
		return endLocation_;
	}

	public void setEndLocation(String endLocation_) {
		this.endLocation_ = endLocation_;
	}

	public double getKilometre() {
		return kilometre_;
	}

	public void setKilometre(double kilometre_) {
		this.kilometre_ = kilometre_;
	}

	public String getContrails() {
		return contrails_;
	}

	public void setContrails(String contrails_) {
		this.contrails_ = contrails_;
	}

	public int getEndStatus() {
		return endStatus_;
	}

	public void setEndStatus(int endStatus_) {
		this.endStatus_ = endStatus_;
	}

	public ArrayList<String> getShareUids() {
		return shareUids_;
	}

	public void setShareUids(ArrayList<String> shareUids_) {
		this.shareUids_ = shareUids_;
	}

	public String getContrailTag() {
		return contrailTag_;
	}

	public void setContrailTag(String contrailTag_) {
		this.contrailTag_ = contrailTag_;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String mobile_) {
		this.mobile_ = mobile_;
	}

	public int size() {
		// Count of fields to write, derived exactly as in packData. A non-empty mobile_ gives 14,
		// and contrailTag_ is then sent even if empty. An empty mobile_ with a non-empty
		// contrailTag_ gives 13, and both empty gives 12.
		byte len = "".equals(mobile_) ? (byte) 13 : (byte) 14;
		len = (len == 13 && "".equals(contrailTag_)) ? (byte) (len - 1) : len;

		// The constant 14 is one count byte, plus one tag byte for each of the eleven scalar
		// fields, plus two tag bytes for the list; endStatus_ is sized with sizeOfCount because
		// packData writes it with writeCount.
		int __size = 14 + Packer.sizeOf(contrailId_) + Packer.sizeOf(orgId_) + Packer.sizeOf(uid_)
				+ Packer.sizeOf(userName_) + Packer.sizeOf(beginTime_) + Packer.sizeOf(endTime_)
				+ Packer.sizeOf(beginLocation_) + Packer.sizeOf(endLocation_)
				+ Packer.sizeOf(kilometre_) + Packer.sizeOf(contrails_) + Packer.sizeOfCount(endStatus_);
		if (shareUids_ == null) {
			__size += 1;
		} else {
			__size += Packer.sizeOfCount(shareUids_.size());
			for (int __i = 0; __i < shareUids_.size(); __i++) {
				__size += Packer.sizeOf(shareUids_.get(__i));
			}
		}
		// Each optional trailing field costs one tag byte plus its value; for example, len 13 adds
		// 1 + sizeOf(contrailTag_) and nothing for mobile_.
		if (len > 12) {
			__size += 1 + Packer.sizeOf(contrailTag_);
		}
		if (len > 13) {
			__size += 1 + Packer.sizeOf(mobile_);
		}
		return __size;
	}

	public void packData(Packer __p) {
		byte len = "".equals(mobile_) ? (byte) 13 : (byte) 14;
		len = (len == 13 && "".equals(contrailTag_)) ? (byte) (len - 1) : len;

		__p.write(len);

		__p.write((byte) 2);
		__p.write(contrailId_);
		__p.write((byte) 2);
		__p.write(orgId_);
		__p.write((byte) 3);
		__p.write(uid_);
		__p.write((byte) 3);
		__p.write(userName_);
		__p.write((byte) 2);
		__p.write(beginTime_);
		__p.write((byte) 2);
		__p.write(endTime_);
		__p.write((byte) 3);
		__p.write(beginLocation_);
		__p.write((byte) 3);
		__p.write(endLocation_);
		__p.write((byte) 7);
		__p.write(kilometre_);
		__p.write((byte) 3);
		__p.write(contrails_);
		__p.write((byte) 2);
		__p.writeCount(endStatus_);
		// Two tag bytes come before the list count, one for the list and one for its String
		// elements, matching the two bytes size() reserves for this field.
		__p.write((byte) 4);
		__p.write((byte) 3);
		// A null list is written as a single zero count byte, which size() counts as 1.
		if (shareUids_ == null) {
			__p.write((byte) 0);
		} else {
			__p.writeCount(shareUids_.size());
			for (int __i = 0; __i < shareUids_.size(); __i++) {
				__p.write(shareUids_.get(__i));
			}
		}

		// Optional fields are appended strictly in order, so mobile_ is never sent without
		// contrailTag_.
		if (len > 12) {
			__p.write((byte) 3);
			__p.write(contrailTag_);
		}

		if (len > 13) {
			__p.write((byte) 3);
			__p.write(mobile_);
		}
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// Fewer than 12 fields cannot hold the mandatory part, so the record is rejected with a
		// length error before any field is read.
		if (len < 12) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		contrailId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		orgId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		uid_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		userName_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		beginTime_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		endTime_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		beginLocation_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		endLocation_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 7)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		kilometre_ = __p.readDouble();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		contrails_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		endStatus_ = __p.readInt();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int __len = __p.readInt();
		// The element count is bounded to 0..10*1024*1024 before any allocation, so a negative or
		// oversized count raises a length error instead of allocating.
		if (__len > 10 * 1024 * 1024 || __len < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		for (int __i = 0; __i < __len; ++__i) {
			String __value;
			// The list is created at the first element with the known capacity; with a count of 0,
			// no list is created and shareUids_ keeps its previous value, which is null on a new
			// instance.
			if (__i == 0)
				shareUids_ = new ArrayList<String>(__len);

			__value = __p.readString();

			shareUids_.add(__value);
		}
		// Because len below 12 was already rejected, this branch means exactly 12 fields. The
		// optional ones are absent, so contrailTag_ and mobile_ keep their current values ("" on a
		// new instance) and the skip loop does nothing.
		if (len <= 12) {
			for (int i = 12; i < len; ++i) {
				__p.skipField();
			}
			return;
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		contrailTag_ = __p.readString();

		// With 13 fields only contrailTag_ was sent, so mobile_ stays as it was.
		if (len <= 13) {
			for (int i = 13; i < len; ++i) {
				__p.skipField();
			}
			return;
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		mobile_ = __p.readString();

		// One __p.skipField() call for each declared field past 14, so a record with more fields is still
		// read.
		for (int i = 14; i < len; ++i) {
			__p.skipField();
		}
	}
}
