package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * Three string fields, all required, in the order below. The first byte written is the field
 * count.
 */
public class ConferenceRoom implements d_2 {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(3);
		__fieldNames.add("roomName");
		__fieldNames.add("deviceAccount");
		__fieldNames.add("devicePassword");
		return __fieldNames;
	}

	protected String roomName_;
	protected String deviceAccount_;
	protected String devicePassword_;

	public String getRoomName() {
		return roomName_;
	}

	public void setRoomName(String roomName_) {
		this.roomName_ = roomName_;
	}

	public String getDeviceAccount() {
		return deviceAccount_;
	}

	public void setDeviceAccount(String deviceAccount_) {
		this.deviceAccount_ = deviceAccount_;
	}

	public String getDevicePassword() {
		return devicePassword_;
	}

	public void setDevicePassword(String devicePassword_) {
		this.devicePassword_ = devicePassword_;
	}

	public int size() {
		// 4 is one count byte plus three type bytes (each 3) before the strings.
		return 4 + c_2.b(roomName_) + c_2.b(deviceAccount_)
				+ c_2.b(devicePassword_);
	}

	public void packData(c_2 __p) {
		__p.b((byte) 3);

		__p.b((byte) 3);
		__p.c(roomName_);
		__p.b((byte) 3);
		__p.c(deviceAccount_);
		__p.b((byte) 3);
		__p.c(devicePassword_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		// Fewer than 3 fields fails. More fields are accepted and handled by the final loop, so a
		// longer record still reads.
		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		roomName_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		deviceAccount_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		devicePassword_ = __p.j();

		for (int i = 3; i < len; ++i) {
			__p.l();
		}
	}
}
