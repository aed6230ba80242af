package com.belrebex.protocol.workingTrack;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;

/**
 * Reads one tagged field of the work-track records, checking its type tag first.
 */
final class TrackPack {

	private TrackPack() {
	}

	static void expect(Packer p, int tag) throws PackException {
		if (!Packer.typeMatches(p.readType().tag, (byte) tag)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
	}

	static long num(Packer p) throws PackException {
		expect(p, 2);
		return p.readLong();
	}

	static String str(Packer p) throws PackException {
		expect(p, 3);
		return p.readString();
	}
}
