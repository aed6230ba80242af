package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * One page of tracks, newest first, and whether it is the last page.
 */
public class ContrailInfoList implements d_2 {
	protected ArrayList<ContrailInfo> contrailInfos_ = new ArrayList<ContrailInfo>();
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
		int __size = 5 + c_2.c(contrailInfos_.size()) + 1;
		for (ContrailInfo info : contrailInfos_) {
			__size += info.size();
		}
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 2);
		__p.b((byte) 4);
		__p.b((byte) 6);
		__p.d(contrailInfos_.size());
		for (ContrailInfo info : contrailInfos_) {
			info.packData(__p);
		}
		__p.b((byte) 1);
		__p.a(isEnd_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();
		if (len < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		TrackPack.expect(__p, 4);
		int __len = __p.g();
		if (__len > 10 * 1024 * 1024 || __len < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		contrailInfos_ = new ArrayList<ContrailInfo>(__len);
		for (int __i = 0; __i < __len; ++__i) {
			ContrailInfo info = new ContrailInfo();
			info.unpackData(__p);
			contrailInfos_.add(info);
		}
		TrackPack.expect(__p, 1);
		isEnd_ = __p.d();
		for (int i = 2; i < len; ++i) {
			__p.l();
		}
	}
}
