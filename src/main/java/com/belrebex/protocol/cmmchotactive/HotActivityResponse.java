package com.belrebex.protocol.cmmchotactive;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * The hot activity shown at a source (page) of the app: title, picture and the page it opens.
 */
public class HotActivityResponse implements PackData {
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
		int __size = 4 + Packer.sizeOf(title_) + Packer.sizeOf(imgUrl_) + Packer.sizeOf(url_);
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 3);
		__p.write((byte) 3);
		__p.write(title_);
		__p.write((byte) 3);
		__p.write(imgUrl_);
		__p.write((byte) 3);
		__p.write(url_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		title_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		imgUrl_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		url_ = __p.readString();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 3; i < len; ++i) {
			__p.skipField();
		}
	}
}
