/*
 * Default-image native ad data whose state is held entirely by NativeImgData; this class exposes
 * the inherited image string and rebuilds itself through the superclass parcel methods.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.ad.AdSettings;

import org.json.JSONObject;

public class MIGUNativeDefaultImgDataRef extends NativeImgData implements Parcelable {

    public String getImage() {
        return image;
    }

    /**
     * Protected, so only this package and subclasses can build it from the ad JSON.
     */
    protected MIGUNativeDefaultImgDataRef(JSONObject nativeObject, Context context, AdSettings adSetting, String idJson) {
        super(nativeObject, context, adSetting, idJson);
    }

    public MIGUNativeDefaultImgDataRef(Parcel in) {
        super(in);
    }

    /**
     * Writes nothing beyond the superclass fields, so the Parcel constructor must stay a bare
     * super call to keep reads aligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<MIGUNativeDefaultImgDataRef> CREATOR = new Creator<MIGUNativeDefaultImgDataRef>() {
        @Override
        public MIGUNativeDefaultImgDataRef createFromParcel(final Parcel in) {
            return new MIGUNativeDefaultImgDataRef(in);
        }

        @Override
        public MIGUNativeDefaultImgDataRef[] newArray(int size) {
            return new MIGUNativeDefaultImgDataRef[size];
        }
    };
}
