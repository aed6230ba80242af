package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * A work card of an organization. Nothing in the app reads its fields yet:
 * it carries none, and the fields the server sends are skipped.
 */
public class WorkCardInfo implements d_2 {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(0);
		return __fieldNames;
	}


	public int size() {
		// Only the count byte.
		int __size = 1;
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 0);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 0; i < len; ++i) {
			__p.l();
		}
	}
}
