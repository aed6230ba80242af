/*
 * A Parcelable that carries no data. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a parcel round trip yields an empty instance. Any field added later must be written
 * and read in the same order.
 */
package com.zendarel;

import android.os.Parcel;
import android.os.Parcelable;

public class MIGUBootScreenAdDataItemRef implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {

	}

	public static final Parcelable.Creator<MIGUBootScreenAdDataItemRef> CREATOR = new Parcelable.Creator<MIGUBootScreenAdDataItemRef>() {

		@Override
		public MIGUBootScreenAdDataItemRef createFromParcel(Parcel in) {
			return new MIGUBootScreenAdDataItemRef(in);
		}

		@Override
		public MIGUBootScreenAdDataItemRef[] newArray(int size) {
			return new MIGUBootScreenAdDataItemRef[size];
		}

	};
	
	public MIGUBootScreenAdDataItemRef(){}

	public MIGUBootScreenAdDataItemRef(Parcel in) {

	}
	
	/**
	 * Always returns 0, which equals MIGUAdKeys.AD_MATERIAL_DEFAULT_IMG.
	 */
	public int getMaterialStyle(){
		return 0;
	}
	

}
