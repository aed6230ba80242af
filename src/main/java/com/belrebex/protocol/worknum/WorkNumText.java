package com.belrebex.protocol.worknum;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * The count of one workbench data item (id) and the text shown with it.
 */
public class WorkNumText implements d_2 {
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

	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 4 + c_2.c(id_) + c_2.c(num_) + c_2.b(text_);
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 3);
		__p.b((byte) 2);
		__p.d(id_);
		__p.b((byte) 2);
		__p.d(num_);
		__p.b((byte) 3);
		__p.c(text_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		id_ = __p.g();

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		num_ = __p.g();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		text_ = __p.j();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 3; i < len; ++i) {
			__p.l();
		}
	}
}
