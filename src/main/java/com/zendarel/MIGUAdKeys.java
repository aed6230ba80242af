/*
 * Holds the SDK's shared constants. These are integer material-type codes, string keys for request
 * parameters and for context and ext fields, flag and period codes, Android package names for
 * browser selection, and two mutable debug switches. Other classes read them by value;
 * MIGUNativeAd, for example, uses AD_EVENT as a parameter key. Every static final String or int
 * here is a compile-time constant, so Java copies its value into each class that uses it, and
 * those classes must be recompiled after a value changes.
 */
package com.zendarel;

public class MIGUAdKeys{

	 /**
	  * Material codes are plain ints with the values 0, 3 to 7, 9 and 10, so code must compare
	  * against these names rather than loop over a range.
	  */
	 public static final int AD_MATERIAL_DEFAULT_IMG = 0;
	 public static final int AD_MATERIAL_JS = 3;
	 public static final int AD_MATERIAL_SMALL_IMG = 4;
	 public static final int AD_MATERIAL_BIG_IMG = 5;
	 public static final int AD_MATERIAL_THREE_IMG = 6;
	 public static final int AD_MATERIAL_VIDEO = 7;
	 /**
	  * Boot-screen video has its own code 9, separate from AD_MATERIAL_VIDEO's 7, so a check for 7
	  * does not match boot-screen video.
	  */
	 public static final int AD_BOOTSCREEN_MATERIAL_VIDEO = 9;
	 public static final int AD_MATERIAL_FLOAT_IMG = 10;
    	 

    /**
     * This boot-screen key and AD_CACHEABLE are different strings, so a lookup under one never
     * finds a value stored under the other.
     */
    public static final String AD_MATERIAL_CACHEABLE = "boot_cacheable";

    public static final String AD_CACHEABLE = "cacheable";

    
    public static final String SHOW_TIME_FULLSCREEN = "show_time_fullscreen";
	//廣告對應的具體行為
	public static final String AD_ADTYPE_BRAND = "brand";
	/**
	 * These ad-type values are strings and must be compared with equals, not ==.
	 */
	public static final String AD_ADTYPE_INSTALLATION = "installation";
	public static final String AD_ADTYPE_DOWNLOAD = "download";
	public static final String AD_ADTYPE_REDIRECT = "redirect";
	public static final String AD_ADTYPE_DEEPLINK = "deeplink";
	public static final String AD_ADTYPE_DIALNUMBER = "dialnumber";
	
	//批量
	public static final String BATCH_CNT = "batch_cnt";
	public static final String AD_SHAREABLE = "shareable";
	

	public static final String CONTEXT = "context";
	public static final String PARAMS = "params";
	public static final String AD_EVENT = "ad_event";
	
	
	public static final String AD_MATERIAL_STYLE = "materialstyles";

	
    

    /**
     * MARK_FLAG_ERROR and MARK_FLAG_IGNORE both hold "0", and the OWNER flags reuse "1", "2" and
     * "0", so a flag value alone cannot show which set or which zero meaning applies.
     */
    public static final String MARK_FLAG_TEXT = "1";
    public static final String MARK_FLAG_IMAGE = "2";
    public static final String MARK_FLAG_ERROR = "0";
    
    public static final String OWNER_FLAG_TEXT = "1";
    public static final String OWNER_FLAG_IMAGE = "2";
    public static final String OWNER_FLAG_IGNORE = "0";
    
    public static final String MARK_FLAG_IGNORE = "0";

 	// DEBUG MODE
	public static final String DEBUG_MODE = "debug_mode"; 
	/**
	 * IS_DEBUG and IS_PREVIEW are mutable statics shared by the whole process and are not inlined
	 * like the final constants; IS_PREVIEW starts false by Java's default.
	 */
	public static boolean IS_DEBUG = false;
	public static boolean IS_PREVIEW;
 
 	/**
 	 * BROSWER_TYEP is a key name, while every browser value except BROWSER_DEFAULT is an Android
 	 * package name.
 	 */
 	public static final String BROSWER_TYEP = "browser_type";
	public static final String BROWSER_GOOGLE = "com.android.chrome";
	public static final String BROWSER_ANDROID = "com.android.browser";
	public static final String BROWSER_DEFAULT = "default";
	
	/**
	 * 支持的浏览器类型
	 */
	public static final String BROWSER_360 = "com.qihoo.expressbrowser";
	public static final String BROWSER_OUPENG = "com.oupeng.mini.android";
	public static final String BROWSER_2345 = "com.browser2345";
	public static final String BROWSER_QQ = "com.tencent.mtt";
	public static final String BROWSER_UC = "com.UCMobile";
	public static final String BROWSER_FIREFOX = "org.mozilla.firefox";
	public static final String BROWSER_SOGOU = "sogou.mobile.explorer";
	
	
	public static final String USERGROUP = "usergroup";
	
	
	public static final String APPID = "appid";
	
	
	public static final String GEO = "geo";
	public static final String ADSIZE = "adsize";
	public static final String STBID = "stbid";

	/**
	 * Period codes are the digit strings "0" to "6"; compare them with equals.
	 */
	public static final String PEROID_SCHEDULE = "0"; // 排期
	public static final String PEROID_NATURAL_WEEK = "1"; // 每一自然周期
	public static final String PEROID_NATURAL_MOUTH = "2"; // 每一自然月期
	public static final String PEROID_DAY = "3"; // 每一天期
	public static final String PEROID_WEEK = "4"; // 每一周期
	public static final String PEROID_MONTH = "5"; //每一月期
	public static final String PEROID_UNLIMITED = "6"; //不限周期
	

	//EXT fields
	public static final String EXT = "ext";
	public static final String EXT_PHONE_NUM = "pnumber";
	public static final String EXT_INSERTED_AD_ID = "inserted_ad_id";
	
	//下载提示
	public static final String DOWNLOAD_ALERT = "download_alert";
	//返回键
	public static final String BACK_KEY_INTERCEPTION = "back_key_interception";
	public static final String BACK_KEY_ENABLE = "back_key_enable";
	

	//Video ad
	public static final int VIDEO_MATERIAL_BANNER = 0; 
	/**
	 * The video material codes 0 to 2 overlap the AD_MATERIAL codes numerically (0 is both
	 * VIDEO_MATERIAL_BANNER and AD_MATERIAL_DEFAULT_IMG), so one int does not show which set it
	 * belongs to.
	 */
	public static final int VIDEO_MATERIAL_NATIVE = 1;
	public static final int VIDEO_MATERIAL_VIDEO = 2;

	public static final String VIDEO_PLAYERSOURCE = "playersource";
	public static final String VIDEO_MINDURATION = "minduration";
	public static final String VIDEO_MAXDURATION = "maxduration";
	/**
	 * VIDEO_CONTENTID and CONTENTID hold the same string "contentId", so both names produce the
	 * same key.
	 */
	public static final String VIDEO_CONTENTID = "contentId";
	public static final String CONTENTID = "contentId";
	
	
	//context fields
	public static final String CONTEXT_TITLE = "title";
	public static final String CONTEXT_VIDEOID = "videoid";
	public static final String CONTEXT_CHANNELID = "channelid";
	public static final String CONTEXT_KEYWORD = "keyword";
	public static final String CONTEXT_TAGS = "tags";
	public static final String CONTEXT_DURATION = "duration";
	

}
