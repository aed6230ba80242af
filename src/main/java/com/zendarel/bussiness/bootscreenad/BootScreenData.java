/*
 * Carries a list of boot-screen ad items plus an optional JSON image-cache array, and moves both
 * through an Android Parcel. The Parcel constructor reads what writeToParcel writes, in the same
 * order: first the item array, then the cache as a JSON string. If either part is absent or empty
 * on write, it comes back as a null field on read.
 */
package com.zendarel.bussiness.bootscreenad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zendarel.MIGUBootScreenAdDataItemRef;
import com.zendarel.MIGUBootScreenAdDataRef;
import com.zendarel.utils.AdLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class BootScreenData extends MIGUBootScreenAdDataRef implements Parcelable {

	public List<MIGUBootScreenAdDataItemRef> bootScreenAdDataItems;
	public JSONArray imageCache;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public List<MIGUBootScreenAdDataItemRef> getBootScreenAdDataItems() {
		return bootScreenAdDataItems != null ? bootScreenAdDataItems : null;
	}

	@Override
	public JSONArray getImageCache() {
		return imageCache != null ? imageCache : null;
	}

	public BootScreenData() {

	}

	public BootScreenData(Parcel in) {
		try {
			// Items are unmarshalled with the class loader of MIGUBootScreenAdDataItemRef. Any
			// exception, such as malformed cache JSON, is only logged, so the fields that were not
			// yet set stay null.
			Parcelable[] items = in
					.readParcelableArray(MIGUBootScreenAdDataItemRef.class
							.getClassLoader());
			String cache = in.readString();
			// An empty or null array leaves the list null rather than creating an empty list,
			// matching what writeToParcel does for an empty list.
			if (items != null && items.length > 0) {
				bootScreenAdDataItems = new ArrayList<MIGUBootScreenAdDataItemRef>();
				bootScreenAdDataItems.clear();
				// Arrays.copyOf with the typed class turns the generic Parcelable[] into the item
				// type, so a non-item element fails here and lands in the catch.
				for (MIGUBootScreenAdDataItemRef dataItem : Arrays.copyOf(items,
						items.length, MIGUBootScreenAdDataItemRef[].class)) {
					bootScreenAdDataItems.add(dataItem);
				}
			}
			if (!TextUtils.isEmpty(cache))
				imageCache = new JSONArray(cache);
		} catch (Exception e) {
			e.printStackTrace();
			AdLogger.log(1,e.getMessage(),null);
		}
	}

	public static final Parcelable.Creator<BootScreenData> CREATOR = new Parcelable.Creator<BootScreenData>() {
		@Override
		public BootScreenData createFromParcel(Parcel in) {
			return new BootScreenData(in);
		}

		@Override
		public BootScreenData[] newArray(int size) {
			return new BootScreenData[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null array is written when the list is null or empty, and a null cache string when
		// imageCache is not set.
		if (bootScreenAdDataItems != null && bootScreenAdDataItems.size() > 0) {
			int size = bootScreenAdDataItems.size();
			MIGUBootScreenAdDataItemRef[] bootScreenAdDataItemRefs = new MIGUBootScreenAdDataItemRef[size];
			// The list is copied into a typed array because writeParcelableArray takes an array,
			// not a List.
			for (int i = 0; i < size; i++) {
				bootScreenAdDataItemRefs[i] = bootScreenAdDataItems.get(i);
			}
			dest.writeParcelableArray(bootScreenAdDataItemRefs, flags);
		} else {
			dest.writeParcelableArray((MIGUBootScreenAdDataItemRef[]) null, flags);
		}
		dest.writeString(imageCache != null ? imageCache.toString() : null);
	}
}
