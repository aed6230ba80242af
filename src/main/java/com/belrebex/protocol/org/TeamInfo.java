/*
 * Holds one schedule team record and converts it to and from the packer's tagged layout. packData
 * writes a count of 4 and each value behind its type tag, unpackData reads them back in the same
 * order and checks every tag, and size predicts the byte count. The field order teamId, teamName,
 * creatorUid, creatorName is shared by names and all three methods.
 */
package com.belrebex.protocol.org;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * A schedule team of the organization: its id and name, and the user who made it.
 */
public class TeamInfo implements PackData {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(4);
		__fieldNames.add("teamId");
		__fieldNames.add("teamName");
		__fieldNames.add("creatorUid");
		__fieldNames.add("creatorName");
		return __fieldNames;
	}

	protected long teamId_;
	protected String teamName_ = "";
	/**
	 * creatorUid is kept and sent as a string with tag 3, while teamId is a long with tag 2.
	 */
	protected String creatorUid_ = "";
	protected String creatorName_ = "";

	public long getTeamId() {
		return teamId_;
	}

	public void setTeamId(long teamId_) {
		this.teamId_ = teamId_;
	}

	public String getTeamName() {
		return teamName_;
	}

	public void setTeamName(String teamName_) {
		this.teamName_ = teamName_;
	}

	public String getCreatorUid() {
		return creatorUid_;
	}

	public void setCreatorUid(String creatorUid_) {
		this.creatorUid_ = creatorUid_;
	}

	public String getCreatorName() {
		return creatorName_;
	}

	public void setCreatorName(String creatorName_) {
		this.creatorName_ = creatorName_;
	}

	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 5 + Packer.sizeOf(teamId_) + Packer.sizeOf(teamName_) + Packer.sizeOf(creatorUid_) + Packer.sizeOf(creatorName_);
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 4);
		__p.write((byte) 2);
		__p.write(teamId_);
		__p.write((byte) 3);
		__p.write(teamName_);
		__p.write((byte) 3);
		__p.write(creatorUid_);
		__p.write((byte) 3);
		__p.write(creatorName_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// A count under 4 fails with code 3; a count of 5 passes, and the loop at the end skips
		// the one unknown field.
		if (len < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		teamId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		teamName_ = __p.readString();

		// teamName, creatorUid and creatorName all carry tag 3, so these checks only confirm
		// strings; their order alone decides which field gets which value.
		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		creatorUid_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		creatorName_ = __p.readString();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 4; i < len; ++i) {
			__p.skipField();
		}
	}
}
