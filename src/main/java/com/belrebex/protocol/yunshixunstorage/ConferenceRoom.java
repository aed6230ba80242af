/*
 * Holds a room name, device account and device password, and converts them to and from the Packer
 * layout. packData writes a count byte of 3 followed by three tagged strings, and size() predicts
 * that byte length. unpackData reads the strings back in order, checking each tag.
 */
package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public class ConferenceRoom implements PackData {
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
		// 4 is the count byte plus one tag byte per string; the string lengths come from
		// Packer.sizeOf.
		return 4 + Packer.sizeOf(roomName_) + Packer.sizeOf(deviceAccount_)
				+ Packer.sizeOf(devicePassword_);
	}

	public void packData(Packer __p) {
		__p.write((byte) 3);

		__p.write((byte) 3);
		__p.write(roomName_);
		__p.write((byte) 3);
		__p.write(deviceAccount_);
		__p.write((byte) 3);
		__p.write(devicePassword_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// Fewer than 3 fields raise a length error, and a wrong tag raises a type-match error.
		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		roomName_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		deviceAccount_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		devicePassword_ = __p.readString();

		// Skipping trailing fields keeps the reader positioned at the next record when the sender
		// includes more than three.
		for (int i = 3; i < len; ++i) {
			__p.skipField();
		}
	}
}
