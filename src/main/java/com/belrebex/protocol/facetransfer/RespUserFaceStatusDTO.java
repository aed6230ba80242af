/*
 * Carries one integer status as a one-field packed record behind tag 2; it is written as a count
 * and read back through FaceTransferClient.__long, then narrowed to int.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * status 1: the user has a face registered in one of the organizations asked about; 0: not.
 */
public class RespUserFaceStatusDTO implements PackData {
	protected int status_;

	public int getStatus() {
		return status_;
	}

	public void setStatus(int status_) {
		this.status_ = status_;
	}

	public int size() {
		// 2 is the count byte plus the status's type byte.
		return 2 + Packer.sizeOfCount(status_);
	}

	public void packData(Packer __p) {
		__p.write((byte) 1);
		__p.write((byte) 2);
		__p.writeCount(status_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();
		if (len < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		status_ = (int) FaceTransferClient.__long(__p);
		for (int i = 1; i < len; ++i) {
			__p.skipField();
		}
	}
}
