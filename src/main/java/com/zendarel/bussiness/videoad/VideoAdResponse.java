/*
 * Holds the top-level fields of one ad response. parseResponse rewrites CDN hosts in the raw text,
 * parses it as JSON, resets the fields and then fills them. A response that fails to parse leaves
 * the previous values in place and raises the ad error instead. The material list stays raw JSON
 * in batchMaterials for other code to read.
 */
package com.zendarel.bussiness.videoad;

import android.content.Context;

import com.zendarel.MIGUAdError;
import com.zendarel.ad.AdConstants;
import com.zendarel.utils.Logger;
import com.zendarel.utils.AdLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdResponse {
    public int batchCount;
    public JSONArray batchMaterials;
    public String closeIcon;
    private Context context;
    public JSONArray imageCache;
    public String infoCn;
    public String infoEn;
    public String materialType;
    public int resultCode;

    public VideoAdResponse(Context context) {
        this.context = context;
    }

    /**
     * Sets resultCode to -1 and the other fields to empty values, after passing the previous
     * image_cache list to onImageCache. closeIcon and imageCache are not cleared here.
     */
    public void reset() {
        this.resultCode = -1;
        this.infoEn = "";
        this.infoCn = "";
        this.materialType = "";
        this.batchCount = 0;
        this.batchMaterials = null;
        onImageCache(this.imageCache);
    }

    /**
     * Every field is reassigned from the JSON with opt defaults after reset, so a missing rc ends
     * as 0, not reset's -1.
     */
    public void parseResponse(String xml) throws MIGUAdError {
        try {
            JSONObject json = new JSONObject(replaceCdnHosts(xml));
            Logger.info("Ad_Android_SDK", "reponse:" + json.toString());
            Logger.log(this.context, "reponse data:" + json.toString(), 2);
            reset();
            this.resultCode = json.optInt("rc");
            this.infoEn = json.optString("info_en");
            this.infoCn = json.optString("info_cn");
            this.materialType = json.optString("matype");
            this.closeIcon = json.optString("close_icon");
            this.batchCount = json.optInt("batch_cnt");
            this.batchMaterials = json.optJSONArray("batch_ma");
            this.imageCache = json.optJSONArray("image_cache");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("Ad_Android_SDK", "Invalid response data!");
            AdLogger.log(1, e.getMessage(), null);
            throw new MIGUAdError(70500);
        }
    }

    public void onImageCache(JSONArray imageCache) {
    }

    // Points the CDN hosts in the response at those of the current deployment
    public String replaceCdnHosts(String json) {
        String json2;
        // Each step feeds the next through json and json2, so the image, content and video hosts
        // are all replaced. Any other current host returns the text unchanged.
        if (AdConstants.currentHost.equals(AdConstants.OTT_HOST)) {
            json2 = json.replaceAll("image.cdn-a.example", "image.cdn-b.example");
            json = json2.replaceAll("content.cdn-a.example", "content.cdn-b.example");
            json2 = json.replaceAll("video.cdn-a.example", "video.cdn-b.example");
        } else if (!AdConstants.currentHost.equals(AdConstants.BESTV_HOST)) {
            return json;
        } else {
            json2 = json.replaceAll("image.cdn-a.example", "image.cdn-c.example");
            json = json2.replaceAll("content.cdn-a.example", "content.cdn-c.example");
            json2 = json.replaceAll("video.cdn-a.example", "video.cdn-c.example");
        }
        return json2;
    }
}
