/*
 * Carries a call's outcome as a two-field packed record: the success flag behind tag 1 and the
 * message string behind tag 3, written and read in that order after a count byte of 2.
 */
package com.belrebex.protocol.entpay;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * Outcome of an enterprise-payment call: success, else the reason.
 */
public class Response implements PackData {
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
		int __size = 4 + Packer.sizeOf(message_);
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 2);
		__p.write((byte) 1);
		// size() counts this flag as one byte: its 4 is the count byte, two type bytes and this
		// one.
		__p.write(success_);
		__p.write((byte) 3);
		__p.write(message_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// A record with fewer than two fields is rejected with code 3 before anything is read into
		// this object.
		if (len < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		success_ = __p.readBoolean();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		message_ = __p.readString();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 2; i < len; ++i) {
			__p.skipField();
		}
	}
}
