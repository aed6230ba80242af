/*
 * Holds one room list entry (id, name, status) and converts it to and from the Packer layout.
 * packData, size() and unpackData all follow the same order: a count byte, then a tag byte plus
 * value for each field.
 */
package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public class ConferenceRoomListEle implements PackData {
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
		// 4 is the count byte plus three tag bytes; status_ is sized with sizeOfCount because
		// packData writes it with writeCount.
		return 4 + Packer.sizeOf(roomId_) + Packer.sizeOf(roomName_)
				+ Packer.sizeOfCount(status_);
	}

	public void packData(Packer __p) {
		__p.write((byte) 3);

		__p.write((byte) 2);
		__p.write(roomId_);
		__p.write((byte) 3);
		__p.write(roomName_);
		__p.write((byte) 2);
		__p.writeCount(status_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// At least 3 fields are required; any extra trailing fields are skipped at the end, so the
		// stream stays aligned for whatever follows.
		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		roomId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		roomName_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		status_ = __p.readInt();

		for (int i = 3; i < len; ++i) {
			__p.skipField();
		}
	}
}
