package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

/**
 * Query of the work-track calls: whose tracks (orgId, uid), one page of them (pageSize, older than
 * lastTime; 0 = from the newest) and, for the shared and statistics calls, the time range
 * startTime..endTime (0 = open).
 */
public class ContrailParam implements d_2 {
	protected long orgId_;
	protected String uid_ = "";
	protected int pageSize_;
	protected long lastTime_;
	protected long startTime_;
	protected long endTime_;

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long orgId_) {
		this.orgId_ = orgId_;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid_) {
		this.uid_ = uid_;
	}

	public int getPageSize() {
		return pageSize_;
	}

	public void setPageSize(int pageSize_) {
		this.pageSize_ = pageSize_;
	}

	public long getLastTime() {
		return lastTime_;
	}

	public void setLastTime(long lastTime_) {
		this.lastTime_ = lastTime_;
	}

	public long getStartTime() {
		return startTime_;
	}

	public void setStartTime(long startTime_) {
		this.startTime_ = startTime_;
	}

	public long getEndTime() {
		return endTime_;
	}

	public void setEndTime(long endTime_) {
		this.endTime_ = endTime_;
	}

	public int size() {
		return 7 + c_2.a(orgId_) + c_2.b(uid_) + c_2.c(pageSize_) + c_2.a(lastTime_) + c_2.a(startTime_)
				+ c_2.a(endTime_);
	}

	public void packData(c_2 __p) {
		__p.b((byte) 6);
		__p.b((byte) 2);
		__p.b(orgId_);
		__p.b((byte) 3);
		__p.c(uid_);
		__p.b((byte) 2);
		__p.d(pageSize_);
		__p.b((byte) 2);
		__p.b(lastTime_);
		__p.b((byte) 2);
		__p.b(startTime_);
		__p.b((byte) 2);
		__p.b(endTime_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();
		if (len < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		orgId_ = TrackPack.num(__p);
		uid_ = TrackPack.str(__p);
		pageSize_ = (int) TrackPack.num(__p);
		lastTime_ = TrackPack.num(__p);
		startTime_ = TrackPack.num(__p);
		endTime_ = TrackPack.num(__p);
		for (int i = 6; i < len; ++i) {
			__p.l();
		}
	}
}
