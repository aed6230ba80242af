package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * A subscription of an app. Nothing in the app reads its fields yet:
 * it carries none, and the fields the server sends are skipped.
 */
public class Subscribe implements PackData {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(0);
		return __fieldNames;
	}


	public int size() {
		// Only the count byte.
		int __size = 1;
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 0);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 0; i < len; ++i) {
			__p.skipField();
		}
	}
}
