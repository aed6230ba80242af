package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

/**
 * A group chat as the server sends it: id, name, chat background, and whether the group is muted (gag) for its members.
 */
public class GroupInfo implements d_2 {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(4);
		__fieldNames.add("groupId");
		__fieldNames.add("name");
		__fieldNames.add("chatBackground");
		__fieldNames.add("gag");
		return __fieldNames;
	}

	protected long groupId_;
	protected String name_ = "";
	protected String chatBackground_ = "";
	protected boolean gag_;

	public long getGroupId() {
		return groupId_;
	}

	public void setGroupId(long groupId_) {
		this.groupId_ = groupId_;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name_) {
		this.name_ = name_;
	}

	public String getChatBackground() {
		return chatBackground_;
	}

	public void setChatBackground(String chatBackground_) {
		this.chatBackground_ = chatBackground_;
	}

	public boolean isGag() {
		return gag_;
	}

	public void setGag(boolean gag_) {
		this.gag_ = gag_;
	}

	public int size() {
		// One count byte plus the type byte of each field.
		int __size = 5 + c_2.a(groupId_) + c_2.b(name_) + c_2.b(chatBackground_) + 1;
		return __size;
	}

	public void packData(c_2 __p) {
		__p.b((byte) 4);
		__p.b((byte) 2);
		__p.b(groupId_);
		__p.b((byte) 3);
		__p.c(name_);
		__p.b((byte) 3);
		__p.c(chatBackground_);
		__p.b((byte) 1);
		__p.a(gag_);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		groupId_ = __p.e();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		chatBackground_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 1)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		gag_ = __p.d();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 4; i < len; ++i) {
			__p.l();
		}
	}
}
