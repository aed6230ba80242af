package com.belrebex.protocol.customerinfo;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * The customer record of an organization: its customer name and the account manager who serves it.
 */
public class CustomerInfoVO implements d_2 {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(4);
		__fieldNames.add("orgId");
		__fieldNames.add("customerName");
		__fieldNames.add("managerName");
		__fieldNames.add("managerMobile");
		return __fieldNames;
	}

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

	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 5 + c_2.a(orgId_) + c_2.b(customerName_) + c_2.b(managerName_) + c_2.b(managerMobile_);
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 4);
		__p.b((byte) 2);
		__p.b(orgId_);
		__p.b((byte) 3);
		__p.c(customerName_);
		__p.b((byte) 3);
		__p.c(managerName_);
		__p.b((byte) 3);
		__p.c(managerMobile_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		orgId_ = __p.e();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		customerName_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		managerName_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		managerMobile_ = __p.j();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 4; i < len; ++i) {
			__p.l();
		}
	}
}
