package com.belrebex.protocol.org;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * A schedule team of the organization: its id and name, and the user who made it.
 */
public class TeamInfo implements d_2 {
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
		int __size = 5 + c_2.a(teamId_) + c_2.b(teamName_) + c_2.b(creatorUid_) + c_2.b(creatorName_);
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 4);
		__p.b((byte) 2);
		__p.b(teamId_);
		__p.b((byte) 3);
		__p.c(teamName_);
		__p.b((byte) 3);
		__p.c(creatorUid_);
		__p.b((byte) 3);
		__p.c(creatorName_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		teamId_ = __p.e();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		teamName_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		creatorUid_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		creatorName_ = __p.j();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 4; i < len; ++i) {
			__p.l();
		}
	}
}
