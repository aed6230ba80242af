package com.belrebex.protocol.worknum;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * A to-do of the user in one organization: its kind (type) and business id, what it shows (title,
 * content, creation time), the page that handles it (url, empty for an item approved in the list)
 * and its business data (businessStr, JSON with the approve button, see ButtonBusiness).
 */
public class BacklogInfo implements d_2 {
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

	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 9 + c_2.a(orgId_) + c_2.c(type_) + c_2.b(businessId_) + c_2.b(title_) + c_2.b(content_) + c_2.b(url_) + c_2.b(businessStr_) + c_2.a(createTime_);
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 8);
		__p.b((byte) 2);
		__p.b(orgId_);
		__p.b((byte) 2);
		__p.d(type_);
		__p.b((byte) 3);
		__p.c(businessId_);
		__p.b((byte) 3);
		__p.c(title_);
		__p.b((byte) 3);
		__p.c(content_);
		__p.b((byte) 3);
		__p.c(url_);
		__p.b((byte) 3);
		__p.c(businessStr_);
		__p.b((byte) 2);
		__p.b(createTime_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		orgId_ = __p.e();

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		type_ = __p.g();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		businessId_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		title_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		content_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		url_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		businessStr_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		createTime_ = __p.e();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 8; i < len; ++i) {
			__p.l();
		}
	}
}
