package com.belrebex.protocol.cmmchotactive;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * The hot activity shown at a source (page) of the app: title, picture and the page it opens.
 */
public class HotActivityResponse implements d_2 {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(3);
		__fieldNames.add("title");
		__fieldNames.add("imgUrl");
		__fieldNames.add("url");
		return __fieldNames;
	}

	protected String title_ = "";
	protected String imgUrl_ = "";
	protected String url_ = "";

	public String getTitle() {
		return title_;
	}

	public void setTitle(String title_) {
		this.title_ = title_;
	}

	public String getImgUrl() {
		return imgUrl_;
	}

	public void setImgUrl(String imgUrl_) {
		this.imgUrl_ = imgUrl_;
	}

	public String getUrl() {
		return url_;
	}

	public void setUrl(String url_) {
		this.url_ = url_;
	}

	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 4 + c_2.b(title_) + c_2.b(imgUrl_) + c_2.b(url_);
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 3);
		__p.b((byte) 3);
		__p.c(title_);
		__p.b((byte) 3);
		__p.c(imgUrl_);
		__p.b((byte) 3);
		__p.c(url_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		title_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		imgUrl_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		url_ = __p.j();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 3; i < len; ++i) {
			__p.l();
		}
	}
}
