/*
 * Carries one workbench shortcut as a six-field packed record: the shortcut id behind tag 2, then
 * app id, name, icon, bubble text and target, each behind tag 3. packData writes a count byte of 6
 * and the fields in the order names() lists them. unpackData checks each tag, reads the fields
 * back in that order, then skips any fields past the sixth. size() has to stay equal to what
 * packData writes.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

/**
 * A workbench shortcut: an app with its name, icon, bubble text and redirect target.
 */
public class ShortCutVo implements PackData {
	/**
	 * Names in wire order, one for each field packData writes; a new list is built on each call.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(6);
		__fieldNames.add("shortCutId");
		__fieldNames.add("appId");
		__fieldNames.add("name");
		__fieldNames.add("icon");
		__fieldNames.add("bubbleName");
		__fieldNames.add("target");
		return __fieldNames;
	}

	protected long shortCutId_;
	/**
	 * Strings start empty, so a new shortcut has no null string fields.
	 */
	protected String appId_ = "";
	protected String name_ = "";
	protected String icon_ = "";
	protected String bubbleName_ = "";
	protected String target_ = "";

	public long getShortCutId() {
		return shortCutId_;
	}

	public void setShortCutId(long shortCutId_) {
		this.shortCutId_ = shortCutId_;
	}

	public String getAppId() {
		return appId_;
	}

	public void setAppId(String appId_) {
		this.appId_ = appId_;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name_) {
		this.name_ = name_;
	}

	public String getIcon() {
		return icon_;
	}

	public void setIcon(String icon_) {
		this.icon_ = icon_;
	}

	public String getBubbleName() {
		return bubbleName_;
	}

	public void setBubbleName(String bubbleName_) {
		this.bubbleName_ = bubbleName_;
	}

	public String getTarget() {
		return target_;
	}

	public void setTarget(String target_) {
		this.target_ = target_;
	}

	/**
	 * 7 is the count byte plus six type bytes; each value then adds its packed size, the id
	 * measured with sizeOf(long) to match write(long).
	 */
	public int size() {
		// One count byte plus the type bytes of the fields (two for a list: its tag and the
		// element tag).
		int __size = 7 + Packer.sizeOf(shortCutId_) + Packer.sizeOf(appId_) + Packer.sizeOf(name_) + Packer.sizeOf(icon_) + Packer.sizeOf(bubbleName_) + Packer.sizeOf(target_);
		return __size;
	}

	public void packData(Packer __p) {
		__p.write((byte) 6);
		__p.write((byte) 2);
		__p.write(shortCutId_);
		__p.write((byte) 3);
		__p.write(appId_);
		__p.write((byte) 3);
		__p.write(name_);
		__p.write((byte) 3);
		__p.write(icon_);
		__p.write((byte) 3);
		__p.write(bubbleName_);
		__p.write((byte) 3);
		__p.write(target_);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		// A record with fewer than six fields fails with code 3 before any field is read, leaving
		// this shortcut unchanged.
		if (len < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// A tag mismatch throws code 5 partway through, and the fields read before it stay
		// overwritten.
		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		shortCutId_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		appId_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		icon_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		bubbleName_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		target_ = __p.readString();

		// Fields that a newer sender added after the known ones are skipped.
		for (int i = 6; i < len; ++i) {
			// With len 8, for example, this runs twice, for i = 6 and 7, and skips the two
			// trailing fields.
			__p.skipField();
		}
	}
}
