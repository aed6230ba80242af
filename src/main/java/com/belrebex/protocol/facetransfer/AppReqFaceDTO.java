package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

/**
 * One face-SDK message for the face server: the organization, the supplier (0), the operation
 * type, the SDK action ("face/register" ...) and the SDK's encrypted message.
 */
public class AppReqFaceDTO implements d_2 {
	protected long orgId_;
	protected int supplierType_;
	protected int operateType_;
	protected String actionName_ = "";
	protected String message_ = "";

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long orgId_) {
		this.orgId_ = orgId_;
	}

	public int getSupplierType() {
		return supplierType_;
	}

	public void setSupplierType(int supplierType_) {
		this.supplierType_ = supplierType_;
	}

	public int getOperateType() {
		return operateType_;
	}

	public void setOperateType(int operateType_) {
		this.operateType_ = operateType_;
	}

	public String getActionName() {
		return actionName_;
	}

	public void setActionName(String actionName_) {
		this.actionName_ = actionName_;
	}

	public String getMessage() {
		return message_;
	}

	public void setMessage(String message_) {
		this.message_ = message_;
	}

	public int size() {
		return 6 + c_2.a(orgId_) + c_2.c(supplierType_) + c_2.c(operateType_) + c_2.b(actionName_) + c_2.b(message_);
	}

	public void packData(c_2 __p) {
		__p.b((byte) 5);
		__p.b((byte) 2);
		__p.b(orgId_);
		__p.b((byte) 2);
		__p.d(supplierType_);
		__p.b((byte) 2);
		__p.d(operateType_);
		__p.b((byte) 3);
		__p.c(actionName_);
		__p.b((byte) 3);
		__p.c(message_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();
		if (len < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		orgId_ = FaceTransferClient.__long(__p);
		supplierType_ = (int) FaceTransferClient.__long(__p);
		operateType_ = (int) FaceTransferClient.__long(__p);
		actionName_ = FaceTransferClient.__string(__p);
		message_ = FaceTransferClient.__string(__p);
		for (int i = 5; i < len; ++i) {
			__p.l();
		}
	}
}
