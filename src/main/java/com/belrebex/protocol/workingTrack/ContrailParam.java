/*
 * Holds the query sent to the work-track calls and converts it to and from the packer's tagged
 * layout. The layout is a count of 6, then orgId, uid, pageSize, lastTime, startTime and endTime,
 * each behind its type tag, in the same order for sizing, packing and reading. Every field but uid
 * is numeric and carries tag 2; uid is a string with tag 3.
 */
package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * Query of the work-track calls: whose tracks (orgId, uid), one page of them (pageSize, older than
 * lastTime; 0 = from the newest) and, for the shared and statistics calls, the time range
 * startTime..endTime (0 = open).
 */
public class ContrailParam implements PackData {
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
		// 7 is the count byte plus six tag bytes; pageSize uses sizeOfCount because packData
		// writes it with writeCount.
		return 7 + Packer.sizeOf(orgId_) + Packer.sizeOf(uid_) + Packer.sizeOfCount(pageSize_) + Packer.sizeOf(lastTime_) + Packer.sizeOf(startTime_)
				+ Packer.sizeOf(endTime_);
	}

	public void packData(Packer __p) {
		__p.write((byte) 6);
		__p.write((byte) 2);
		__p.write(orgId_);
		__p.write((byte) 3);
		__p.write(uid_);
		__p.write((byte) 2);
		__p.writeCount(pageSize_);
		__p.write((byte) 2);
		__p.write(lastTime_);
		__p.write((byte) 2);
		__p.write(startTime_);
		__p.write((byte) 2);
		__p.write(endTime_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();
		// A count under 6 fails with code 3 before any field is read.
		if (len < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		orgId_ = TrackPack.num(__p);
		uid_ = TrackPack.str(__p);
		// TrackPack.num returns a long, and the cast keeps only its low 32 bits.
		pageSize_ = (int) TrackPack.num(__p);
		lastTime_ = TrackPack.num(__p);
		// lastTime, startTime and endTime all carry tag 2, so the tag checks cannot catch a change
		// in their order.
		startTime_ = TrackPack.num(__p);
		endTime_ = TrackPack.num(__p);
		for (int i = 6; i < len; ++i) {
			__p.skipField();
		}
	}
}
