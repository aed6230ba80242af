/*
 * Collects analytics records as JSON text in static StringBuffers and turns them into upload
 * payloads. Each buffer holds an array "[...]" or object "{...}", and each new entry is inserted
 * just before the last character, so the text stays a closed array or object; a length of 2 means
 * the buffer is empty. resetBuffers must create the buffers before any add method runs, otherwise
 * the add fails inside its catch and the record is lost. Most add methods return the total length
 * of five buffers and call EventTracker.flush once it passes 10240; custom events have their own
 * buffer and check. buildReportJson and getCusJsonStr assemble the two payloads, and upload and
 * combine work goes to a four-thread pool.
 */
package com.valrerex.analitics.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrerex.analitics.core.service.AppContextHolder;
import com.valrerex.analitics.core.upload.EventUploadRequest;
import com.valrerex.analitics.core.upload.SessionUploadRequest;
import com.valrerex.analitics.bean.AppSessionInfo;
import com.valrerex.analitics.bean.ClientInfoEntry;
import com.valrerex.analitics.bean.ClientInfoSnapshot;
import com.valrerex.analitics.bean.DeviceInfoEntry;
import com.valrerex.analitics.bean.DeviceInfoSnapshot;
import com.valrerex.analitics.bean.ExceptionInfo;
import com.valrerex.analitics.bean.LoadTimeStats;
import com.valrerex.analitics.bean.LoginInfo;
import com.valrerex.analitics.bean.NameValuePair;
import com.valrerex.analitics.bean.ParamMap;
import com.valrerex.analitics.bean.PageInfo;
import com.valrerex.analitics.bean.ReportData;
import com.valrerex.analitics.bean.SessionEndInfo;
import com.valrerex.analitics.bean.SessionStartInfo;
import com.valrerex.analitics.bean.StayInfo;
import com.valrerex.analitics.bean.WifiInfo;
import com.valrerex.analitics.common.DeviceInfo;
import com.valrerex.analitics.sdk.SdkConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据管理类
 */
public class ReportDataManager {
	
    /**
     * The buffers are static, so every ReportDataManager instance reads and writes the same text.
     * Instance methods that change them are synchronized on the instance, and some static helpers
     * that write them are not synchronized themselves and rely on being called from those methods.
     */
    private static volatile StringBuffer stayBuffer = null;
    private static volatile StringBuffer exceptionBuffer = null;
    private static volatile StringBuffer pageBuffer = null;
    private static StringBuffer wifiBuffer = null;
    private static volatile StringBuffer customInfoBuffer = null;
    private static volatile StringBuffer deviceBuffer = null;
    /**
     * Holds one JSON object whose fields putSdkSessionInfo replaces by name. resetBuffers only
     * creates it and never empties it, so its fields survive between uploads.
     */
    private static volatile StringBuffer sdkSessionBuffer = null;
    private static volatile StringBuffer clientInfoBuffer = null;
    private static volatile StringBuffer sessionStartBuffer = null;
    private static volatile StringBuffer sessionEndBuffer = null;
    private static volatile StringBuffer sessionBuffer = null;
    private static volatile StringBuffer loginBuffer = null;
    /** 自定义事件数据容器 */
    private static volatile StringBuffer customEventBuffer = null;
    /**
     * Scratch object for the main payload. buildReportJson empties it back to "{}" on each call
     * and fills it with the assembled sections.
     */
    private static volatile StringBuffer resultBuffer = null;
    
    // 临时存储loadTime数据，第22类型数据所包含的loadTime字段数据
    private static volatile String loadTime = null;

    /** 创建固定大小的线程池 */
    private ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * 添加页面停留数据
     * 
     * @param event
     */
    synchronized int addStayInfo(StayInfo event) {
        try {
            // Only "[]" has length 2, so this test means no entry has been stored yet and no
            // leading comma is needed.
            if (stayBuffer.length() == 2) {
                // 插入的是第一个元素，不需要加“,"
                appendStayEntry("", event);
            } else {
                // 插入的是非第一个元素，需要加“,"
                appendStayEntry(",", event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The returned size lets the caller see how much is buffered, and the call itself may
        // already have triggered a flush.
        return getTotalBufferLength();
    }

    /**
     * 添加错误信息
     * 
     * @param event
     */
    synchronized int addExceptionInfo(ExceptionInfo event) {
        try {
            if (exceptionBuffer.length() == 2) {
                // 插入的是第一个元素，不需要加“,"
                appendExceptionEntry("", event);
            } else {
                // 插入的是非第一个元素，需要加“,"
                appendExceptionEntry(",", event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getTotalBufferLength();
    }

    /**
     * 添加“页面”数据
     * 
     * @param event
     */
    synchronized int addPageInfo(PageInfo event) {
        try {
            if (pageBuffer.length() == 2) {
                // 插入的是第一个元素，不需要加“,"
                appendPageEntry("", event);
            } else {
                // 插入的是非第一个元素，需要加“,"
                appendPageEntry(",", event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getTotalBufferLength();
    }

    /**
     * 添加“WiFi”数据
     * 
     * @param event
     */
    synchronized int addWifiInfo(WifiInfo event) {
        try {
            if (wifiBuffer.length() == 2) {
                // 插入的是第一个元素，不需要加“,"
                appendWifiEntry("", event);
            } else {
                // 插入的是非第一个元素，需要加“,"
                appendWifiEntry(",", event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getTotalBufferLength();
    }

    /**
     * 添加“自定义”数据
     * 
     * @param infoMap
     */
    synchronized int addCustomInfo(HashMap<String, String> infoMap) {
        Logger.logData("addCustomeInfo：" + "addCustomeInfo" +  infoMap);
        // A missing "type" key makes type.equals throw. The catch then skips the record before
        // openCustomInfoObject runs, so customInfoBuffer is left unchanged.
        try {
            // 根据type类型加入loadTime，totalloadTime
            String type = infoMap.get("type"); // 获取type值

            // 22/56000004类型，则加入loadTime、totalloadTime字段
            if (type.equals("22")) {
                // Only the latest type 22 loadTime is kept; a second type 22 record overwrites it
                // before any 56000004 record uses it.
                loadTime = infoMap.get("loadTime");
            } else if (type.equals("56000004")) {
                // A 56000004 record with no pending loadTime is stored without the two extra
                // fields. Once used, loadTime is cleared, so each type 22 value feeds at most one
                // 56000004 record.
                if (loadTime != null
                        && loadTime.length() > 0) {
                    // 将loadTime(22类型)加入56000004类型中
                    infoMap.put("MG_URL_LOAD_TIME", loadTime);

                    // totalTime=loadTime(22类型)+MG_MSG_FFRAME_TIME(56000004类型)
                    String frameLoadTime = infoMap.get("MG_MSG_FFRAME_TIME");
                    if (frameLoadTime != null
                            && frameLoadTime.length() > 0) {
                        // Example: loadTime "120" and MG_MSG_FFRAME_TIME "30" give
                        // MG_TOTAL_LOAD_TIME "150". If either text is not a number, parseLong
                        // throws, the record is dropped and loadTime keeps its value.
                        String totalTime = (Long.parseLong(frameLoadTime) + Long
                                .parseLong(loadTime)) + "";

                        // 将totalTime加入到56000004类型中
                        infoMap.put("MG_TOTAL_LOAD_TIME", totalTime);
                    } else {
                        // 将totalTime加入到56000004类型中
                        infoMap.put("MG_TOTAL_LOAD_TIME", loadTime);
                    }

                    // 加入完成，loadTime重置
                    loadTime = null;
                }
            }

            // 将hashmap转为json
            openCustomInfoObject();

            // The counter picks the separator here, not the buffer length. After
            // openCustomInfoObject the buffer is never "[]" again, so a length test could not find
            // the first field.
            int i = 0;
            for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                if (i == 0) {
                    // 插入的是第一个元素，不需要加 `,`
                    appendCustomInfoEntry("", entry.getKey(), entry.getValue());
                } else {
                    // 插入的是非第一个元素，需要加 `,`
                    appendCustomInfoEntry(",", entry.getKey(), entry.getValue());
                }
                i++;
            }

            // Closes the object that openCustomInfoObject left open. Example: "[]" becomes "[{" +
            // "]", then "[{\"type\":\"22\"]", then "[{\"type\":\"22\"}]".
            closeCustomInfoObject();

            Logger.logData("addCustomeInfo：" + "end" + customInfoBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logData("addCustomeInfo error: " + e.getMessage());
        }

        return getTotalBufferLength();
    }

    /**
     * hashmap 转 json字符串
     * @param map
     * @return
     */
    private static String mapToJson(ParamMap map){
    	// A null or empty map yields "{}". Otherwise each key and value is wrapped in
    	// quotes as given.
    	String jsonStr = "";
        // Each pair goes just before the final brace. For {a:1, b:2}: "{}" becomes {"a":"1"}, and
        // because the length is then above 2 the next pair gets a comma, giving {"a":"1","b":"2"}.
        // Values are written as strings whatever their content.
        try {
    		StringBuilder sb = new StringBuilder();
    		sb.append("{}");
    		if(map != null && map.size() > 0){
    			String key, value;
    			for (Map.Entry<String, String> entry : map.entrySet()) {
    				key = entry.getKey();
    				value = entry.getValue();
    				// Length 2 means only "{}" is present, so the first pair needs no comma.
    				if(sb.length() == 2) 
    					sb.insert(sb.length() - 1, "\"" + key +"\":\"" + value +"\"");
    				else
    					sb.insert(sb.length() - 1, ",\"" + key +"\":\"" + value +"\"");
    			}
    		}
    		jsonStr = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
		return jsonStr;
    }
    
    /**
     * 更新sdkSessionInfo的固定值信息
     * 
     * @param context
     */
    private void updateSdkSessionInfo(Context context) {
        // Text that is not valid JSON makes the JSONObject constructor throw. The outer catch then
        // logs the failure and none of the fields below are refreshed.
        try {
            Logger.log(">>>>>>judge if sdksessioninfo's normal data has got");
            //判断是否已获取sdkSessionInfo正常信息
            boolean hasGotNormalData = false;
            // appVersion serves as the marker that device data was loaded. Without it,
            // initDeviceInfo runs first so the fields written below come from filled DeviceInfo
            // values.
            if (sdkSessionBuffer != null && sdkSessionBuffer.length() > 0) {
                JSONObject jsonObj = new JSONObject(sdkSessionBuffer.toString());
                if (jsonObj.has("appVersion")) {
                    hasGotNormalData = true;
                } else {
                    hasGotNormalData = false;
                }
            } else {
                hasGotNormalData = false;
            }
            if (!hasGotNormalData) {
                Logger.log(">>>>>>sdksessioninfo's normal data has not got and info is: " + sdkSessionBuffer);
                Logger.log(">>>>>>start to init device info");
                //未获取到之前先初始化数据
                EventTracker.getInstance(context).initDeviceInfo(context);
            }

            Logger.log(">>>>>>updateRealTimeSDKSessionInfo start");
            String IMEI = DeviceInfo.imei;

            // 更新SDKSessionInfo 相关字段
            NameValuePair pair = new NameValuePair("networkType", EventTracker.getInstance(context).getNetworkType());
            // Each putSdkSessionInfo call parses, replaces the key and rewrites the whole buffer,
            // so calling this method again updates the same keys instead of adding duplicates.
            putSdkSessionInfo(pair);

            pair = new NameValuePair("account", DeviceInfo.accountName);
            putSdkSessionInfo(pair);

            pair = new NameValuePair("accountType", DeviceInfo.accountType);
            putSdkSessionInfo(pair);

            pair = new NameValuePair("imei", IMEI);
            putSdkSessionInfo(pair);

            pair = new NameValuePair("userId", DeviceInfo.userId);
            putSdkSessionInfo(pair);

            pair = new NameValuePair("sessionId", DeviceInfo.sessionId);
            putSdkSessionInfo(pair);

            // uploadTs is the current time in milliseconds plus DeviceInfo.lastActiveTime plus
            // DeviceInfo.startupTime.
            pair = new NameValuePair("uploadTs", String.valueOf(System.currentTimeMillis()
                    + DeviceInfo.lastActiveTime + DeviceInfo.startupTime));
            putSdkSessionInfo(pair);

            pair = new NameValuePair("promotion",DeviceInfo.getPromotionName());
            putSdkSessionInfo(pair);

            Logger.log(">>>>>>updateRealTimeSDKSessionInfo success");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(">>>>>>updateRealTimeSDKSessionInfo failure and reason is " + e.getMessage());
        }
    }

    /**
     * 保存sessioninfo数据
     * @param sessioninfo
     */
    synchronized void addSessionRecord(AppSessionInfo sessioninfo) {
        // Unlike the other add methods, this one returns nothing and does not check the total
        // length.
        try {
            // Greater than 2 means at least one session entry already sits between the brackets,
            // so a comma goes first.
            if (sessionBuffer.length() > 2) {
                //非第一个元素，需要加“,”
                appendSessionEntry(",", sessioninfo);
            } else {
                //第一个元素，不需要加“,"
                appendSessionEntry("", sessioninfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存sessionstart数据
     * @param sessionStartInfo
     */
    synchronized void addSessionStart(SessionStartInfo sessionStartInfo) {
        // A null record returns here, before user info is reloaded or the buffer is touched.
        if (sessionStartInfo == null) {
            return;
        }
        try {
            // 更新用户Id相关信息
        	DeviceInfo.loadUserInfo();
      	  
        	Context context = AppContextHolder.getContext();
          
            // The insert point is just before the closing brace of the sessionStart object. The
            // built text starts with no comma, so it forms the object's first fields.
            int index = sessionStartBuffer.length() - 1;

            // 构造sessionStart信息
            StringBuilder builder = new StringBuilder();
            builder.append("\"")
                    .append(sessionStartInfo.getKey()).append("\":\"")
                    .append(sessionStartInfo.getValue())
                    .append("\",\"sessionId\":\"")
                    .append(DeviceInfo.sessionId).append("\",\"udid\":\"")
                    .append(DeviceInfo.generateUdid(context)).append("\",\"clientId\":\"")
                    .append(SdkConfig.getClientId()).append("\",\"os\":\"")
                    .append("AD").append("\",\"userId\":\"")
                    .append(DeviceInfo.userId).append("\",\"account\":\"").append(DeviceInfo.accountName).append("\"");

            // Besides the record's own key/value pair, sessionId, udid, clientId, the fixed os
            // "AD", userId and account are written. loadUserInfo ran first so userId and account
            // are current.
            sessionStartBuffer.insert(index, builder.toString());
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    
    /**
     * 保存login数据
     */
    synchronized void saveLoginInfo(LoginInfo event) {
        try {
            // Emptying to "{}" first means the buffer holds only the latest login, never a list of
            // logins.
            if (loginBuffer.length() > 2) {
                loginBuffer.delete(1, loginBuffer.length() - 1);
            }
            // 构造login信息
            StringBuilder builder = new StringBuilder();
            builder.append("\"userId\":\"").append(event.getUserId()).append("\",\"accountName\":\"")
                    .append(event.getAccountName()).append("\",\"accountType\":\"").append(event.getAccountType())
                    .append("\",\"loginType\":\"").append(event.getLoginType()).append("\"");

            // The index is taken after the clear, so the fields land inside the now-empty braces.
            int index = loginBuffer.length() - 1;
            loginBuffer.insert(index, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 将用户信息保存到本地sharedPreference里面
        Context context = AppContextHolder.getContext();
        // The write to SharedPreferences sits outside the try, so it runs even if building the
        // text failed and then saves whatever loginBuffer holds. commit writes at once and blocks
        // until done.
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userInfo", loginBuffer.toString()).commit();
    }

    /**
     * 数据追加用户使用信息到sessionBuffer中
     * @param overlapStr：字符串
     * @param event：sessionInfo类
     */
    private synchronized void appendSessionEntry(String overlapStr, AppSessionInfo event){
        try {
            // The entry goes before the closing "]" of sessionBuffer. overlapStr is "," or "" as
            // chosen by addSessionRecord.
            int index = sessionBuffer.length() - 1;

            StringBuilder builder = new StringBuilder();
            builder.append(overlapStr).append("{\"apppkg\":\"").append(event.getAppPkg())
                    .append("\",\"appVersion\":\"").append(event.getAppVersion())
                    .append("\",\"startTime\":\"").append(event.getStartTime())
                    .append("\",\"endTime\":\"").append(event.getEndTime())
                    .append("\",\"duration\":\"").append(event.getDuration()).append("\"}");

            // All five session fields are written as quoted strings, including startTime, endTime
            // and duration.
            sessionBuffer.insert(index, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存单条页面停留数据
     * */
    private static void appendStayEntry(String overlapStr, StayInfo event) {
        // No try here, so a null stayBuffer or event throws back to addStayInfo, whose catch drops
        // the record.
        int index = stayBuffer.length() - 1;

        StringBuilder builder = new StringBuilder();
        // ct and ts go in without quotes as JSON numbers, while lc and stid are quoted. Example:
        // {"ct":3,"lc":"x","stid":"y","ts":1000}.
        builder.append(overlapStr).append("{\"ct\":").append(event.getCt())
                .append(",\"lc\":\"").append(event.getLc()).append("\",\"stid\":\"")
                .append(event.getStid()).append("\",\"ts\":").append(event.getTs())
                .append("}");

        stayBuffer.insert(index, builder.toString());
    }

    /**
     * 保存单条页面信息
     * */
    private static void appendPageEntry(String overlapStr, PageInfo event) {
        try {
            int index = pageBuffer.length() - 1;

            StringBuilder builder = new StringBuilder();
            // sts and ets are written as bare numbers, page as a quoted string.
            builder.append(overlapStr).append("{\"page\":\"").append(event.getPage())
                    .append("\",\"sts\":").append(event.getSts()).append(",\"ets\":")
                    .append(event.getEts()).append("}");

            pageBuffer.insert(index, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存单条wifi的信息
     * */
    private synchronized void appendWifiEntry(String overlapStr, WifiInfo event) {
        try {
            int index = wifiBuffer.length() - 1;

            StringBuilder builder = new StringBuilder();
            // rssi, code and actionway are written unquoted as numbers; every other field is
            // quoted.
            builder.append(overlapStr).append("{\"ssid\":\"").append(event.getSsid())
                    .append("\",\"bssid\":\"").append(event.getBssid())
                    .append("\",\"ip\":\"").append(event.getIp())
                    .append("\",\"rssi\":").append(event.getRssi())
                    .append(",\"longitude\":\"").append(event.getLongitude())
                    .append("\",\"latitude\":\"").append(event.getLatitude())
                    .append("\",\"actionname\":\"").append(event.getActionName())
                    .append("\",\"code\":").append(event.getCode())
                    .append(",\"account\":\"").append(event.getAccount())
                    .append("\",\"actionway\":").append(event.getActionWay()).append("}");

            wifiBuffer.insert(index, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存单条自定义信息
     * */
    private static void appendCustomEvent(String joinStr, String eventName, ParamMap value, int du) {
        try {
            Logger.logData("addCustomEvent：" + "eventName-" + eventName + " , value-" + value + " , du-" + du);
    	    // The timestamp is taken when the entry is added, not taken from the caller, so it
    	    // records when buffering happened.
    	    String timestamp = String.valueOf(System.currentTimeMillis());
            int index = customEventBuffer.length() - 1;
            StringBuilder builder = new StringBuilder();
            // du is written as a quoted string even though it is an int. eventParams is an
            // embedded object from mapToJson, so a null or empty map gives "eventParams":{}.
            builder.append(joinStr).append("{\"eventName\":\"").append(eventName)
                    .append("\",\"du\":\"").append(du)
                    .append("\",\"timestamp\":\"").append(timestamp)
                    .append("\",\"eventParams\":").append(mapToJson(value)).append("}");
            customEventBuffer.insert(index, builder.toString());
    	    Logger.logData("addCustomEvent：" + "end" + customEventBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logData("addCustomEvent error: " + e.getMessage());
        }
    }
    
    /**
     * 保存单条deviceInfo数据
     * @param joinStr：字符串
     * @param key：字符串
     * @param value：字符串
     * */
    private static void appendDeviceEntry(String joinStr, String key, String value) {
        try {
            // The pair goes just before the closing brace of deviceBuffer; joinStr supplies the
            // comma for every pair after the first.
            int index = deviceBuffer.length() - 1;
            deviceBuffer.insert(index,joinStr + "\"" + key + "\":\"" + value + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 添加设备相关信息
     * @param event：deviceInfo类
     */
    synchronized int addDeviceInfo(DeviceInfoEntry event) {
        Logger.log("addDeviceInfo：" + "addDeviceInfo" + event);
        try {

            // Keys already present are skipped, so the first value stored for a key stays.
            // putDeviceInfo is the path that replaces a value.
            String deviceInfo = deviceBuffer.toString();

            // The test is a plain substring search over the whole text. A key that occurs
            // anywhere, even inside another key or a value, counts as present; for example "id" is
            // skipped once "userId" is stored.
            if (!deviceInfo.contains(event.getKey())) {
                if (deviceBuffer.length() == 2) {
                    // 插入的是第一个元素，不需要加“,"
                    appendDeviceEntry("", event.getKey(),
                            event.getValue());
                } else {
                    // 插入的是非第一个元素，需要加“,"
                    appendDeviceEntry(",", event.getKey(),
                            event.getValue());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return getTotalBufferLength();
    }

    /**
     * 更新sdkSessionBuffer字段
     * @param event
     */
    synchronized int updateSdkSessionField(NameValuePair event) {
        try {
            // Unlike putSdkSessionInfo, this appends without looking for the name, so calling it
            // twice with one name leaves two copies of the key in the text.
            int index = sdkSessionBuffer.length() - 1;

            // Length above 2 means the object already has fields, so the new pair needs a leading
            // comma.
            if (sdkSessionBuffer.length() > 2) {
                sdkSessionBuffer.insert(index, ",\"" + event.getName() + "\":\""
                        + event.getValue() + "\"");
            } else {
                sdkSessionBuffer.insert(index, "\"" + event.getName() + "\":\""
                        + event.getValue() + "\"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getTotalBufferLength();
    }

    /**
     * 添加错误信息到exceptionbuffer中，formatStr格式为：
     * {"name":"ExceptionName","reason":"ExceptionReason","ts":Timestamp}
     */
    private static void appendExceptionEntry(String joinStr, ExceptionInfo event) {

        try {
            // 添加到exceptionbuffer数组中
            StringBuilder builder = new StringBuilder();
            // name and reason are quoted while ts is a bare number, matching the format shown in
            // the method's comment.
            builder.append(joinStr).append("{\"name\":\"").append(event.getName())
                    .append("\",\"reason\":\"").append(event.getReason())
                    .append("\",\"ts\":").append(event.getTs()).append("}");

            int index = exceptionBuffer.length() - 1;
            exceptionBuffer.insert(index, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加'自定义'信息的单个字段到customInfoBuffer中
     */
    private static void appendCustomInfoEntry(String joinStr, String key, String value) {
        try {
            // The insert point is before the closing "]", which after openCustomInfoObject puts
            // the pair inside the still-open object.
            int index = customInfoBuffer.length() - 1;
            customInfoBuffer.insert(index,joinStr + "\"" + key + "\":\"" + value + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加'自定义'信息到customInfoBuffer中(单条数据，如22类型、23类型等)
     */
    private synchronized void addCustomInfoBatch(HashMap<String, String> infoMap) {
        try {

            Logger.log("addCustomeInfo：" + "addCustomeInfo" + infoMap);

            // 将hashmap转为json
            openCustomInfoObject();

            // This runs the same loop as addCustomInfo but without the type 22 and 56000004
            // loadTime handling, and it does not check the total length.
            int i = 0;
            for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                if (i == 0) {
                    // 插入的是第一个元素，不需要加 `,`
                    appendCustomInfoEntry("", entry.getKey(), entry.getValue());
                } else {
                    // 插入的是非第一个元素，需要加 `,`
                    appendCustomInfoEntry(",", entry.getKey(), entry.getValue());
                }
                i++;
            }

            closeCustomInfoObject();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 检测自定义事件数据容器大小
     */
    private static int checkEventBufferLength() {
    	int length = 0;
        try {
        	// The check measures customEventBuffer alone. Buffers counted by getTotalBufferLength
        	// do not add to it.
        	length = customEventBuffer.toString().length();
        	// At 10240 characters or more EventTracker.flush is called; the length is still
        	// returned to the caller either way.
        	if (length >= 10240) {
                // 数据容器达到阈值，通知EventTracker处理
                EventTracker.getInstance(AppContextHolder.getContext()).flush();
        	}
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return length;
    }

    /**
     * 拼装自定义里面的字符串 (结尾没有 `}`)
     */
    private static void openCustomInfoObject() {
        try {
            // Reads the character just before the closing "]". A "}" there means an earlier object
            // is stored, so ",{" is needed; in "[]" it reads "[" and only "{" goes in.
            String temp = customInfoBuffer.substring(customInfoBuffer
                            .length() - 2, customInfoBuffer.length() - 1);
            if (temp.equals("}")) {
                customInfoBuffer.insert(customInfoBuffer.length() - 1, ",{");
            } else {
                customInfoBuffer.insert(customInfoBuffer.length() - 1, "{");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼装自定义的字符串
     */
    private static void closeCustomInfoObject() {
        try {
            // Must follow openCustomInfoObject and the field inserts; the "}" lands just before
            // "]", closing the current object.
            customInfoBuffer.insert(customInfoBuffer.length() - 1, "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存sessionEnd数据
     */
    public synchronized void appendSessionEnd(SessionEndInfo sessionEndInfo) {

        // A null record returns before user info is reloaded or the buffer is changed.
        if (sessionEndInfo == null) {
            return;
        }
        try {
            // 更新用户Id相关信息
        	DeviceInfo.loadUserInfo();
      	  
        	Context context = AppContextHolder.getContext();
            // 构造sessionEnd信息
            StringBuilder builder = new StringBuilder();
            // sessionId comes from the record itself through get("sessionId"), not from
            // DeviceInfo.sessionId as in addSessionStart. The other identity fields are the same
            // as in the session start text.
            builder.append("\"").append("endTs").append("\":\"")
                    .append(sessionEndInfo.getEndTs()).append("\",\"").append("duration")
                    .append("\":\"").append(sessionEndInfo.getDuration())
                    .append("\",\"sessionId\":\"").append((String) sessionEndInfo.get("sessionId"))
                    .append("\",\"session_suspend\":\"").append(sessionEndInfo.getSessionSuspend()).append("\",\"passby_duration\":\"")
                    .append(sessionEndInfo.getPassbyDuration())
                    .append("\",\"udid\":\"").append(DeviceInfo.generateUdid(context))
                    .append("\",\"clientId\":\"")
                    .append(SdkConfig.getClientId()).append("\",\"os\":\"")
                    .append("AD").append("\",\"userId\":\"")
                    .append(DeviceInfo.userId).append("\",\"account\":\"").append(DeviceInfo.accountName)
                    .append("\"");

            // Inserted just before the closing brace of the sessionEnd object; the text starts
            // with no comma.
            int index = sessionEndBuffer.length() - 1;
            sessionEndBuffer.insert(index, builder.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新clientInfo字段
     */
    public synchronized int addClientInfoField(ClientInfoEntry event) {
        try {
            // Like updateSdkSessionField, this appends without checking whether the key exists;
            // putClientInfo is the variant that replaces.
            int index = clientInfoBuffer.length() - 1;
            if (clientInfoBuffer.length() > 2) {
                clientInfoBuffer.insert(index, ",\"" + event.getKey() + "\":\""
                        + event.getValue() + "\"");
            } else {
                clientInfoBuffer.insert(index, "\"" + event.getKey() + "\":\""
                        + event.getValue() + "\"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getTotalBufferLength();
    }

    /**
     * 组装需要上传的数据内容
     * 如果没有数据，直接返回空串
     * */
    public synchronized String buildReportJson(Context context, boolean isSaveNow) {
        try {
            Logger.log("getJsonString start isExit=" + isSaveNow);
            // result first holds the clientInfo text chosen below, or stays null if clientInfo is
            // left out, and is then reused for the final payload.
            String result = null;
            
    		// 更新用户Id相关信息
    		DeviceInfo.loadUserInfo();
    		
            boolean isFirstUpload = false;
            boolean isChangedOfSDKSessionInfo = false;
            boolean isChangedOfClientInfo = false;

            SharedPreferences.Editor editor = null;
            // "loadInfoConfigure" holds the saved day of the last clientInfo upload and the last
            // clientInfo and deviceInfo texts used for the change checks below.
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "loadInfoConfigure",
                    context.MODE_PRIVATE);

            if (sharedPreferences != null) {
                editor = context.getSharedPreferences("loadInfoConfigure",
                        context.MODE_PRIVATE).edit();
            }
            // 将load time数据保存到customInfoBuffer中（单个字段，eg:22、23类型）
            LoadTimeStats loadTimeStats = LoadTimeStats.getInstance();

            // A non-zero count means load-time stats are pending. They are turned into one custom
            // info record before the empty check, so they alone can make the payload non-empty.
            if (loadTimeStats.getNumber() != 0) {
                HashMap<String, String> infoMap = new HashMap<String, String>();
                infoMap.put("type", loadTimeStats.getType());
                infoMap.put("timestamp", loadTimeStats.getTimestamp());
                infoMap.put("loadTime", loadTimeStats.getLoadTime() + "");
                infoMap.put("number", loadTimeStats.getNumber() + "");
                infoMap.put("result", "0");
                infoMap.put("networkType", loadTimeStats.getNetworkType());
                infoMap.put("picIP", DeviceInfo.picIp == null ? "" : DeviceInfo.picIp);

                addCustomInfoBatch(infoMap);
            }

            // 数据加入容器之后，loadTimeStats置空
            if (loadTimeStats.getNumber() != 0) {
            	loadTimeStats.reset();
            }

            // 重置结果容器数组
            resultBuffer.delete(1, resultBuffer.length() - 1) ;
            // Only these six buffers decide emptiness. deviceInfo, clientInfo and sdkSessionInfo
            // always carry fields, so they would otherwise always produce an upload. Example: with
            // only wifi or custom event data buffered, "" is returned.
            if (pageBuffer.length() == 2 && stayBuffer.length() == 2
                    && customInfoBuffer.length() == 2 && exceptionBuffer.length() == 2 && sessionStartBuffer.length() == 2 && sessionEndBuffer.length() == 2) {
                //如果所有数据都为空则不需要上传，直接返回空字符串
                return "";
            }

            
            try {
                // 添加DeviceId
                Logger.log(">>>>>>judge if deviceInfo's normal data has got");
                //判断是否已获取deviceInfo正常信息
                boolean hasGotNormalData = false;
                // appVersion marks that device data was already loaded; without it initDeviceInfo
                // runs before the fields are refreshed.
                if (deviceBuffer != null && deviceBuffer.length() > 0) {
                    JSONObject jsonObj = new JSONObject(deviceBuffer.toString());
                    if (jsonObj.has("appVersion")) {
                        hasGotNormalData = true;
                    } else {
                        hasGotNormalData = false;
                    }
                } else {
                    hasGotNormalData = false;
                }
                if (!hasGotNormalData) {
                    Logger.log(">>>>>>deviceInfo's normal data has not got and info is: " + deviceBuffer);
                    Logger.log(">>>>>>start to init device info");
                    //未获取到之前先初始化数据
                    EventTracker.getInstance(context).initDeviceInfo(context);
                }

                // putDeviceInfo replaces these keys on every build, so imei, userId and uploadTs
                // reflect the current values rather than the first ones.
                putDeviceInfo(new DeviceInfoEntry("imei", DeviceInfo.imei));
                putDeviceInfo(new DeviceInfoEntry("userId", DeviceInfo.userId));
            // Same sum as in updateSdkSessionInfo: current time plus lastActiveTime plus
            // startupTime.
            String uploadTs =  String.valueOf(System.currentTimeMillis()
                        + DeviceInfo.lastActiveTime + DeviceInfo.startupTime);
                putDeviceInfo(new DeviceInfoEntry("uploadTs", uploadTs));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 添加uploadTs:客户端上传当前日志时刻毫秒数，用于统计
            putClientInfo(
                    new ClientInfoEntry("networkType", EventTracker.getInstance(context).getNetworkType()));
            // networkType and uploadTs replace any earlier values in clientInfoBuffer through
            // putClientInfo.
            putClientInfo(new ClientInfoEntry(
                        "uploadTs", String.valueOf(System.currentTimeMillis())));

            // 更新sdk session info数据
            updateSdkSessionInfo(context);

  
            // clientInfo
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The day string comes from the current time plus startupTime added twice, formatted
            // as yyyy-MM-dd.
            Date curDate = new Date(System.currentTimeMillis() + DeviceInfo.startupTime + DeviceInfo.startupTime);// 获取当前时间
            String str = sdf.format(curDate);
            // 获取SharedPreferences里面的clientInfo上传日期
            String cacheDateStr = sharedPreferences.getString("isFirstUploadInDay_ClientInfo",
                    "");
            // Any mismatch marks the first upload of the day, including the empty default on first
            // run.
            if (!str.equals(cacheDateStr)) {
                isFirstUpload = true;
            }

            // 判断是否与之前上传的clientInfo数据相同
            String temp = "";

            // uploadTs changes on every call, so it is removed before comparing; otherwise
            // clientInfo would always look changed.
            JSONObject jsonObj = new JSONObject(clientInfoBuffer.toString());
            // 判断含有uploadTs字段,移除
            if (jsonObj.has("uploadTs")) {
                jsonObj.remove("uploadTs");
            }
            temp = jsonObj.toString();

            // 获取当前储存的内容，比较两个json串是否相同
            String clientInfoContent = (sharedPreferences != null ? sharedPreferences
                    .getString("isNoChangeOfClientInfo", "")
                    : "");

            // clientInfo数据比较
            if (!clientInfoContent.equals(temp)) {
                // Compared as whole JSON text, so any other field that differs, or the same fields
                // in a different order, counts as a change.
                isChangedOfClientInfo = true;
            }

            // sessionInfo数据比较
            ClientInfoSnapshot snapshot = new ClientInfoSnapshot();
            // The six fixed SDK session fields are copied into a snapshot and compared by toString
            // with DeviceInfo.deviceId, the snapshot text saved after the last upload that
            // included clientInfo.
            jsonObj = new JSONObject(sdkSessionBuffer.toString());
            // sessionInfo固化信息apppkg、appVersion、clientId、imei、networkType、sessionId
            snapshot.setAppPkg(jsonObj.optString("apppkg"));
            snapshot.setAppVersion(jsonObj.optString("appVersion"));
            snapshot.setClientId(jsonObj.optString("clientId"));
            snapshot.setImei(jsonObj.optString("imei"));
            snapshot.setNetworkType(jsonObj.optString("networkType"));
            snapshot.setSessionId(jsonObj.optString("sessionId"));

            if (DeviceInfo.deviceId == null
                    || !DeviceInfo.deviceId.toString().equals(snapshot.toString())) {
                isChangedOfSDKSessionInfo = true;
            }

            // Built from the same buffer text as the snapshot above, so it holds the same values;
            // it is the one saved into DeviceInfo.deviceId below.
            ClientInfoSnapshot snapshotCurrent = new ClientInfoSnapshot();
            jsonObj = new JSONObject(sdkSessionBuffer.toString());

            snapshotCurrent.setAppPkg(jsonObj.optString("apppkg"));
            snapshotCurrent.setAppVersion(jsonObj.optString("appVersion"));
            snapshotCurrent.setClientId(jsonObj.optString("clientId"));
            snapshotCurrent.setImei(jsonObj.optString("imei"));
            snapshotCurrent.setNetworkType(jsonObj.optString("networkType"));
            snapshotCurrent.setSessionId(jsonObj.optString("sessionId"));

            // 每天第一次上报
            if (isFirstUpload) {
                // First upload of the day wins over the other two checks. It saves only the date,
                // so "isNoChangeOfClientInfo" keeps its older text and a later call the same day
                // may still see clientInfo as changed.
                result = clientInfoBuffer.toString();
                if (editor != null) {
                    editor.putString("isFirstUploadInDay_ClientInfo",
                            new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                            .commit();
                }
                // 保存sdkSessionInfo的固定信息
                DeviceInfo.deviceId = snapshotCurrent.toString();
            } else if (isChangedOfClientInfo) {
                // clientInfo数据改变
                Logger.log("-----------isChangedOfClientInfo----------");
                // Saving temp here makes the next build compare against this uploaded content,
                // without uploadTs.
                result = clientInfoBuffer.toString();

                if (editor != null) {
                    editor.putString("isNoChangeOfClientInfo", temp)
                            .commit();
                }

                // 保存sdkSessionInfo的固定信息
                DeviceInfo.deviceId = snapshotCurrent.toString();
            } else if (isChangedOfSDKSessionInfo) {
                // sdkSessionInfo数据改变
                Logger.log("-----------isChangedOfSDKSessionInfo----------");
                // Only the in-memory snapshot is updated here; no preference is written on this
                // branch.
                result = clientInfoBuffer.toString();

                // 保存sdkSessionInfo的固定信息
                DeviceInfo.deviceId = snapshotCurrent.toString();
            }

            // deviceInfo
            temp = "{}";
  
            // deviceInfo defaults to "{}" and the full deviceBuffer is sent only on the first
            // upload of the day or when the snapshot differs from the stored one.
            String deviceInfoContent = "";
            deviceInfoContent = sharedPreferences.getString("isChangedOfDeviceInfo",
                    "");

            DeviceInfoSnapshot deviceInfo = new DeviceInfoSnapshot();
            // Only appchannel, osversion and userId go into the snapshot, so changes in other
            // device keys such as imei or uploadTs do not count as a device change.
            jsonObj = new JSONObject(deviceBuffer.toString());
            deviceInfo.setAppChannel(jsonObj.optString("appchannel"));
            deviceInfo.setOsVersion(jsonObj.optString("osversion"));
            deviceInfo.setUserId(jsonObj.optString("userId"));
            boolean isDeciceInfoChanged = false;
            // The empty default on first run never equals the snapshot text, so the first build
            // sends device info.
            if (!deviceInfoContent.equals(deviceInfo.toString())) {

                isDeciceInfoChanged = true;
            }

            if (isFirstUpload) {
                // 缓存这次上报的deviceInfo最新数据
                temp = deviceBuffer.toString();
                if (editor != null) {
                    editor.putString("isChangedOfDeviceInfo",
                            deviceInfo.toString()).commit();
                }
            } else if (isDeciceInfoChanged) {
                temp = deviceBuffer.toString();
                if (editor != null) {
                    editor.putString("isChangedOfDeviceInfo",
                            deviceInfo.toString()).commit();
                }
            }


            // 拼接JSON字符串
            StringBuilder builder = new StringBuilder();
            // Sections are joined in a fixed order. Buffers filled through string inserts are
            // copied as they stand, so a malformed buffer makes the payload malformed.
            builder.append("\"deviceInfo\":").append(temp).append(",\"customInfo\":")
                    .append(customInfoBuffer.toString()).append(",\"exception\":")
                    .append(exceptionBuffer.toString()).append(",\"sdkSessionInfo\":")
                    .append(sdkSessionBuffer.toString()).append(",\"sessionStart\":")
                    .append(sessionStartBuffer.toString()).append(",\"sessionEnd\":").append(sessionEndBuffer.toString());
            // clientInfo 仅在当天首次上报或有变化时带上
            if (result != null) {
                builder.append(",\"clientInfo\":").append(result);
            }
            // Inserting before the closing brace of the emptied resultBuffer wraps everything in
            // one object, e.g. {"deviceInfo":{},"customInfo":[...],"exception":[],...}.
            resultBuffer.insert(resultBuffer.length() - 1, builder.toString());
            result = resultBuffer.toString();
            Logger.log("getJsonString result=" + result);

            // 退出时通知EventTracker
            if (isSaveNow) {
                // onExit runs only after the payload is built. The data buffers are not emptied by
                // this method.
                EventTracker.getInstance(context).onExit();
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when an exception escaped the steps above, so a failed build looks the same
        // to the caller as having nothing to send.
        return "";
    }

    /**
     * 添加自定义事件数据
     */
    public synchronized int combineCusJson(String eventName, ParamMap params, int du) {
        try {
            Logger.log("combineCusJson：" + "combineCusJson");
            // Only "[]" has length 2, so the first event gets no leading comma.
            if (customEventBuffer.length() == 2) {
                // 插入的是第一个元素，不需要加“,"
                appendCustomEvent("", eventName, params, du);
            } else {
                // 插入的是非第一个元素，需要加“,"
                appendCustomEvent(",", eventName, params, du);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the custom event buffer length, not the total from getTotalBufferLength, and may
        // trigger a flush at 10240 characters.
        return checkEventBufferLength();
    }

    /**
     * 组装自定义事件的上传数据
     * 如果没有数据，返回空串
     */
    public synchronized String getCusJsonStr(Context context, boolean isExit) {
        // result stays null if an exception is thrown before it is set, so callers can get null
        // here as well as "".
        String result = null;
        try {
            Logger.log("getCusJsonStr start isExit=" + isExit);
            // 更新用户Id相关信息
            DeviceInfo.loadUserInfo();
            // 更新sdk session info数据
            updateSdkSessionInfo(context);
            // Length 2 means only "[]", so there are no events and "" is returned without building
            // a payload.
            if (customEventBuffer.toString().length() == 2) {
                result = "";
            } else {
                // The payload pairs the event array with the current SDK session object, refreshed
                // just above by updateSdkSessionInfo.
                result = "{\"customEvent\":" + customEventBuffer.toString()
                        + ",\"sdkSessionInfo\":" + sdkSessionBuffer.toString() + "}";
            }
            // Without isExit the events stay buffered and appear again in the next call until
            // resetCustomEventBuffer runs.
            if (isExit) {
                resetCustomEventBuffer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    
    /**
     * 重置自定义事件数据容器
     */
    public void resetCustomEventBuffer () {
        // resetBuffers does not touch this buffer, so this method must also run before
        // combineCusJson, or appends fail inside their catch.
        if (customEventBuffer == null) {
        	customEventBuffer = new StringBuffer("[]");
        }else {
        	// Deleting from index 1 to length-1 keeps both brackets, giving "[]".
        	customEventBuffer.delete(1, customEventBuffer.length() - 1) ;
        }
    }
    
    /**
     * Array buffers and the session start and end objects are created if null and otherwise
     * emptied down to their two brackets. Not synchronized, so it can overlap a synchronized add
     * running on another thread.
     */
    public void resetBuffers() {
        if (pageBuffer == null) {
            pageBuffer = new StringBuffer("[]");
        } else {
            pageBuffer.delete(1, pageBuffer.length() - 1);
        }
        if (stayBuffer == null) {
            stayBuffer = new StringBuffer("[]");
        } else {
            stayBuffer.delete(1, stayBuffer.length() - 1);
        }
        if (wifiBuffer == null) {
            wifiBuffer = new StringBuffer("[]");
        } else {
            wifiBuffer.delete(1, wifiBuffer.length() - 1);
        }

        if (customInfoBuffer == null) {
            customInfoBuffer = new StringBuffer("[]");
        } else {
            customInfoBuffer.delete(1, customInfoBuffer.length() - 1);
        }

        // loginBuffer, sdkSessionBuffer, clientInfoBuffer, resultBuffer and deviceBuffer are only
        // created when null, never emptied here, so their fields persist across resets.
        if(loginBuffer == null) {
            loginBuffer = new StringBuffer("{}");
        }

        if(sdkSessionBuffer == null) {
            sdkSessionBuffer = new StringBuffer("{}");
        }
        // 保存会话数据及会话对应的数据内容
        if (sessionBuffer == null) {
            sessionBuffer = new StringBuffer("[]");
        } else {
            sessionBuffer.delete(1, sessionBuffer.length() - 1);
        }

        if (sessionStartBuffer == null) {
            sessionStartBuffer = new StringBuffer("{}");
        } else {
            sessionStartBuffer.delete(1, sessionStartBuffer.length() - 1);
        }

        if (sessionEndBuffer == null) {
            sessionEndBuffer = new StringBuffer("{}");
        } else {
            sessionEndBuffer.delete(1, sessionEndBuffer.length() - 1);
        }

        // clientInfoBuffer keeps its fields so buildReportJson can compare them with the saved
        // copy on later builds.
        if (clientInfoBuffer == null) {
            clientInfoBuffer = new StringBuffer("{}");
        }

        if (exceptionBuffer == null) {
            exceptionBuffer = new StringBuffer("[]");
        } else {
            exceptionBuffer.delete(1, exceptionBuffer.length() - 1);
        }
        // 存储全部数据的容器
        if (resultBuffer == null) {
        	resultBuffer = new StringBuffer("{}");
        }

        // Starting from "{}" lets putDeviceInfo parse the buffer as a JSON object before any
        // device data is added.
        if (deviceBuffer == null) {
        	deviceBuffer = new StringBuffer("{}");
        }
    }
    
    /**
     * 上传事件数据
     * @param requestData
	 * @param context
     */
    public void submitEventUpload(EventUploadRequest requestData, Context context,
    		boolean isRetry, boolean isLastRetry) {
        // Returns at once; the upload runs later on one of the four pool threads, and the task
        // gets this manager so it can call back into it.
        try {
            executor.submit(new EventUploadTask(this, context, isRetry, requestData, isLastRetry));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传Session数据
     * @param requestData
	 * @param context
     */
    public void submitSessionUpload(SessionUploadRequest requestData, Context context, boolean isRetry,
    		boolean isLastRetry) {
        try {
            // Same pattern as event uploads, with a SessionUploadTask on the shared four-thread
            // pool.
            executor.submit(new SessionUploadTask(this, context, isRetry, requestData, isLastRetry));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }	

    /**
     * 添加ClientInfo数据
     * @param clientInfoEntry
     */
    public synchronized void putClientInfo(ClientInfoEntry clientInfoEntry) {
        try {

            // Text that is not valid JSON throws here, before the buffer is cleared, so a failed
            // parse leaves the old text in place.
            JSONObject object = new JSONObject(clientInfoBuffer.toString());
            // 添加或覆盖
            if (object.has(clientInfoEntry.getKey())) {
                object.remove(clientInfoEntry.getKey());
            }
            // With org.json a null value removes the key instead of storing null, so a null value
            // drops it from clientInfo.
            object.put(clientInfoEntry.getKey(), clientInfoEntry.getValue());
            // The whole buffer is replaced with the re-serialized object, which keeps it
            // well-formed unlike the insert-based appends.
            clientInfoBuffer.delete(0, clientInfoBuffer.length());
            clientInfoBuffer.append(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加DevicInfo数据
     * @param event
     */
    public synchronized void putDeviceInfo(DeviceInfoEntry event) {
        try {
            // The buffer is parsed before anything is changed; a parse failure leaves deviceBuffer
            // as it was.
            JSONObject object = new JSONObject(deviceBuffer.toString());
            // 添加或覆盖
            if (object.has(event.getKey())) {
                object.remove(event.getKey());
            }
            // Both a null value and the text "null" are stored as "", so the key is always present
            // after this call.
            if (event.getValue() == null || event.getValue().equals("null")) {
                object.put(event.getKey(), "");
            }else{
                object.put(event.getKey(), event.getValue());
            }

            deviceBuffer.delete(0, deviceBuffer.length());
            deviceBuffer.append(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The null check throws only to reach the catch below; the caller gets no error and nothing is
     * queued.
     */
    public void combineReportData(ReportData reportData) {
    	try {
    		if (reportData == null) {
    			throw new Exception("上报的数据不能为空，请确认上传是否正确");
    		}
    		
            Logger.log("combineJson：" + "combineJson");
            // The combine work runs on the pool thread, so this returns before the data is in any
            // buffer.
            executor.submit(new CombineReportTask(this, reportData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 添加SdkSessionInfo数据
     * @param event
     */
    public synchronized void putSdkSessionInfo(NameValuePair event) {
        try {
            // The name is removed and then put again, so each name appears once; a parse failure
            // leaves the buffer unchanged.
            JSONObject object = new JSONObject(sdkSessionBuffer.toString());
            // 添加或覆盖
            if (object.has(event.getName())) {
                object.remove(event.getName());
            }
            object.put(event.getName(), event.getValue());

            sdkSessionBuffer.delete(0, sdkSessionBuffer.length());
            sdkSessionBuffer.append(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
       
    /**
     * 获取所有数据的长度之和
     * @return
     */
    public int getTotalBufferLength() {
        // Not synchronized itself, but it is called from the synchronized add methods. It returns
        // 0 if a buffer is still null.
        int length = 0;
        try {
        	// Only exception, page, stay, device and custom info buffers are counted. With all
        	// empty the sum is 2+2+2+2+2 = 10.
        	length = exceptionBuffer.length() + pageBuffer.length() + stayBuffer.length() + deviceBuffer.length() + customInfoBuffer.length();
            // Above 10240 characters flush is requested on every call until the buffers shrink;
            // the length is still returned.
            if (length > 10240L) {
            	// 数据量超过阈值，通知EventTracker处理
                EventTracker.getInstance(AppContextHolder.getContext()).flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return length;
    }
}
