package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;

/**
 * Reads one tagged field of the work-track records, checking its type tag first.
 */
final class TrackPack {

	private TrackPack() {
	}

	static void expect(c_2 p, int tag) throws PackException {
		if (!c_2.a(p.k().a, (byte) tag)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
	}

	static long num(c_2 p) throws PackException {
		expect(p, 2);
		return p.e();
	}

	static String str(c_2 p) throws PackException {
		expect(p, 3);
		return p.j();
	}
}
