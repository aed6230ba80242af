/*
 * Carries one to-do record to and from the server's packed format. packData writes a field count
 * and then each field behind its type tag, and unpackData reads them back in the same order,
 * checking each tag. Strings use tag 3, and orgId, type and createTime use tag 2. size has to give
 * the exact byte count packData writes, so names(), size, packData and unpackData must list the
 * same eight fields in the same order. A new field can only go at the end, where older readers
 * skip it.
 */
package com.belrebex.protocol.worknum;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * A to-do of the user in one organization: its kind (type) and business id, what it shows (title,
 * content, creation time), the page that handles it (url, empty for an item approved in the list)
 * and its business data (businessStr, JSON with the approve button, see ButtonBusiness).
 */
public class BacklogInfo implements PackData {
	/**
	 * Field names in wire order, one per packed field; a new list is built on each call, so a
	 * caller may change it.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(8);
		__fieldNames.add("orgId");
		__fieldNames.add("type");
		__fieldNames.add("businessId");
		__fieldNames.add("title");
		__fieldNames.add("content");
		__fieldNames.add("url");
		__fieldNames.add("businessStr");
		__fieldNames.add("createTime");
		return __fieldNames;
	}

	protected long orgId_;
	protected int type_;
	/**
	 * Strings start as empty text, so the getters give "" rather than null until a setter or
	 * unpackData fills them.
	 */
	protected String businessId_ = "";
	protected String title_ = "";
	protected String content_ = "";
	protected String url_ = "";
	protected String businessStr_ = "";
	protected long createTime_;

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long orgId_) {
		this.orgId_ = orgId_;
	}

	public int getType() {
		return type_;
	}

	public void setType(int type_) {
		this.type_ = type_;
	}

	public String getBusinessId() {
		return businessId_;
	}

	public void setBusinessId(String businessId_) {
		this.businessId_ = businessId_;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String title_) {
		this.title_ = title_;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String content_) {
		this.content_ = content_;
	}

	public String getUrl() {
		return url_;
	}

	public void setUrl(String url_) {
		this.url_ = url_;
	}

	public String getBusinessStr() {
		return businessStr_;
	}

	public void setBusinessStr(String businessStr_) {
		this.businessStr_ = businessStr_;
	}

	public long getCreateTime() {
		return createTime_;
	}

	public void setCreateTime(long createTime_) {
		this.createTime_ = createTime_;
	}

	/**
	 * Each term has to match the write call packData uses for that field: sizeOf for the long and
	 * string writes, sizeOfCount for type_. Otherwise the computed length and the written bytes
	 * differ.
	 */
	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 9 + Packer.sizeOf(orgId_) + Packer.sizeOfCount(type_) + Packer.sizeOf(businessId_) + Packer.sizeOf(title_) + Packer.sizeOf(content_) + Packer.sizeOf(url_) + Packer.sizeOf(businessStr_) + Packer.sizeOf(createTime_);
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 8);
		__p.write((byte) 2);
		__p.write(orgId_);
		__p.write((byte) 2);
		// type_ goes out with writeCount but comes back with readInt under tag 2, and size counts
		// it with sizeOfCount rather than sizeOf.
		__p.writeCount(type_);
		__p.write((byte) 3);
		__p.write(businessId_);
		__p.write((byte) 3);
		__p.write(title_);
		__p.write((byte) 3);
		__p.write(content_);
		__p.write((byte) 3);
		__p.write(url_);
		__p.write((byte) 3);
		__p.write(businessStr_);
		__p.write((byte) 2);
		__p.write(createTime_);
	}

	/**
	 * Reads the leading field count, then eight fields in packData's order. A count below 8, or
	 * any tag that does not match, throws PackException, and the fields read before that point are
	 * already overwritten.
	 */
	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		if (len < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		orgId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		type_ = __p.readInt();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		businessId_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		title_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		url_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		businessStr_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		createTime_ = __p.readLong();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 8; i < len; ++i) {
			__p.skipField();
		}
	}
}
