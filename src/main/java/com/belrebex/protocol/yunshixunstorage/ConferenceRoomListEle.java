package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

public class ConferenceRoomListEle implements d_2 {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(3);
		__fieldNames.add("roomId");
		__fieldNames.add("roomName");
		__fieldNames.add("status");
		return __fieldNames;
	}

	protected long roomId_;
	protected String roomName_;
	protected int status_;

	public long getRoomId() {
		return roomId_;
	}

	public void setRoomId(long roomId_) {
		this.roomId_ = roomId_;
	}

	public String getRoomName() {
		return roomName_;
	}

	public void setRoomName(String roomName_) {
		this.roomName_ = roomName_;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int status_) {
		this.status_ = status_;
	}

	public int size() {
		// 4 is one count byte plus three type bytes. roomId_ and status_ share type 2 but are
		// sized as long and int.
		return 4 + c_2.a(roomId_) + c_2.b(roomName_)
				+ c_2.c(status_);
	}

	public void packData(c_2 __p) {
		__p.b((byte) 3);

		__p.b((byte) 2);
		__p.b(roomId_);
		__p.b((byte) 3);
		__p.c(roomName_);
		__p.b((byte) 2);
		__p.d(status_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// Type 2 covers both the long roomId_ and the int status_, so this check cannot tell them
		// apart; field order decides.
		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		roomId_ = __p.e();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		roomName_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		status_ = __p.g();

		for (int i = 3; i < len; ++i) {
			__p.l();
		}
	}
}
