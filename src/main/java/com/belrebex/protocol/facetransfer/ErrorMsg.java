package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

/**
 * Why a FaceTransferService call failed; the server sends it in place of the outputs.
 */
public class ErrorMsg implements d_2 {
	protected String msg_ = "";

	public String getMsg() {
		return msg_;
	}

	public void setMsg(String msg_) {
		this.msg_ = msg_;
	}

	public int size() {
		return 2 + c_2.b(msg_);
	}

	public void packData(c_2 __p) {
		__p.b((byte) 1);
		__p.b((byte) 3);
		__p.c(msg_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();
		if (len < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		msg_ = FaceTransferClient.__string(__p);
		for (int i = 1; i < len; ++i) {
			__p.l();
		}
	}
}
