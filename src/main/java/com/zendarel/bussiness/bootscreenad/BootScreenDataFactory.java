/*
 * Turns one batch material into a data item according to its material_style. Style 0, which optInt
 * also returns when the field is missing, gives a default image item; style 9 gives a video item;
 * any other style gives null. A null dataItem is treated as style 0. If a constructor throws, the
 * exception is logged with the ad unit id and null is returned, so callers must handle null.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.os.Bundle;

import com.zendarel.MIGUBootScreenAdDataItemRef;
import com.zendarel.ad.AdSettings;
import com.zendarel.utils.AdLogger;

import org.json.JSONObject;

 /** 
 * @ClassName: BootScreenDataFactory 
 * @Description: 按素材类型创建开屏广告数据对象
 */
public class BootScreenDataFactory {

	public static MIGUBootScreenAdDataItemRef  createDataRef(JSONObject dataItem, Context context,
			AdSettings adInfo, String extraParam, Bundle extras, String adUnitId) {
		MIGUBootScreenAdDataItemRef ref = null;
		
		try {
			int materialStyle = 0;
			if(null != dataItem) {
				materialStyle = dataItem.optInt("material_style");
			}
			
			switch (materialStyle) {
				case 0:
					ref = new MIGUBootScreenDefaultImgDataRef(dataItem, context, adInfo, extraParam, extras);
					break;
				case 9:
					// Video items are built without extraParam and extras.
					ref = new BootScreenVideoData(dataItem, context, adInfo);
					break;

				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			AdLogger.log(1, e.getMessage(), adUnitId);
		}

		return ref;
	}
}
