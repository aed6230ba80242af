/*
 * Small-image native ad data that stores nothing of its own: construction from ad JSON and
 * parcelling pass straight to NativeImgData, and this class exposes the inherited mime and images.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.ad.AdSettings;

import org.json.JSONArray;
import org.json.JSONObject;

public class MIGUNativeSmallImgDataRef extends NativeImgData implements Parcelable {

    public String getMime() {
        return mime;
    }

    public JSONArray getImages() {
        return images;
    }

    /**
     * Protected, so only this package and subclasses can build one from ad JSON.
     */
    protected MIGUNativeSmallImgDataRef(JSONObject nativeObject, Context context, AdSettings adSetting, String idJson) {
        super(nativeObject, context, adSetting, idJson);
    }

    public MIGUNativeSmallImgDataRef(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android reads this field by name to recreate the object as this subclass, not as
     * NativeImgData.
     */
    public static final Creator<MIGUNativeSmallImgDataRef> CREATOR = new Creator<MIGUNativeSmallImgDataRef>() {
        @Override
        public MIGUNativeSmallImgDataRef createFromParcel(final Parcel in) {
            return new MIGUNativeSmallImgDataRef(in);
        }

        @Override
        public MIGUNativeSmallImgDataRef[] newArray(int size) {
            return new MIGUNativeSmallImgDataRef[size];
        }
    };
}
