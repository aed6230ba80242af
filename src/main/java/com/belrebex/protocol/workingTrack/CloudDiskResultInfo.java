package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

/**
 * A file the server made from tracks (a statistics sheet put on the user's cloud disk, or an
 * export): its id, name and download address.
 */
public class CloudDiskResultInfo implements d_2 {
	protected String fileId_ = "";
	protected String fileName_ = "";
	protected String fileUrl_ = "";

	public String getFileId() {
		return fileId_;
	}

	public void setFileId(String fileId_) {
		this.fileId_ = fileId_;
	}

	public String getFileName() {
		return fileName_;
	}

	public void setFileName(String fileName_) {
		this.fileName_ = fileName_;
	}

	public String getFileUrl() {
		return fileUrl_;
	}

	public void setFileUrl(String fileUrl_) {
		this.fileUrl_ = fileUrl_;
	}

	public int size() {
		return 4 + c_2.b(fileId_) + c_2.b(fileName_) + c_2.b(fileUrl_);
	}

	public void packData(c_2 __p) {
		__p.b((byte) 3);
		__p.b((byte) 3);
		__p.c(fileId_);
		__p.b((byte) 3);
		__p.c(fileName_);
		__p.b((byte) 3);
		__p.c(fileUrl_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();
		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		fileId_ = TrackPack.str(__p);
		fileName_ = TrackPack.str(__p);
		fileUrl_ = TrackPack.str(__p);
		for (int i = 3; i < len; ++i) {
			__p.l();
		}
	}
}
