/*
 * Runs one boot-screen ad request and reports the outcome through BootScreenAdHandler. requestAds
 * checks the network and builds a JSON body from base parameters, AdSettings values, an ext block
 * with installed apps, and the array parameters. It encrypts the body and posts it with
 * HttpRequest. responseCallback decodes the reply and passes it to handleResponse. handleResponse
 * parses it with AdResponse, turns each batch material into a data item through
 * BootScreenDataFactory, and can queue material files in Cache. It ends by posting MSG_AD_LOADED
 * or MSG_AD_FAILED. Setters must run before requestAds, which builds the body.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGUBootScreenAdDataItemRef;
import com.zendarel.ad.AdInfoProvider;
import com.zendarel.ad.AdResponse;
import com.zendarel.ad.AdSettings;
import com.zendarel.ad.InstalledAppUploader;
import com.zendarel.bussiness.AdBusiness.AdType;
import com.zendarel.utils.AdLogger;
import com.zendarel.utils.Encryption;
import com.zendarel.utils.Logger;
import com.zendarel.utils.NetworkChecker;
import com.zendarel.utils.cache.Cache;
import com.zendarel.utils.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*********************************************************************************
 * Explain: 开屏广告数据请求
 **********************************************************************************/

public class BootScreenAdRequest {

	private static final String          TAG                   = "RealtimeAd";
	// 公共请求参数
	private JSONObject                   baseParams            = null;
	// 已发送的请求参数
	private JSONObject                   requestParams         = null;
	// 是否请求广告终止
	private volatile Boolean             cancelled             = false;
	// 加载开屏广告超时时长(default:1500)此处为超时加载时长，而不是广告展示时长
	private long                         timeout               = 1500L;
	// 请求加载开屏广告的开始时间
	private long                         requestStartTime;
	// 扩展参数
	private String                       extraParam            = null;
	private Bundle                       extras                = null;
	private Map<String, int[]>           intArrayParams        = null;
	private ArrayMap<String, String[]>   stringArrayParams     = null;
	private boolean                      enabled               = false;
	private String                       adUnitId              = "";

	protected Context                    context;
                                         
	protected AdSettings                 adInfo;
	private BootScreenAdHandler          resultHandler;
	private AdResponse                   adRequester;
	/**
	 * Static, so one value is shared by all instances. When IS_DEBUG is on and this is non-empty,
	 * it replaces every server reply.
	 */
	public static String                 debugResponse         = "";

	private Cache cache = null;

	/**
	 * @param context
	 * @param adInfo
	 * @param resultHandler
	 */
	public BootScreenAdRequest(Context context, AdSettings adInfo, BootScreenAdHandler resultHandler) {
		this.adInfo = adInfo;
		this.context = context;
		//初始化缓存框架
		Cache.getInstance(this.context.getApplicationContext());
		// 检查是否开启MIGU调试模式
		String isDebugMode = adInfo.get("debug_mode");
		// The Logger debug switch is global, so the last request constructed sets it for all
		// logging. Only "true", in any case, turns it on; null or any other value turns it off.
		if (Boolean.parseBoolean(isDebugMode)) {
			Logger.setDebug(true);
		} else {
			Logger.setDebug(false);
		}
		// 具体的请求广告代码和位置
		adUnitId = adInfo.getAdUnitId();
		// handleResponse reads the parsed state that parseResponse leaves here: resultCode,
		// batchMaterials and imageCache.
		adRequester = new AdResponse(context);
		this.resultHandler = resultHandler;
		cache = Cache.getInstance(this.context);
	}
	
	/**
	 * 缓存广告资源
	 * 
	 * @param materials 广告资源内容
	 */
	private void cacheMaterials(JSONArray materials) {
		Logger.info("Ad_Android_SDK", "开始缓存");
		// Each material with imgUrl or videoUrl is added under its md5; optString gives an empty
		// md5 when the field is absent. An entry that is not a JSON object is logged and skipped.
		// cache.start() runs even when nothing was added.
		if (null != materials && materials.length() > 0) {

			for (int i = 0, size = materials.length(); i < size; i++) {
				JSONObject tempmaterial;
				try {
					tempmaterial = materials.getJSONObject(i);
					String md5 = tempmaterial.optString("md5");
					// 缓存图片资源
					if (tempmaterial.has("imgUrl")) {
						String imgUrl = tempmaterial.optString("imgUrl");
						cache.add(imgUrl, md5);
					}
					//缓存视频资源
					if (tempmaterial.has("videoUrl")) {
						String videoUrl = tempmaterial.optString("videoUrl");
						cache.add(videoUrl, md5);
					}
				} catch (JSONException e) {
					Logger.error("Ad_Android_SDK", e.getMessage());
				}
			}

		}
		cache.start();
	}
	
	// 当前请求对应参数ext及其补充
	private void addExt(JSONObject requestParams) {
		JSONObject extJson;
		try {
			// 对"ext"中已有的数据扩充已安装的app信息
			if (null != adInfo && adInfo.get("ext") != null) {
				// The caller's ext string must parse as a JSON object. If it does not, the catch
				// below runs and the body gets no ext key at all.
				extJson = new JSONObject(adInfo.get("ext"));
			} else {
				extJson = new JSONObject();
			}
			// 扩展app的使用信息
			JSONArray installedAppsJsonArray = InstalledAppUploader.getInstalledAppsJson(context);
			if (null != installedAppsJsonArray) {
				// The installed-app list overwrites any systemappinfo key the caller put in ext.
				extJson.put("systemappinfo", installedAppsJsonArray);
			}

			// ext is sent as a JSON string, not as a nested object.
			requestParams.put("ext", extJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error("Ad_Android_SDK", e.getMessage());
			AdLogger.log(1, e.getMessage(), adUnitId);
		}

	}

	// 时间戳
	private String getTimestamp() {
		// Whole seconds: 12,345 ms gives "12".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 构建请求参数
	 * 
	 * @param json
	 * @return
	 * @throws Exception
	 */

	private JSONObject buildRequestParams(JSONObject json) throws Exception {
		// 发往广告服务器的请求体
		json.put("adunitid", adInfo.getAdUnitId());//广告位ID
		// Keys are written into the object passed in, which is baseParams itself. On a repeated
		// requestAds, optional keys set by an earlier call remain unless they are overwritten.
		json.put("adw", "");//广告宽度
		json.put("adh", "");//广告高度
		json.put("isboot", adInfo.getBootFlag());//开屏标识
		json.put("ts", getTimestamp());//时间戳
		// org.json removes a key whose value is null, so an unset adsize is left out rather than
		// sent as null.
		json.put("adsize", adInfo.get("adsize"));//广告尺寸
		// The array parameters go in before the named keys below. An array parameter named, for
		// example, keyword or geo is therefore replaced when AdSettings also has that key.
		addExt(json);// 当前请求对应参数ext及其补充
		addIntArrayParams(json); // 检测是否需要发出整型列表参数
		addStringArrayParams(json); // 检测是否需要发出字符串列表参数
		
		String keyword = adInfo.get("keyword");
		if (!TextUtils.isEmpty(keyword)) {
			JSONArray keywordArrays = new JSONArray();
			// The keyword is sent as a one-element array: "news" becomes ["news"].
			keywordArrays.put(keyword);
			json.put("keyword", keywordArrays);
		}
		String cxt = adInfo.get("context");// 设置广告语境
		if (!TextUtils.isEmpty(cxt)) {
			json.put("context", cxt);
		}
		String stbid = adInfo.get("stbid");
		if (!TextUtils.isEmpty(stbid)) {
			json.put("stbid", stbid);
		}
		String usergroup = adInfo.get("usergroup");
		if (!TextUtils.isEmpty(usergroup)) {
			json.put("usergroup", usergroup);
		}
		String geo = adInfo.get("geo");
		if (!TextUtils.isEmpty(geo)) {
			json.put("geo", geo);
		}
		String playerSource = adInfo.get("playersource");
		if (!TextUtils.isEmpty(playerSource)) {
			json.put("playersource", playerSource);
		} else {
			// playersource is always present, as an empty string when it is not set.
			json.put("playersource", "");
		}
		// 一定要携带appId
		String appId = adInfo.get("appid");
		if (TextUtils.isEmpty(appId)) {
			// appid comes from the settings first and from AdInfoProvider second.
			appId = AdInfoProvider.getAppId(context);
		}
		// 检查appId信息是否有效
		if (!TextUtils.isEmpty(appId)) {
			json.put("appid", appId);
		} else {
			Logger.error("Ad_Android_SDK", "invalid appid!");
			AdLogger.log(2, "RealtimeAd invalid appid!", adUnitId);
			// This error is thrown as an exception; requestAds catches it and forwards it
			// unchanged to the listener.
			throw new MIGUAdError(71005);
		}

		return json;
	}

	// 处理返回报文内容
	private void handleResponse(String strData) throws MIGUAdError {
		// 解析广告服务器返回的报文
		adRequester.parseResponse(strData, adUnitId);

		// The check comes after parsing, so a cancelled request still parses but sends nothing.
		if (cancelled) {
			return;
		}
		MIGUAdError error;
		// 广告返回正常
		if (70200 == adRequester.resultCode) {
			BootScreenData ads = new BootScreenData();

			List<MIGUBootScreenAdDataItemRef> unitArray = new ArrayList<MIGUBootScreenAdDataItemRef>();

			try {
				for (int i = 0, length = adRequester.batchMaterials.length(); i < length; i++) {
					// The factory returns null for an unknown material_style, and that null is
					// added to the list as it is.
					MIGUBootScreenAdDataItemRef ref = BootScreenDataFactory.createDataRef(
							adRequester.batchMaterials.getJSONObject(i), context, adInfo, extraParam, extras, adUnitId);

					unitArray.add(ref);
				}

				// Files are cached from imageCache, not from batchMaterials.
				ads.imageCache = adRequester.imageCache;
				ads.bootScreenAdDataItems = unitArray;
				// 是否允许缓存广告资源
				String cacheable = adInfo.get("cacheable");
				// Caching is on by default. Only a value other than "true", such as "false" or
				// "no", turns it off.
				boolean isCacheable = true;
				if (!TextUtils.isEmpty(cacheable)) {
					isCacheable = Boolean.parseBoolean(cacheable);
				}
				if (isCacheable) {
					// 缓存广告资源
					cacheMaterials(adRequester.imageCache);
				}
				resultHandler.sendMessageWithObject(BootScreenAdHandler.MSG_AD_LOADED, ads);
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				// If any batch entry cannot be read as a JSON object, the whole load fails with
				// code 7, even if other entries were read.
				error = new MIGUAdError(7);
			}
		} else {
			error = new MIGUAdError(adRequester.resultCode);
		}
		resultHandler.sendMessageWithObject(BootScreenAdHandler.MSG_AD_FAILED, error);
	}

	// 增加整型扩展参数（数组形式）
	private void addIntArrayParams(JSONObject requestParams) {
		// Empty arrays are skipped. Every other key is written as a JSON array under its own name,
		// replacing any base key with that name.
		if (null != intArrayParams && intArrayParams.size() > 0) {
			Set<String> keys = intArrayParams.keySet();
			for (String key : keys) {
				int[] arrays = intArrayParams.get(key);
				if (null != arrays && arrays.length > 0) {
					int len = arrays.length;
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < len; i++) {
						jsonArray.put(arrays[i]);
					}
					try {
						requestParams.put(key, jsonArray);
					} catch (JSONException e) {
						e.printStackTrace();
						Logger.error("Ad_Android_SDK", e.getMessage());
					}
				}

			}
		}
	}

	// 增加字符串扩展参数（数组形式）
	private void addStringArrayParams(JSONObject requestParams) {
		if (null != stringArrayParams && stringArrayParams.size() > 0) {
			Set<String> keys = stringArrayParams.keySet();
			for (String key : keys) {
				String[] arrays = stringArrayParams.get(key);
				if (null != arrays && arrays.length > 0) {
					int len = arrays.length;
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < len; i++) {
						jsonArray.put(arrays[i]);
					}
					try {
						requestParams.put(key, jsonArray);
					} catch (JSONException e) {
						e.printStackTrace();
						Logger.error("Ad_Android_SDK", e.getMessage());
					}
				}

			}
		}
	}

	// 响应行为获得及执行
	HttpRequest.HttpResponseCallback responseCallback = new HttpRequest.HttpResponseCallback() {

		@Override
		public void onFailure(Exception e, final int errorCode) {
			// The failure is logged with the timeout and the request body even when the request is
			// cancelled.
			AdLogger.logRequestFailure(timeout, requestParams, TAG + e.getMessage());

			if (cancelled) {
				return;
			}

			// The HttpRequest error code is passed to the listener unchanged.
			MIGUAdError error = new MIGUAdError(errorCode);
			resultHandler.sendMessageWithObject(BootScreenAdHandler.MSG_AD_FAILED, error);
		}

		@Override
		public void onSuccess(byte[] result) {
			if (cancelled) {
				return;
			}
			try {
				if (null != result) {
					String RespData = EncodingUtils.getString(result, "utf-8");

					// 调试模式下使用预设的返回报文
					if (!TextUtils.isEmpty(debugResponse) && MIGUAdKeys.IS_DEBUG) {
						RespData = debugResponse;
					}
					
					// Exceptions thrown by handleResponse, including MIGUAdError, are caught below
					// and reported as 71003.
					handleResponse(RespData);
				} else {
					// For a null body only an error is logged; the listener receives neither
					// callback.
					Logger.error("Ad_Android_SDK", "Invalid response data!");
				}
				// The elapsed time is measured from requestStartTime, which requestAds sets just
				// before execute.
				AdLogger.logResponseTime(System.currentTimeMillis() - requestStartTime, requestParams);
			} catch (Exception e) {
				MIGUAdError error = new MIGUAdError(71003);
				resultHandler.sendMessageWithObject(BootScreenAdHandler.MSG_AD_FAILED, error);
				e.printStackTrace();
				AdLogger.log(1, TAG + e.getMessage(), adUnitId);
			}
		}

		@Override
		public void onProgress(byte[] result) {
			
		}

	};

	/**
	 * 获取开屏广告加载超时时长
	 * 
	 * @return
	 */
	public long getTimeout() {
		return timeout;
	}

	/*******************************************请求开屏广告主要方法******************************************************/
	
	/**
	 * 请求开屏广告
	 * @Title: requestAds 
	 * @param batchCount     批量请求广告数量上限
	 * @return: void
	 */
	public synchronized void requestAds(int batchCount) {
		// 网络不可用时回调失败
		if (!NetworkChecker.isNetworkAvailable(context)) {
			// The same 71003 code is used for a missing network and for unexpected build failures.
			MIGUAdError error = new MIGUAdError(71003);
			resultHandler.sendMessageWithObject(BootScreenAdHandler.MSG_AD_FAILED, error);
			return;
		}
		Logger.debug("Ad_Android_SDK", AdType.NATIVE + ", " + adInfo.getAdUnitId());
		// 广告请求加载
		Logger.debug("Ad_Android_SDK", AdType.NATIVE + " is requesting" + this.toString());
		// 公共请求参数加载
		if (null == baseParams) {
			// Base parameters are fetched once per instance and reused by later calls.
			baseParams = AdInfoProvider.getBaseParams();
		}
		try {
			JSONObject RequestJson  = buildRequestParams(baseParams);
			// batch_cnt is sent as a string: 3 becomes "3".
			RequestJson.put("batch_cnt", batchCount+"");// 批量请求数量          
			Logger.debug("Ad_Android_SDK", "send:" + RequestJson.toString());
			// 加密
			byte[] data = Encryption.encrypt(RequestJson.toString().getBytes());
			// Http服务
			HttpRequest adRequester = new HttpRequest();

			adRequester.setMethod(1);
			// 选择发送请求地址                     
			if (MIGUAdKeys.IS_PREVIEW) {
				// Preview mode posts to the fallback URL with no query string.
				adRequester.setRequest(com.zendarel.ad.AdConstants.fallbackRequestUrl, null, data);
			} else {
				// Otherwise the query is the ad unit id, for example "cid=123".
				String get = "cid" + "=" + adUnitId;
				adRequester.setRequest(com.zendarel.ad.AdConstants.requestUrl, get, data);
			}
			// The long timeout is narrowed to int, for example 1500.
			adRequester.setTimeout((int) timeout);
			// 缓存请求数据
			requestParams = RequestJson;
			// These are stored before execute so that the callbacks can log the body and the
			// response time.
			requestStartTime = System.currentTimeMillis();
			adRequester.execute(responseCallback);
		} catch (Exception e) {
			// Build errors, including the app id error, are reported and sent to the listener as
			// a failure.
			AdLogger.log(1, TAG + e.getMessage(), adUnitId);
			// A MIGUAdError, such as 71005 for a missing appid, keeps its own code; any other
			// exception becomes 71003.
			MIGUAdError error = (e instanceof MIGUAdError) ? (MIGUAdError) e : new MIGUAdError(71003);
			resultHandler.sendMessageWithObject(BootScreenAdHandler.MSG_AD_FAILED, error);
		}
	}

	/**
	 * 设置开屏广告加载超时时长
	 * 
	 * @param timeout
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
		if (MIGUAdKeys.IS_DEBUG == true) {
			// Toast.makeText needs a thread with a Looper, so in debug builds setTimeout must be
			// called from such a thread.
			Toast.makeText(context, "请求超时时间：" + this.timeout, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置初始化操作的扩展参数
	 * 
	 * @param extras
	 */
	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	/**
	 * 设置请求广告的整型扩展参数（数组形式）
	 * 
	 * @param intArrayParams
	 */
	public void setIntArrayParams(ArrayMap<String, int[]> intArrayParams) {
		this.intArrayParams = intArrayParams;
	}

	/**
	 * 设置请求广告的扩展参数
	 * 
	 * @param extraParam
	 */
	public void setExtraParam(String extraParam) {
		this.extraParam = extraParam;
	}

	/**
	 * 设置请求广告的字符串扩展参数（数组形式）
	 * 
	 * @param stringArrayParams
	 */
	public void setStringArrayParams(ArrayMap<String, String[]> stringArrayParams) {
		this.stringArrayParams = stringArrayParams;
	}
}
