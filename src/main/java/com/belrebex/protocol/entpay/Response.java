package com.belrebex.protocol.entpay;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * Outcome of an enterprise-payment call: success, else the reason.
 */
public class Response implements d_2 {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(2);
		__fieldNames.add("success");
		__fieldNames.add("message");
		return __fieldNames;
	}

	protected boolean success_;
	protected String message_ = "";

	public boolean getSuccess() {
		return success_;
	}

	public void setSuccess(boolean success_) {
		this.success_ = success_;
	}

	public String getMessage() {
		return message_;
	}

	public void setMessage(String message_) {
		this.message_ = message_;
	}

	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 4 + c_2.b(message_);
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 2);
		__p.b((byte) 1);
		__p.a(success_);
		__p.b((byte) 3);
		__p.c(message_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		success_ = __p.d();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		message_ = __p.j();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 2; i < len; ++i) {
			__p.l();
		}
	}
}
