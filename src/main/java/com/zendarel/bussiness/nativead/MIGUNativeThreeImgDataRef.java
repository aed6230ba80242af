/*
 * Three-image native ad data with no state of its own; it builds from ad JSON and parcels itself
 * entirely through NativeImgData, exposing only the inherited mime and images.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.ad.AdSettings;

import org.json.JSONArray;
import org.json.JSONObject;

public class MIGUNativeThreeImgDataRef extends NativeImgData implements Parcelable {

    public String getMime() {
        return mime;
    }

    public JSONArray getImages() {
        return images;
    }

    protected MIGUNativeThreeImgDataRef(JSONObject nativeObject, Context context, AdSettings adSetting, String idJson) {
        super(nativeObject, context, adSetting, idJson);
    }

    public MIGUNativeThreeImgDataRef(Parcel in) {
        super(in);
    }

    /**
     * Adds no fields after the superclass ones, so the Parcel constructor reads back exactly what
     * is written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Required by Parcelable so Android can recreate this exact subclass from a parcel.
     */
    public static final Creator<MIGUNativeThreeImgDataRef> CREATOR = new Creator<MIGUNativeThreeImgDataRef>() {
        @Override
        public MIGUNativeThreeImgDataRef createFromParcel(final Parcel in) {
            return new MIGUNativeThreeImgDataRef(in);
        }

        @Override
        public MIGUNativeThreeImgDataRef[] newArray(int size) {
            return new MIGUNativeThreeImgDataRef[size];
        }
    };
}
