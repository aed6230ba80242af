/*
 * Carries one car order's id, numeric state, state text and start and end addresses as a
 * five-field packed record. packData writes a count byte of 5, then each field behind its type tag
 * (3 before each string, 2 before the state), in the order names() lists them. unpackData reads
 * them back in that same order, so size(), packData, unpackData and names() have to change
 * together when a field is added. size() has to match packData byte for byte, as
 * FaceTransferClient.__pack sizes a buffer from it.
 */
package com.belrebex.protocol.entpay;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * The user's car order in progress: its id, state (and the state's text) and route.
 */
public class CurrentCarOrderVO implements PackData {
	/**
	 * Field names in wire order; a new list is built on each call.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(5);
		__fieldNames.add("orderId");
		__fieldNames.add("status");
		__fieldNames.add("statusText");
		__fieldNames.add("startAddress");
		__fieldNames.add("endAddress");
		return __fieldNames;
	}

	/**
	 * Strings start empty, so a fresh order has no null string fields.
	 */
	protected String orderId_ = "";
	protected int status_;
	protected String statusText_ = "";
	protected String startAddress_ = "";
	protected String endAddress_ = "";

	public String getOrderId() {
		return orderId_;
	}

	public void setOrderId(String orderId_) {
		this.orderId_ = orderId_;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int status_) {
		this.status_ = status_;
	}

	public String getStatusText() {
		return statusText_;
	}

	public void setStatusText(String statusText_) {
		this.statusText_ = statusText_;
	}

	public String getStartAddress() {
		return startAddress_;
	}

	public void setStartAddress(String startAddress_) {
		this.startAddress_ = startAddress_;
	}

	public String getEndAddress() {
		return endAddress_;
	}

	public void setEndAddress(String endAddress_) {
		this.endAddress_ = endAddress_;
	}

	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 6 + Packer.sizeOf(orderId_) + Packer.sizeOfCount(status_) + Packer.sizeOf(statusText_) + Packer.sizeOf(startAddress_) + Packer.sizeOf(endAddress_);
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 5);
		__p.write((byte) 3);
		__p.write(orderId_);
		__p.write((byte) 2);
		// The state goes out through writeCount, the call that size() measures with sizeOfCount,
		// so the two stay in step.
		__p.writeCount(status_);
		__p.write((byte) 3);
		__p.write(statusText_);
		__p.write((byte) 3);
		__p.write(startAddress_);
		__p.write((byte) 3);
		__p.write(endAddress_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// A record with fewer than five fields is rejected with code 3 before any field is read,
		// leaving this object unchanged.
		if (len < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// Each field's tag is checked before its value is read; a mismatch throws code 5, and the
		// fields read before it keep their new values.
		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		orderId_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		status_ = __p.readInt();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		statusText_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		startAddress_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		endAddress_ = __p.readString();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 5; i < len; ++i) {
			__p.skipField();
		}
	}
}
