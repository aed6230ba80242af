/*
 * Carries the face server's reply as a one-field packed record holding a single string behind tag
 * 3; unpackData reads it through FaceTransferClient.__string and skips any fields after the first.
 */
package com.belrebex.protocol.facetransfer;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * The face server's reply to an AppReqFaceDTO: the reply JSON for the face SDK.
 */
public class AppRespFaceDTO implements PackData {
	protected String message_ = "";

	public String getMessage() {
		return message_;
	}

	public void setMessage(String message_) {
		this.message_ = message_;
	}

	public int size() {
		// 2 is the count byte plus the string's type byte.
		return 2 + Packer.sizeOf(message_);
	}

	public void packData(Packer __p) {
		__p.write((byte) 1);
		__p.write((byte) 3);
		__p.write(message_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();
		if (len < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		message_ = FaceTransferClient.__string(__p);
		for (int i = 1; i < len; ++i) {
			__p.skipField();
		}
	}
}
