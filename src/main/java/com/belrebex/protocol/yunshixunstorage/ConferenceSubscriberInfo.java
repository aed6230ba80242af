package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

public class ConferenceSubscriberInfo implements d_2 {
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
		// 3 is one count byte plus two type bytes. ConferenceNotifyInfo.size adds this total as it
		// is.
		return 3 + c_2.b(subscrierId_) + c_2.c(state_);
	}

	public void packData(c_2 __p) {
		__p.b((byte) 2);

		__p.b((byte) 3);
		__p.c(subscrierId_);
		__p.b((byte) 2);
		__p.d(state_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		// Both fields are required. Any extra fields are handled by the last loop.
		if (len < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		subscrierId_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		state_ = __p.g();

		for (int i = 2; i < len; ++i) {
			__p.l();
		}
	}
}
