package com.belrebex.protocol.emailshare;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * A file to share by e-mail: the file (its address on the file server and its name), the
 * receivers' addresses, the subject and the text.
 */
public class EmailInfo implements d_2 {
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
		int __size = 7 + c_2.b(fileUrl_) + c_2.b(fileName_) + c_2.c(receivers_.size()) + c_2.b(subject_)
				+ c_2.b(content_);
		for (String r : receivers_) {
			__size += c_2.b(r);
		}
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 5);
		__p.b((byte) 3);
		__p.c(fileUrl_);
		__p.b((byte) 3);
		__p.c(fileName_);
		__p.b((byte) 4);
		__p.b((byte) 3);
		__p.d(receivers_.size());
		for (String r : receivers_) {
			__p.c(r);
		}
		__p.b((byte) 3);
		__p.c(subject_);
		__p.b((byte) 3);
		__p.c(content_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();
		if (len < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		fileUrl_ = str(__p);
		fileName_ = str(__p);
		if (!c_2.a(__p.k().a, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int __len = __p.g();
		if (__len > 10 * 1024 * 1024 || __len < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		receivers_ = new ArrayList<String>(__len);
		for (int __i = 0; __i < __len; ++__i) {
			receivers_.add(__p.j());
		}
		subject_ = str(__p);
		content_ = str(__p);
		for (int i = 5; i < len; ++i) {
			__p.l();
		}
	}

	private static String str(c_2 __p) throws PackException {
		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		return __p.j();
	}
}
