/*
 * Carries one error text as a one-field packed record; FaceTransferClient's __unpack fills it in
 * place of the output when the server's code is nonzero.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * Why a FaceTransferService call failed; the server sends it in place of the outputs.
 */
public class ErrorMsg implements PackData {
	protected String msg_ = "";

	public String getMsg() {
		return msg_;
	}

	public void setMsg(String msg_) {
		this.msg_ = msg_;
	}

	public int size() {
		return 2 + Packer.sizeOf(msg_);
	}

	public void packData(Packer __p) {
		__p.write((byte) 1);
		__p.write((byte) 3);
		__p.write(msg_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();
		// An empty record fails with code 3; fields after the first are skipped.
		if (len < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		msg_ = FaceTransferClient.__string(__p);
		for (int i = 1; i < len; ++i) {
			__p.skipField();
		}
	}
}
