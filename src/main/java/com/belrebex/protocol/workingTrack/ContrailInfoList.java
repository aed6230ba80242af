/*
 * Holds one page of track records and converts it to and from the packer's tagged layout. The
 * layout is a count of 2, then the list behind tags 4 and 6 with its length and each record
 * packing itself, then the isEnd flag behind tag 1.
 */
package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * One page of tracks, newest first, and whether it is the last page.
 */
public class ContrailInfoList implements PackData {
	protected ArrayList<ContrailInfo> contrailInfos_ = new ArrayList<ContrailInfo>();
	/**
	 * Starts true, so an object never filled from the server reports no further pages.
	 */
	protected boolean isEnd_ = true;

	public ArrayList<ContrailInfo> getContrailInfos() {
		return contrailInfos_;
	}

	public void setContrailInfos(ArrayList<ContrailInfo> contrailInfos_) {
		this.contrailInfos_ = contrailInfos_;
	}

	public boolean getIsEnd() {
		return isEnd_;
	}

	public void setIsEnd(boolean isEnd_) {
		this.isEnd_ = isEnd_;
	}

	public int size() {
		int __size = 5 + Packer.sizeOfCount(contrailInfos_.size()) + 1;
		for (ContrailInfo info : contrailInfos_) {
			__size += info.size();
		}
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 2);
		__p.write((byte) 4);
		__p.write((byte) 6);
		__p.writeCount(contrailInfos_.size());
		for (ContrailInfo info : contrailInfos_) {
			info.packData(__p);
		}
		__p.write((byte) 1);
		__p.write(isEnd_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();
		if (len < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// Only the list tag is checked here; each ContrailInfo then reads its own fields from the
		// same stream, one record after another.
		TrackPack.expect(__p, 4);
		int __len = __p.readInt();
		// A length below 0 or above 10 * 1024 * 1024 fails with code 3 before any list is
		// allocated.
		if (__len > 10 * 1024 * 1024 || __len < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// A new list replaces the old one, so records from an earlier unpack are dropped, not
		// appended to.
		contrailInfos_ = new ArrayList<ContrailInfo>(__len);
		for (int __i = 0; __i < __len; ++__i) {
			ContrailInfo info = new ContrailInfo();
			info.unpackData(__p);
			contrailInfos_.add(info);
		}
		TrackPack.expect(__p, 1);
		isEnd_ = __p.readBoolean();
		for (int i = 2; i < len; ++i) {
			__p.skipField();
		}
	}
}
