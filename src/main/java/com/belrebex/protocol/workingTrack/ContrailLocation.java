package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

/**
 * Where a member on a track is now: the last point of the track ("longitude,latitude") and its
 * time.
 */
public class ContrailLocation implements d_2 {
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
		return 5 + c_2.b(uid_) + c_2.b(userName_) + c_2.b(location_) + c_2.a(updateTime_);
	}

	public void packData(c_2 __p) {
		__p.b((byte) 4);
		__p.b((byte) 3);
		__p.c(uid_);
		__p.b((byte) 3);
		__p.c(userName_);
		__p.b((byte) 3);
		__p.c(location_);
		__p.b((byte) 2);
		__p.b(updateTime_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();
		if (len < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		uid_ = TrackPack.str(__p);
		userName_ = TrackPack.str(__p);
		location_ = TrackPack.str(__p);
		updateTime_ = TrackPack.num(__p);
		for (int i = 4; i < len; ++i) {
			__p.l();
		}
	}
}
