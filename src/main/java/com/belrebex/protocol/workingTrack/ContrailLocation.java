/*
 * Holds one member's current position and converts it to and from the packer's tagged layout. The
 * layout is a count of 4, then uid, userName and location as strings behind tag 3, and updateTime
 * as a long behind tag 2, in that order for sizing, packing and reading.
 */
package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * Where a member on a track is now: the last point of the track ("longitude,latitude") and its
 * time.
 */
public class ContrailLocation implements PackData {
	protected String uid_ = "";
	protected String userName_ = "";
	protected String location_ = "";
	protected long updateTime_;

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid_) {
		this.uid_ = uid_;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String userName_) {
		this.userName_ = userName_;
	}

	public String getLocation() {
		return location_;
	}

	public void setLocation(String location_) {
		this.location_ = location_;
	}

	public long getUpdateTime() {
		return updateTime_;
	}

	public void setUpdateTime(long updateTime_) {
		this.updateTime_ = updateTime_;
	}

	public int size() {
		// 5 is the count byte plus one tag byte for each of the four fields.
		return 5 + Packer.sizeOf(uid_) + Packer.sizeOf(userName_) + Packer.sizeOf(location_) + Packer.sizeOf(updateTime_);
	}

	public void packData(Packer __p) {
		__p.write((byte) 4);
		__p.write((byte) 3);
		__p.write(uid_);
		__p.write((byte) 3);
		__p.write(userName_);
		__p.write((byte) 3);
		__p.write(location_);
		__p.write((byte) 2);
		__p.write(updateTime_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();
		if (len < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// Each TrackPack call checks the tag before reading and fails with code 5 on a mismatch;
		// the three string fields share tag 3, so only their order tells them apart.
		uid_ = TrackPack.str(__p);
		userName_ = TrackPack.str(__p);
		location_ = TrackPack.str(__p);
		updateTime_ = TrackPack.num(__p);
		for (int i = 4; i < len; ++i) {
			__p.skipField();
		}
	}
}
