/*
 * A Parcelable that carries no data: writing and reading a parcel both do nothing, and both
 * getters return null.
 */
package com.zendarel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;

/**
 * 开机广告数据
 */
public class MIGUBootScreenAdDataRef implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	public static final Parcelable.Creator<MIGUBootScreenAdDataRef> CREATOR = new Parcelable.Creator<MIGUBootScreenAdDataRef>() {

		@Override
		public MIGUBootScreenAdDataRef createFromParcel(Parcel in) {
			return new MIGUBootScreenAdDataRef(in);
		}

		@Override
		public MIGUBootScreenAdDataRef[] newArray(int size) {
			return new MIGUBootScreenAdDataRef[size];
		}
	};

	/**
	 * Because this constructor is protected, only subclasses and this package can create instances
	 * without a Parcel.
	 */
	protected MIGUBootScreenAdDataRef() {
	}

	public MIGUBootScreenAdDataRef(Parcel in) {
	}

	/**
	 * Returns null, so callers must handle a null array and a null list.
	 */
	public JSONArray getImageCache(){
		return null;
	}
	
	public List<MIGUBootScreenAdDataItemRef> getBootScreenAdDataItems(){
		return null;
	}
}
