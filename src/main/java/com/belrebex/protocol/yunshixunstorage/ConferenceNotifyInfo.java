/*
 * Holds a notification with a nested subscriber record and converts it to and from the Packer
 * layout. packData writes a count byte of 4 and the three scalar fields, each behind a tag byte.
 * It then writes a tag byte and the subscriber's own packed form. size() mirrors that layout, and
 * unpackData reads the same order, passing the last field to ConferenceSubscriberInfo.unpackData.
 */
package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public class ConferenceNotifyInfo implements PackData {
	public static ArrayList<String> names() {
		ArrayList<String> __fieldNames = new ArrayList<String>(4);
		__fieldNames.add("notifyTime");
		__fieldNames.add("notifyType");
		__fieldNames.add("externalId");
		__fieldNames.add("subscriber");
		return __fieldNames;
	}

	protected long notifyTime_;
	protected String notifyType_;
	protected String externalId_;
	/**
	 * Created up front because size() and packData call into it without a null check, so it must
	 * not be set to null before packing.
	 */
	protected ConferenceSubscriberInfo subscriber_ = new ConferenceSubscriberInfo();

	public long getNotifyTime() {
		return notifyTime_;
	}

	public void setNotifyTime(long notifyTime_) {
		this.notifyTime_ = notifyTime_;
	}

	public String getNotifyType() {
		return notifyType_;
	}

	public void setNotifyType(String notifyType_) {
		this.notifyType_ = notifyType_;
	}

	public String getExternalId() {
		return externalId_;
	}

	public void setExternalId(String externalId_) {
		this.externalId_ = externalId_;
	}

	public ConferenceSubscriberInfo getSubscriber() {
		return subscriber_;
	}

	public void setSubscriber(ConferenceSubscriberInfo subscriber_) {
		this.subscriber_ = subscriber_;
	}

	public int size() {
		// 5 is the count byte plus four tag bytes; subscriber_.size() already includes the nested
		// record's own count byte and tags.
		return 5 + Packer.sizeOf(notifyTime_) + Packer.sizeOf(notifyType_)
				+ Packer.sizeOf(externalId_) + subscriber_.size();
	}

	public void packData(Packer __p) {
		__p.write((byte) 4);

		__p.write((byte) 2);
		__p.write(notifyTime_);
		__p.write((byte) 3);
		__p.write(notifyType_);
		__p.write((byte) 3);
		__p.write(externalId_);
		// After this tag, the nested record writes its own count byte and tagged fields, so its
		// layout is self-describing inside this one.
		__p.write((byte) 6);
		subscriber_.packData(__p);
	}

	public void unpackData(Packer __p) throws PackException {
		byte len = __p.readByte();

		if (len < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!Packer.typeMatches(__p.readType().tag, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		notifyTime_ = __p.readLong();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		notifyType_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		externalId_ = __p.readString();

		if (!Packer.typeMatches(__p.readType().tag, (byte) 6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// An existing subscriber instance is reused and overwritten in place; a new one is made
		// only if it was set to null.
		if (subscriber_ == null) {
			subscriber_ = new ConferenceSubscriberInfo();
		}
		subscriber_.unpackData(__p);

		for (int i = 4; i < len; ++i) {
			__p.skipField();
		}
	}
}
