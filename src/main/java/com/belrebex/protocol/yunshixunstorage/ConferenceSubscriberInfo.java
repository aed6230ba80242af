/*
 * Holds a subscriber id and state that ConferenceNotifyInfo packs as its last field. packData
 * writes a count byte of 2, then each field behind a tag byte, and unpackData reads them back in
 * that order.
 */
package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public class ConferenceSubscriberInfo implements PackData {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(2);
		__fieldNames.add("subscrierId");
		__fieldNames.add("state");
		return __fieldNames;
	}

	protected String subscrierId_;
	protected int state_;

	public String getSubscrierId() {
		return subscrierId_;
	}

	public void setSubscrierId(String subscrierId_) {
		this.subscrierId_ = subscrierId_;
	}

	public int getState() {
		return state_;
	}

	public void setState(int state_) {
		this.state_ = state_;
	}

	public int size() {
		// 3 is the count byte plus two tag bytes; state_ uses sizeOfCount to match writeCount in
		// packData.
		return 3 + Packer.sizeOf(subscrierId_) + Packer.sizeOfCount(state_);
	}

	public void packData(Packer __p) {
		__p.write((byte) 2);

		__p.write((byte) 3);
		__p.write(subscrierId_);
		__p.write((byte) 2);
		__p.writeCount(state_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// Records with fewer than 2 fields are rejected, and extra ones are skipped after state_.
		if (len < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		subscrierId_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		state_ = __p.readInt();

		for (int i = 2; i < len; ++i) {
			__p.skipField();
		}
	}
}
