/*
 * Collects user and app values through setters and turns them into query parameters of a page
 * address. appendTo is the only method that reads the fields, so values have to be set before it
 * is called; a number that was never set goes out as 0.
 */
package com.belrebex.protocol.homepage;

import android.net.Uri;

/**
 * The parameters the enterprise-service pages get about the user and the app: who (uid, mobile,
 * tokens), in which organization(s), and which app version, system and language.
 */
public class EntServerParam {
    private String uid;
    private String mobile;
    private long orgId;
    private int apiVer;
    private String hwToken;
    private String appVersion;
    private String os;
    private String language;
    private String ecids;
    private int orgType;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setApiVer(int apiVer) {
        this.apiVer = apiVer;
    }

    public void setHwToken(String hwToken) {
        this.hwToken = hwToken;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setEcids(String ecids) {
        this.ecids = ecids;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    /** The page address with the parameters added to its query. */
    public String appendTo(String url) {
        // Uri.Builder encodes each key and value and appends them after any query the address
        // already has, so a parameter already present there appears twice. The ten parameters
        // always come in this order, and numbers are turned into text with String.valueOf.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("mobile", mobile)
                .appendQueryParameter("orgId", String.valueOf(orgId))
                .appendQueryParameter("apiVer", String.valueOf(apiVer))
                .appendQueryParameter("hwToken", hwToken)
                .appendQueryParameter("appVersion", appVersion)
                .appendQueryParameter("os", os)
                .appendQueryParameter("language", language)
                .appendQueryParameter("ecids", ecids)
                .appendQueryParameter("orgType", String.valueOf(orgType))
                .build().toString();
    }
}
