/*
 * Carries the result of a login and converts it to and from the packer's stream as eight tagged
 * fields. LoginServiceClient's verifyCode, login and loginByToken check that the response body
 * starts with a record tag and then call unpackData on the LoginInfo the caller passed in, which
 * overwrites the fields in wire order. packData writes the same eight fields in the same order and
 * size sums their lengths, so names, packData, size and unpackData must change together.
 */
package com.belrebex.protocol.login;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * The session that a successful LoginService call returns, with the user it belongs to;
 * newUser is true when the call created the account; avatarUrl is the account's picture address,
 * "" when it has none.
 */
public class LoginInfo implements PackData {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(8);
		__fieldNames.add("sessionId");
		__fieldNames.add("token");
		__fieldNames.add("userId");
		__fieldNames.add("uid");
		__fieldNames.add("name");
		__fieldNames.add("mobile");
		__fieldNames.add("newUser");
		__fieldNames.add("avatarUrl");
		return __fieldNames;
	}

	/**
	 * The string fields start as "", so an object that was never filled still holds a string in
	 * every text field.
	 */
	protected String sessionId_ = "";
	protected String token_ = "";
	protected long userId_;
	protected String uid_ = "";
	protected String name_ = "";
	protected String mobile_ = "";
	protected boolean newUser_;
	protected String avatarUrl_ = "";

	public String getSessionId() {
		return sessionId_;
	}

	public void setSessionId(String sessionId_) {
		this.sessionId_ = sessionId_;
	}

	public String getToken() {
		return token_;
	}

	public void setToken(String token_) {
		this.token_ = token_;
	}

	public long getUserId() {
		return userId_;
	}

	public void setUserId(long userId_) {
		this.userId_ = userId_;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid_) {
		this.uid_ = uid_;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name_) {
		this.name_ = name_;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String mobile_) {
		this.mobile_ = mobile_;
	}

	public boolean isNewUser() {
		return newUser_;
	}

	public void setNewUser(boolean newUser_) {
		this.newUser_ = newUser_;
	}

	public String getAvatarUrl() {
		return avatarUrl_;
	}

	public void setAvatarUrl(String avatarUrl_) {
		this.avatarUrl_ = avatarUrl_;
	}

	/**
	 * The base 9 is the count byte and eight tag bytes, and the lone 1 is the boolean newUser;
	 * each string and the long userId add whatever Packer.sizeOf reports for them.
	 */
	public int size() {
		// One count byte plus the type bytes of the fields (two for a list: its tag and the
		// element tag).
		int __size = 9 + Packer.sizeOf(sessionId_) + Packer.sizeOf(token_) + Packer.sizeOf(userId_) + Packer.sizeOf(uid_) + Packer.sizeOf(name_) + Packer.sizeOf(mobile_) + 1 + Packer.sizeOf(avatarUrl_);
		return __size;
	}

	public void packData(Packer __p) {
		// This count must equal the number of fields written below; unpackData rejects anything
		// under eight.
		__p.write((byte) 8);
		__p.write((byte) 3);
		__p.write(sessionId_);
		__p.write((byte) 3);
		__p.write(token_);
		// userId goes out with tag 2 and the long overload of write, and unpackData reads it back
		// with readLong.
		__p.write((byte) 2);
		__p.write(userId_);
		__p.write((byte) 3);
		__p.write(uid_);
		__p.write((byte) 3);
		__p.write(name_);
		__p.write((byte) 3);
		__p.write(mobile_);
		__p.write((byte) 1);
		__p.write(newUser_);
		__p.write((byte) 3);
		__p.write(avatarUrl_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// Fewer than eight fields fail with code 3 before any field is read; a record of ten from
		// a newer sender fills these eight and skips two.
		if (len < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// Each field is read only after its tag matches. A mismatch throws code 5 partway, leaving
		// the fields already read replaced and the later ones as they were, so a reused LoginInfo
		// can end up mixed.
		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		sessionId_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		token_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		userId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		uid_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		mobile_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// The boolean tag is 1, matching the tag packData writes before newUser.
		newUser_ = __p.readBoolean();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		avatarUrl_ = __p.readString();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 8; i < len; ++i) {
			__p.skipField();
		}
	}
}
