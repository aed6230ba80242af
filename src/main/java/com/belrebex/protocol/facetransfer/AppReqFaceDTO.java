/*
 * Carries one face-SDK request as a five-field packed record: organization id, supplier type and
 * operation type behind tag 2, then action name and message behind tag 3. packData writes them
 * after a count byte of 5. unpackData reads them in the same order through FaceTransferClient's
 * __long and __string helpers, which check each tag and throw code 5 on a mismatch.
 * FaceTransferClient.__pack wraps the record for sending.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * One face-SDK message for the face server: the organization, the supplier (0), the operation
 * type, the SDK action ("face/register" ...) and the SDK's encrypted message.
 */
public class AppReqFaceDTO implements PackData {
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

	/**
	 * 6 is the count byte plus one type byte per field; each value then adds its own packed size,
	 * and the two types are measured as counts to match writeCount.
	 */
	public int size() {
		return 6 + Packer.sizeOf(orgId_) + Packer.sizeOfCount(supplierType_) + Packer.sizeOfCount(operateType_) + Packer.sizeOf(actionName_) + Packer.sizeOf(message_);
	}

	public void packData(Packer __p) {
		__p.write((byte) 5);
		__p.write((byte) 2);
		__p.write(orgId_);
		__p.write((byte) 2);
		__p.writeCount(supplierType_);
		__p.write((byte) 2);
		__p.writeCount(operateType_);
		__p.write((byte) 3);
		__p.write(actionName_);
		__p.write((byte) 3);
		__p.write(message_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();
		if (len < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		orgId_ = FaceTransferClient.__long(__p);
		// Both types are read through the long helper and narrowed to int with a cast.
		supplierType_ = (int) FaceTransferClient.__long(__p);
		operateType_ = (int) FaceTransferClient.__long(__p);
		actionName_ = FaceTransferClient.__string(__p);
		message_ = FaceTransferClient.__string(__p);
		for (int i = 5; i < len; ++i) {
			__p.skipField();
		}
	}
}
