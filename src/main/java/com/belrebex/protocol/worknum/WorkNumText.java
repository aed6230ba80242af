/*
 * Carries one workbench count in the packed format: a field count, then id, num and text, each
 * behind its type tag. names(), size, packData and unpackData must keep that order and count of
 * three, and fields a newer sender adds after text are skipped on reading.
 */
package com.belrebex.protocol.worknum;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * The count of one workbench data item (id) and the text shown with it.
 */
public class WorkNumText implements PackData {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(3);
		__fieldNames.add("id");
		__fieldNames.add("num");
		__fieldNames.add("text");
		return __fieldNames;
	}

	protected int id_;
	protected int num_;
	protected String text_ = "";

	public int getId() {
		return id_;
	}

	public void setId(int id_) {
		this.id_ = id_;
	}

	public int getNum() {
		return num_;
	}

	public void setNum(int num_) {
		this.num_ = num_;
	}

	public String getText() {
		return text_;
	}

	public void setText(String text_) {
		this.text_ = text_;
	}

	/**
	 * Must equal the bytes packData writes: id and num use the count form, so they are sized with
	 * sizeOfCount, and text uses the string form.
	 */
	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 4 + Packer.sizeOfCount(id_) + Packer.sizeOfCount(num_) + Packer.sizeOf(text_);
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 3);
		__p.write((byte) 2);
		__p.writeCount(id_);
		__p.write((byte) 2);
		__p.writeCount(num_);
		__p.write((byte) 3);
		__p.write(text_);
	}

	/**
	 * A count below 3, or tags other than 2, 2 and 3 in turn, throws PackException; id and num may
	 * already be overwritten when a later check fails.
	 */
	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		id_ = __p.readInt();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		num_ = __p.readInt();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		text_ = __p.readString();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 3; i < len; ++i) {
			__p.skipField();
		}
	}
}
