package com.belrebex.protocol.yunshixunstorage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.c_2;
import com.belrebex.base.component.aace.packer.d_2;

import java.util.ArrayList;

public class ConferenceNotifyInfo implements d_2 {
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
	 * Starts non-null so that size() and packData can call into it on a new instance.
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
		// 5 is one count byte plus four type bytes. subscriber_.size() already includes its own
		// count byte.
		return 5 + c_2.a(notifyTime_) + c_2.b(notifyType_)
				+ c_2.b(externalId_) + subscriber_.size();
	}

	public void packData(c_2 __p) {
		__p.b((byte) 4);

		__p.b((byte) 2);
		__p.b(notifyTime_);
		__p.b((byte) 3);
		__p.c(notifyType_);
		__p.b((byte) 3);
		__p.c(externalId_);
		// Type 6 marks a nested record; its own count and fields follow.
		__p.b((byte) 6);
		subscriber_.packData(__p);
	}

	public void unpackData(c_2 __p) throws PackException {
		byte len = __p.c();

		if (len < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		if (!c_2.a(__p.k().a, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		notifyTime_ = __p.e();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		notifyType_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		externalId_ = __p.j();

		if (!c_2.a(__p.k().a, (byte) 6)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// A setter may have left this null, so a new instance is made to receive the nested
		// fields.
		if (subscriber_ == null) {
			subscriber_ = new ConferenceSubscriberInfo();
		}
		subscriber_.unpackData(__p);

		// Fields past the 4 known ones are handled here, after the nested record has been read in
		// full.
		for (int i = 4; i < len; ++i) {
			__p.l();
		}
	}
}
