/*
 * Packs a five-field record as a count byte and tagged fields: the file address and name, a list
 * of receiver strings, then the subject and text. unpackData reads them in packData's order,
 * checking every tag; str reads each of the four single strings. Unpacking replaces every field,
 * including the receivers list.
 */
package com.belrebex.protocol.emailshare;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * A file to share by e-mail: the file (its address on the file server and its name), the
 * receivers' addresses, the subject and the text.
 */
public class EmailInfo implements PackData {
	protected String fileUrl_ = "";
	protected String fileName_ = "";
	protected ArrayList<String> receivers_ = new ArrayList<String>();
	protected String subject_ = "";
	protected String content_ = "";

	public String getFileUrl() {
		return fileUrl_;
	}

	public void setFileUrl(String fileUrl_) {
		this.fileUrl_ = fileUrl_;
	}

	public String getFileName() {
		return fileName_;
	}

	public void setFileName(String fileName_) {
		this.fileName_ = fileName_;
	}

	public ArrayList<String> getReceivers() {
		return receivers_;
	}

	public void setReceivers(ArrayList<String> receivers_) {
		this.receivers_ = receivers_;
	}

	public String getSubject() {
		return subject_;
	}

	public void setSubject(String subject_) {
		this.subject_ = subject_;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String content_) {
		this.content_ = content_;
	}

	public int size() {
		// 7 is the count byte, five field type bytes and the list's element-type byte; the list
		// count and each receiver string add their own sizes.
		int __size = 7 + Packer.sizeOf(fileUrl_) + Packer.sizeOf(fileName_) + Packer.sizeOfCount(receivers_.size()) + Packer.sizeOf(subject_)
				+ Packer.sizeOf(content_);
		for (String r : receivers_) {
			__size += Packer.sizeOf(r);
		}
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 5);
		__p.write((byte) 3);
		__p.write(fileUrl_);
		__p.write((byte) 3);
		__p.write(fileName_);
		// The list is written as tag 4, its element tag 3, the count, then the strings with no tag
		// of their own.
		__p.write((byte) 4);
		__p.write((byte) 3);
		__p.writeCount(receivers_.size());
		for (String r : receivers_) {
			__p.write(r);
		}
		__p.write((byte) 3);
		__p.write(subject_);
		__p.write((byte) 3);
		__p.write(content_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();
		// A record with fewer than five fields fails with code 3.
		if (len < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		fileUrl_ = str(__p);
		fileName_ = str(__p);
		if (!Packer.typeMatches(__p.readType().tag, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int __len = __p.readInt();
		// A count below 0 or above 10485760 is rejected with code 3 before the list is allocated
		// with that capacity.
		if (__len > 10 * 1024 * 1024 || __len < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// A new list is built, so a list handed to setReceivers earlier is not changed.
		receivers_ = new ArrayList<String>(__len);
		for (int __i = 0; __i < __len; ++__i) {
			receivers_.add(__p.readString());
		}
		subject_ = str(__p);
		content_ = str(__p);
		// Fields after the fifth are skipped, leaving the reader at the end of this record.
		for (int i = 5; i < len; ++i) {
			__p.skipField();
		}
	}

	/**
	 * Checks for the string tag 3 before reading, throwing code 5 on any other tag.
	 */
	private static String str(Packer __p) throws PackException {
		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		return __p.readString();
	}
}
