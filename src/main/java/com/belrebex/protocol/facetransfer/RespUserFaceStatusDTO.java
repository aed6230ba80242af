package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

/**
 * status 1: the user has a face registered in one of the organizations asked about; 0: not.
 */
public class RespUserFaceStatusDTO implements d_2 {
	protected int status_;

	public int getStatus() {
		return status_;
	}

	public void setStatus(int status_) {
		this.status_ = status_;
	}

	public int size() {
		return 2 + c_2.c(status_);
	}

	public void packData(c_2 __p) {
		__p.b((byte) 1);
		__p.b((byte) 2);
		__p.d(status_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();
		if (len < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		status_ = (int) FaceTransferClient.__long(__p);
		for (int i = 1; i < len; ++i) {
			__p.l();
		}
	}
}
