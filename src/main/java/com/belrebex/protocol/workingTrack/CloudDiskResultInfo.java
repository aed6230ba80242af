/*
 * Holds one generated file's id, name and address, and converts it to and from the packer's tagged
 * layout in that order, each as a string behind tag 3.
 */
package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

/**
 * A file the server made from tracks (a statistics sheet put on the user's cloud disk, or an
 * export): its id, name and download address.
 */
public class CloudDiskResultInfo implements PackData {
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
		// 4 is the count byte plus one tag byte for each of the three strings.
		return 4 + Packer.sizeOf(fileId_) + Packer.sizeOf(fileName_) + Packer.sizeOf(fileUrl_);
	}

	public void packData(Packer __p) {
		__p.write((byte) 3);
		__p.write((byte) 3);
		__p.write(fileId_);
		__p.write((byte) 3);
		__p.write(fileName_);
		__p.write((byte) 3);
		__p.write(fileUrl_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();
		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// TrackPack.str reads the tag and fails with code 5 unless it is 3, then reads the string,
		// so these three calls must stay in packData's order.
		fileId_ = TrackPack.str(__p);
		fileName_ = TrackPack.str(__p);
		fileUrl_ = TrackPack.str(__p);
		for (int i = 3; i < len; ++i) {
			__p.skipField();
		}
	}
}
