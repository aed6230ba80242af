/*
 * Provides a Parcelable boot-screen default image ad whose construction, parcel reading and parcel
 * writing all pass straight to BootScreenNativeData. Its own CREATOR makes unparcelling produce
 * this subclass instead of the parent.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.ad.AdSettings;

import org.json.JSONObject;

public class MIGUBootScreenDefaultImgDataRef extends BootScreenNativeData implements Parcelable {

    /**
     * createFromParcel chains to the parent's parcel constructor, so the data must have been
     * written by the matching writeToParcel.
     */
    public static final Creator<MIGUBootScreenDefaultImgDataRef> CREATOR = new Creator<MIGUBootScreenDefaultImgDataRef>() {
        @Override
        public MIGUBootScreenDefaultImgDataRef createFromParcel(Parcel source) {
            return new MIGUBootScreenDefaultImgDataRef(source);
        }

        @Override
        public MIGUBootScreenDefaultImgDataRef[] newArray(int size) {
            return new MIGUBootScreenDefaultImgDataRef[size];
        }
    };

    public MIGUBootScreenDefaultImgDataRef(Parcel dest) {
        super(dest);
    }

    public MIGUBootScreenDefaultImgDataRef(JSONObject json, Context context, AdSettings adRequest,
                                           String label, Bundle al) {
        super(json, context, adRequest, label, al);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adds nothing to what the parent writes, so the parent's reading order stays valid.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }
}
