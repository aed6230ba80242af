/*
 * Big-image native ad data that keeps all its state in NativeImgData: building from ad JSON and
 * parcelling both defer to the superclass, and this class only exposes the inherited mime and
 * images.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.ad.AdSettings;

import org.json.JSONArray;
import org.json.JSONObject;

public class MIGUNativeBigImgDataRef extends NativeImgData implements Parcelable {

    public String getMime() {
        return mime;
    }

    public JSONArray getImages() {
        return images;
    }

    /**
     * Public, so callers outside this package can build one from the ad JSON.
     */
    public MIGUNativeBigImgDataRef(JSONObject nativeObject, Context context, AdSettings adSetting, String idJson) {
        super(nativeObject, context, adSetting, idJson);
    }

    public MIGUNativeBigImgDataRef(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android finds this field by name to rebuild the exact subclass type from a parcel.
     */
    public static final Creator<MIGUNativeBigImgDataRef> CREATOR = new Creator<MIGUNativeBigImgDataRef>() {
        @Override
        public MIGUNativeBigImgDataRef createFromParcel(final Parcel in) {
            return new MIGUNativeBigImgDataRef(in);
        }

        @Override
        public MIGUNativeBigImgDataRef[] newArray(int size) {
            return new MIGUNativeBigImgDataRef[size];
        }
    };
}
