package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

/**
 * The face server's reply to an AppReqFaceDTO: the reply JSON for the face SDK.
 */
public class AppRespFaceDTO implements d_2 {
	protected String message_ = "";

	public String getMessage() {
		return message_;
	}

	public void setMessage(String message_) {
		this.message_ = message_;
	}

	public int size() {
		return 2 + c_2.b(message_);
	}

	public void packData(c_2 __p) {
		__p.b((byte) 1);
		__p.b((byte) 3);
		__p.c(message_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();
		if (len < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		message_ = FaceTransferClient.__string(__p);
		for (int i = 1; i < len; ++i) {
			__p.l();
		}
	}
}
