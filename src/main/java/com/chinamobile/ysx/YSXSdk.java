/*
 * Acts as the single entry point that wraps the ZoomSDK video platform and adds account login and
 * instant-messaging setup on top of it. initSDK posts to serverUrl for IM server settings and, in
 * parallel, schedules ZoomSDK initialization on a Handler, which reports back through
 * onZoomSDKInitializeResult. loginTask and loginByToken authenticate against serverUrl and parse
 * the returned user into mYSXUser. They then derive the meeting password (mSDKPwd) and an
 * encrypted IM password keyed by the static imPwdKey, and log into the meeting platform and, when
 * an IM config is set, into IM. Callers must run setYSXImConfig and initSDK before either login
 * call, because both logins read mContext and ysxImConfig.
 */
package com.chinamobile.ysx;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.chinamobile.ysx.auther.LoginResult;
import com.chinamobile.ysx.auther.Sign;
import com.chinamobile.ysx.auther.SipDeviceInfo;
import com.chinamobile.ysx.auther.YSXLoginResultListener;
import com.chinamobile.ysx.auther.bean.YSXUser;
import com.chinamobile.ysx.iminterface.IMSdkUtil;
import com.chinamobile.ysx.iminterface.IMServer;
import com.chinamobile.ysx.iminterface.InviteMeeting;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.chinamobile.ysx.utils.AppUtil;
import com.chinamobile.ysx.utils.DesUtil;
import com.chinamobile.ysx.utils.PhoneCardUtils;
import com.chinamobile.ysx.utils.PreferenceUtil;
import com.chinamobile.ysx.utils.RSACoder;
import com.chinamobile.ysx.utils.StringUtil;
import com.zipow.videobox.ptapp.PTApp;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKAuthenticationListener;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Receives ZoomSDK initialization and authentication callbacks itself and relays each one to the
 * single YSX listener stored for that kind of event.
 */
public class YSXSdk implements ZoomSDKAuthenticationListener, ZoomSDKInitializeListener {

    private static final String TAG = YSXSdk.class.getName();
    /**
     * Lazily created by getInstance and shared by the whole process; the login callbacks read it
     * back through getInstance.
     */
    static YSXSdk mYsxSDK;
    /**
     * Only one authentication listener is held at a time, and each call to
     * addYsxAuthenticationListener replaces the previous one.
     */
    YSXSdkAuthenticationListener mYsxSDKAuthenticationListener;

    /**
     * IM配置项
     */
    private IMServer mImserver;
    private static final String VERSION = "4.1.32128.0910";
    private static final String VERSIONNAME = "2.1.2.1.1202.538171";

    /**
     * Passed as the domain argument to ZoomSDK.initialize on every scheduled initialization
     * attempt.
     */
    private final String domain = "meeting-domain.example";
    /** The meeting server's login and configuration root, and its meeting calls' root; the app sets both. */
    public static String serverUrl = "https://service.example/c20";
    public static String meetingUrl = "https://api.meeting.example/c20";
    private String senderId = "";
    /**
     * Set by each successful login response and read by sdkLogin and sdkLogout; it is never
     * cleared, so it still holds the last user after a logout.
     */
    private YSXUser mYSXUser;
    /**
     * Kept on the SDK instance rather than on the user; a login response without IsLimitNumber
     * leaves the value from the previous login.
     */
    private boolean IsLimitNumber;
    /**
     * Set only by the public initSDK; both login paths read it for the device id, and token login
     * also reads it for the locale, so they fail with a NullPointerException if initSDK has not
     * run.
     */
    private Context mContext;
    private TelephonyManager telephonyManager;

    /**
     * Service objects created lazily by their getters and then reused; the getters are not
     * synchronized.
     */
    YSXAccountService mAccountService = null;
    YSXMeetingService mMeetingService = null;
    YSXPreMeetingService mPreMeetingService = null;
    YSXInMeetingService mInMeetingService = null;
    YSXMeetingSettingsHelper mMeetingSettingsHelper = null;

    /**
     * Created on the first initSDK call; new Handler() binds to the calling thread's Looper, so
     * initSDK must be called on a thread that has one.
     */
    Handler mHandler;
    /**
     * Incremented by each scheduled initialization attempt; it selects the retry delay and stops
     * scheduling once it passes 1000.
     */
    int initCount = 0;
    YSXSdkInitializeListener mYsxSDKInitializeListener;
    /**
     * Lowercased 20-character prefix of MD5(userId + enterpriseId), written by saveIMSDKPassword
     * and used by sdkLogin as the meeting-platform password.
     */
    private String mSDKPwd;
    /**
     * Replaced by each loginTask or loginByToken call; the network callbacks and sdkLogin report
     * through whichever listener was stored last.
     */
    YSXLoginResultListener mYsxLoginResultListener;
    /**
     * Read when the config response arrives and when a login succeeds; if it is still null at
     * those points, IM initialization and IM login are skipped.
     */
    private YSXImConfig ysxImConfig;
    private PowerManager.WakeLock wakeLock = null;
    private boolean enableKeyguard = true;

    /**
     * Passes ZoomSDK's result codes through unchanged; it assumes initSDK has already stored
     * mYsxSDKInitializeListener.
     */
    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.e(TAG, "SDKInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
        mYsxSDKInitializeListener.onYSXSdkInitializeResult(errorCode, internalErrorCode);
    }

    /**
     * Forwards the meeting-platform login outcome started by sdkLogin;
     * addYsxAuthenticationListener must have run first, because the field is dereferenced without
     * a null check.
     */
    @Override
    public void onZoomSDKLoginResult(long result) {
        mYsxSDKAuthenticationListener.onYsxSDKLoginResult(result);
        Log.e(TAG, "sdkloginresult==" + result);
    }

    @Override
    public void onZoomSDKLogoutResult(long result) {
        mYsxSDKAuthenticationListener.onYsxSDKLogoutResult(result);
    }

    /**
     * Relays ZoomSDK's identity-expired event; like the other authentication callbacks, it needs a
     * listener registered beforehand.
     */
    @Override
    public void onZoomIdentityExpired() {
        mYsxSDKAuthenticationListener.onYsxIdentityExpired();
    }

    /**
     * Synchronized, so two threads calling it for the first time still share one instance.
     */
    public static synchronized YSXSdk getInstance() {
        if (null == mYsxSDK) {
            mYsxSDK = new YSXSdk();
        }
        return mYsxSDK;
    }

    /**
     * Registers this object, not the caller's listener, with ZoomSDK, so all events pass through
     * the relay methods above; nothing is registered if ZoomSDK.getInstance returns null.
     */
    public void addYsxAuthenticationListener(
            YSXSdkAuthenticationListener mYsxSDKAuthenticationListener) {
        this.mYsxSDKAuthenticationListener = mYsxSDKAuthenticationListener;
        final ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (zoomSDK != null) {
            zoomSDK.addAuthenticationListener(this);
        }

    }

    /**
     * Stores the given listener in the same field that add uses, then detaches this object from
     * ZoomSDK so that no further authentication callbacks arrive.
     */
    public void removeYsxAuthenticationListener(
            YSXSdkAuthenticationListener mYsxSDKAuthenticationListener) {
        this.mYsxSDKAuthenticationListener = mYsxSDKAuthenticationListener;
        final ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (zoomSDK != null) {
            zoomSDK.removeAuthenticationListener(this);
        }
    }


    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    /**
     * Must be set before initSDK's config response arrives and before a login succeeds; otherwise
     * the IM steps in those callbacks are skipped.
     */
    public void setYSXImConfig(YSXImConfig ysxImConfig) {
        this.ysxImConfig = ysxImConfig;
    }

    /**
     * Performs two independent steps: an asynchronous config request that may initialize IM, and a
     * delayed call to the private initSDK that initializes ZoomSDK. Only the second step reports
     * to the listener, so config failures are never reported.
     */
    public void initSDK(final Application appContext, final Context context, final String appKey,
                        final String appSecret, final YSXSdkInitializeListener listener) {
        // A null context is reported as errorCode 1 and internalErrorCode -1, and neither the
        // request nor the initialization is started.
        if (context == null) {
            Log.e("YSXSDK", "context can not be null");
            listener.onYSXSdkInitializeResult(1, -1);
            return;
        }
        mContext = context;
        // PreferenceUtil must be initialized before the config callback writes IS_IM_PRIVATESERVER
        // and the IM_* keys.
        PreferenceUtil.initialize(mContext);

        final OkHttpClient client = new OkHttpClient.Builder().build();
        final FormBody formBody = new FormBody.Builder().build();
        final Request request = new Request.Builder().url(serverUrl + "/config/getConfig").post(formBody).build();
        // OkHttp runs this callback on a background thread, so mImserver and the IM initialization
        // are written off the calling thread and possibly after initSDK has returned.
        client.newCall(request).enqueue(new Callback() {
            // A network failure is ignored: IM is not initialized and getConfig keeps returning
            // null.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject resultJson = new JSONObject(res);

                    // A Data object marks a private IM server; the flag is stored as true and its
                    // fields are parsed. A response without Data stores the flag as false and
                    // leaves mImserver unchanged.
                    if (resultJson.has("Data")) {
                        PreferenceUtil.saveBooleanValue("IS_IM_PRIVATESERVER", true);
                        JSONObject Data = resultJson.getJSONObject("Data");
                        mImserver = parseImServer(Data);
                    } else {
                        PreferenceUtil.saveBooleanValue("IS_IM_PRIVATESERVER", false);
                    }

                    // Runs whether or not Data was present, so initIM may receive a null IMServer
                    // when no private server is configured.
                    try {
                        if (ysxImConfig != null) {
                            IMSdkUtil.getInstance().initIM(appContext, context, ysxImConfig.getImOflineLinePushConfig(), getConfig());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // After more than 1000 attempts, the context and listener have already been stored but no
        // further initialization is scheduled.
        if (initCount > 1000) {
            return;
        }
        if (null == mHandler) {
            mHandler = new Handler();
        }

        // The first five scheduled attempts run after 200 ms and later ones after 1000 ms. For
        // example, the sixth initSDK call sees initCount 5 and waits one second. The else-if
        // condition is always the complement of the first test.
        if ((initCount) >= 5) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initSDK(mContext, appKey, appSecret, domain, true, listener);
                }
            }, 1000);
        } else if (initCount < 5) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initSDK(mContext, appKey, appSecret, domain, true, listener);
                }
            }, 200);
        }
    }

    /**
     * Runs on the Handler's thread. Each run counts toward initCount and replaces the stored
     * initialize listener before it initializes ZoomSDK.
     */
    private void initSDK(Context context, String appKey, String appSecret, String domain,
                         boolean cnMeeting, YSXSdkInitializeListener mYsxSDKInitializeListener) {
        this.initCount++;
        this.mYsxSDKInitializeListener = mYsxSDKInitializeListener;

        final ZoomSDK videoSDK = ZoomSDK.getInstance();
        // When ZoomSDK is already initialized, success (0, 0) is reported directly instead of
        // waiting for onZoomSDKInitializeResult.
        if (!videoSDK.isInitialized()) {
            videoSDK.initialize(context, appKey, appSecret, domain, cnMeeting, this);
        } else {
            this.mYsxSDKInitializeListener.onYSXSdkInitializeResult(0 ,0);
        }
    }

    /**
     * Returns null until the config response with a Data object has been parsed.
     */
    public IMServer getConfig(){
        return mImserver;
    }


    /**
     * Reports false, instead of querying ZoomSDK, while ZoomSDK is not initialized.
     */
    public boolean isDeviceSupported(Context context) {
        final ZoomSDK zoomSDK = ZoomSDK.getInstance();
        return zoomSDK.isInitialized() ? zoomSDK.isDeviceSupported(context)
                : false;
    }

    /**
     * Does nothing and reports nothing while ZoomSDK is not initialized.
     */
    public void verifyApp(String appKey, String appSecret, boolean cnMeeting) {
        final ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (zoomSDK.isInitialized()) {
            zoomSDK.verifyApp(appKey, appSecret, cnMeeting);
        }
    }

    /**
     * 是否已完成SDK初始化
     */
    public boolean isInitialized() {
        return ZoomSDK.getInstance().isInitialized();
    }

    public boolean isLoggedIn() {
        return ZoomSDK.getInstance().isLoggedIn();
    }

    public int tryAutoLogin() {
        return ZoomSDK.getInstance().tryAutoLoginZoom();
    }

    /**
     * Ignored before initialization; getDomain likewise returns null until then.
     */
    public void setDomain(String domain) {
        final ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (zoomSDK.isInitialized()) {
            zoomSDK.setDomain(domain);
        }
    }

    public String getDomain() {
        final ZoomSDK zoomSDK = ZoomSDK.getInstance();
        return zoomSDK.isInitialized() ?

                zoomSDK.getDomain() : null;
    }

    public void setSdkLocale(Context context, Locale locale) {
        ZoomSDK.getInstance().setSdkLocale(context, locale);
    }

    public Locale getSdkLocale(Context context) {
        return ZoomSDK.getInstance().getSdkLocale(context);
    }

    public boolean setDropBoxAppKeyPair(Context context, String key, String appKey) {
        return ZoomSDK.getInstance().setDropBoxAppKeyPair(context, key, appKey);
    }

    /**
     * Only this cloud-storage setter checks initialization and returns false before it; the
     * Dropbox, Box and Google Drive setters pass straight through to ZoomSDK.
     */
    public boolean setOneDriveClientId(Context context, String key) {
        final ZoomSDK zoomSDK = ZoomSDK.getInstance();
        return zoomSDK.isInitialized() ? zoomSDK.setOneDriveClientId(context, key)
                : false;
    }

    public boolean setBoxAppKeyPair(Context context,
                                    String clientId, String clientSecret) {
        return ZoomSDK.getInstance().setBoxAppKeyPair(context, clientId, clientSecret);
    }

    public boolean setGoogleDriveInfo(Context context, String clientId, String clientSecret) {
        return ZoomSDK.getInstance().setGoogleDriveInfo(context, clientId, clientSecret);
    }


    /********************SDK模块获取 begin********************/

    public YSXAccountService getAccountService() {
        // Returns null before initialization, so callers must check for null; after that, the same
        // instance is returned on every call.
        if (!isInitialized()) {
            return null;
        }
        if (mAccountService == null) {
            mAccountService = new YSXAccoutServiceImpl();
        }
        return mAccountService;
    }

    public YSXMeetingService getMeetingService() {
        if (!isInitialized()) {
            return null;
        }
        if (mMeetingService == null) {
            mMeetingService = new YSXMeetingServiceImpl(this);
        }
        return mMeetingService;
    }

    public YSXPreMeetingService getPreMeetingService() {
        // Also requires PTApp to report a web sign-on, which normally follows a successful
        // sdkLogin; before that, it returns null.
        if (!isInitialized() || !PTApp.getInstance().isWebSignedOn()) {
            return null;
        }

        if (mPreMeetingService == null) {
            mPreMeetingService = new YSXPreMeetingServiceImpl();
        }
        return mPreMeetingService;
    }


    /**
     * Unlike the account and meeting getters, this one and getMeetingSettingsHelper create their
     * objects without checking initialization.
     */
    public YSXInMeetingService getInMeetingService() {
        if (mInMeetingService == null) {
            mInMeetingService = new YSXInMeetingServiceImpl();
        }
        return mInMeetingService;
    }

    public YSXMeetingSettingsHelper getMeetingSettingsHelper() {
        if (mMeetingSettingsHelper == null) {
            mMeetingSettingsHelper = new YSXMeetingSettingsHelperImpl();
        }
        return mMeetingSettingsHelper;
    }

    /*******************SDK模块获取 end********************/

    /**
     * 用于获取上次通过验证的APPSECRET
     */
    public String getPreferenceKeyLastVerifiedAppSecret() {
        // These three preference-key getters return null while ZoomSDK is not initialized.
        final ZoomSDK zoomSDK = ZoomSDK.getInstance();
        return zoomSDK.isInitialized() ?

                zoomSDK.getPreferenceKeyLastVerifiedAppSecret() : null;
    }

    /**
     * 用于获取上次通过验证的APPKEY
     */
    public String getPreferenceKeyLastVerifiedAppKey() {
        final ZoomSDK zoomSDK = ZoomSDK.getInstance();
        return zoomSDK.isInitialized() ?

                zoomSDK.getPreferenceKeyLastVerifiedAppKey() : null;
    }

    public String getPreferenceKeyIsAppVerified() {
        final ZoomSDK zoomSDK = ZoomSDK.getInstance();
        return zoomSDK.isInitialized() ?

                zoomSDK.getPreferenceKeyIsAppVerified() : null;
    }


    /**
     * The listener replaces any earlier one and later receives exactly one result per attempt: a
     * network, parse or server error, or sdkLogin's outcome.
     */
    public void loginTask(final String account, final String password, final String appKey, final String appSecret,
                          final YSXLoginResultListener mYsxLoginResultListener) {
        this.mYsxLoginResultListener = mYsxLoginResultListener;
        getUser(account, password, appKey, appSecret);
    }


    /**
     * Builds a signed password-login request and handles the reply asynchronously. Success leads
     * to parseUser, saveIMSDKPassword, sdkLogin and then the IM login.
     */
    private void getUser(String account, String password, String appKey, String appSecret) {
        int state = 1;

        // Bodies are logged at BODY level, but the logger discards every message.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        // Milliseconds since the epoch; the same string is used in both the signature and the
        // Timestamp field.
        String timestamp = System.currentTimeMillis() + "";

        //rsa
        String Password = RSACoder.getRsaPwd(password.getBytes(), new String(RSACoder.PublicKey));
        Password = StringEscapeUtils.escapeJava(Password);

        // The signature is lowercase(MD5(lowercase(MD5(appKey + "1" + account + Password +
        // timestamp)) + appSecret)). For appKey "k", account "a" and timestamp "100", the inner
        // input is "k1a" + Password + "100". The state value 1 appears only inside the signature.
        String str = appKey + state + account + Password + timestamp;
        String Md5 = Sign.getMD5Str(str);
        Md5 = Md5.toLowerCase() + appSecret;

        String sign = Sign.getMD5Str(Md5).toLowerCase();
        // Sent as the string "1" in both login paths.
        String Device = "1";
        String DeviceUUID = PhoneCardUtils.getDeviceId(mContext);
        // Reported as "release|model|brand" from android.os.Build.
        String os = Build.VERSION.RELEASE + "|" + Build.MODEL + "|" + Build.BRAND;
        String Version = VERSIONNAME;

        FormBody formBody = new FormBody.Builder()
                .add("Mobile", account)
                .add("Password", Password)
                .add("Sign", sign)
                .add("OS", os)
                .add("APPKey", appKey)
                .add("Version", Version)
                .add("Device", Device)
                .add("DeviceUUID", DeviceUUID)
                .add("Timestamp", timestamp)
                .build();
        // Posted relative to serverUrl, which must be set before login.
        Request request = new Request.Builder().url(serverUrl + "/user/loginByPwd").post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are reported as code 9 with the exception message.
                mYsxLoginResultListener.onLoginResult(new LoginResult(9, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject resultJson = new JSONObject(res);
                    // A missing Code, or a body that is not JSON, throws JSONException and is
                    // reported as code 9. The HTTP status itself is never checked.
                    int code = resultJson.getInt("Code");
                    if (code != 0) {
                        mYsxLoginResultListener.onLoginResult(new LoginResult(resultJson.getInt("Code"), resultJson.getString("Message")));
                    } else {
                        // Data is read only when Code is 0; parseUser returns null on any parsing
                        // exception.
                        JSONObject Data = (JSONObject) resultJson.get("Data");
                        mYSXUser = parseUser(Data);
                        if (mYSXUser == null) {
                            mYsxLoginResultListener.onLoginResult(new LoginResult(9, "parse user failed"));
                            return;
                        }
                        // Derives mSDKPwd from the user id and the enterprise id just parsed;
                        // sdkLogin relies on this value.
                        saveIMSDKPassword(mYSXUser.getUserId(), mYSXUser.getEnterpriseId());
                        YSXSdk ysxSDK = YSXSdk.getInstance();
                        YSXUser ysxUser = ysxSDK.getYSXuser();
                        // Decrypts the IMPwd that parseUser just encrypted with the current
                        // imPwdKey, giving the IM password.
                        String password = ysxSDK.getImPwd(ysxUser.getIMPwd());
                        // sdkLogin delivers the login listener's result itself, including
                        // failures, so this callback adds no result of its own on this path.
                        sdkLogin();
                        if (ysxImConfig != null) {
                            IMSdkUtil.getInstance().loginHuanXin(ysxUser.getIMId(), password, ysxImConfig.getImConnectionListener(), ysxImConfig.getImMessageListener());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mYsxLoginResultListener.onLoginResult(new LoginResult(9, e.getMessage()));
                }
            }
        });
    }

    /**
     * 保存SDK密码
     */
    private void saveIMSDKPassword(String returnUserId, String returnIMServerPwd) {
        // Hashes the concatenation with MD5 and keeps the first 20 characters. The second argument
        // is the enterprise id passed by both login paths, despite the parameter name.
        String returnPwd32 = Sign.getMD5Str(returnUserId + returnIMServerPwd);
        String sdkPwd = returnPwd32.substring(0, 20);
        if (!StringUtil.isEmptyOrNull(sdkPwd)) {
            mSDKPwd = sdkPwd.toLowerCase();
        }
    }

    /**
     * Logs out of IM when an IM config is set, then out of ZoomSDK. It then notifies the server
     * only if a user has logged in; the request's result is ignored.
     */
    public void sdkLogout() {
        if (ysxImConfig != null) {
            IMSdkUtil.getInstance().logoutIm();
        }
        ZoomSDK.getInstance().logoutZoom();
        if (mYSXUser == null) return;
        OkHttpClient client = new OkHttpClient();
        // The login token is sent as Ticket, and the Token field is the literal string "Token".
        FormBody formBody = new FormBody.Builder()
                .add("Ticket", mYSXUser.getToken())
                .add("UserId", mYSXUser.getUserId())
                .add("Device", "Android")
                .add("Token", "Token")
                .build();
        Request request = new Request.Builder().url(serverUrl + "/user/offline").post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is closed unread, only to release the connection.
                response.close();
            }
        });
    }

    /**
     * Uses the same result flow as loginTask, but authenticates with a previously issued token
     * instead of a password.
     */
    public void loginByToken(String token, String appKey, String appSecret,
                             final YSXLoginResultListener mYsxLoginResultListener) {
        this.mYsxLoginResultListener = mYsxLoginResultListener;
        getUserByToken(token, appKey, appSecret);
    }

    private void getUserByToken(String token, String appKey, String appSecret) {
        String Device = "1";
        String DeviceUUID = PhoneCardUtils.getDeviceId(mContext);
        String os = Build.VERSION.RELEASE + "|" + Build.MODEL + "|" + Build.BRAND;
        String Version = VERSIONNAME;

        // Sent as Lang, for example "en_US", taken from the context's current configuration
        // locale.
        Configuration cfg = mContext.getResources().getConfiguration();
        String lang = cfg.locale.toString();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        String timestamp = System.currentTimeMillis() + "";
        // Uses the same two-stage MD5 as the password login, but the inner input is appKey + "1" +
        // token + timestamp.
        String str = appKey + Device + token + timestamp;
        String Md5 = Sign.getMD5Str(str);
        Md5 = Md5.toLowerCase() + appSecret;
        String sign = Sign.getMD5Str(Md5).toLowerCase();

        FormBody formBody = new FormBody.Builder()
                .add("Token", token)
                .add("Sign", sign)
                .add("OS", os)
                .add("APPKey", appKey)
                .add("Version", Version)
                .add("Device", Device)
                .add("DeviceUUID", DeviceUUID)
                .add("Timestamp", timestamp)
                .add("Lang", lang)
                .build();
        // The reply is handled exactly as in password login: the same code checks, the same user
        // parsing and the same follow-up steps.
        Request request = new Request.Builder().url(serverUrl + "/user/loginByToken").post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mYsxLoginResultListener.onLoginResult(new LoginResult(9, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject resultJson = new JSONObject(res);
                    int code = resultJson.getInt("Code");
                    if (code != 0) {
                        mYsxLoginResultListener.onLoginResult(new LoginResult(resultJson.getInt("Code"), resultJson.getString("Message")));
                    } else {
                        JSONObject Data = (JSONObject) resultJson.get("Data");
                        mYSXUser = parseUser(Data);
                        if (mYSXUser == null) {
                            mYsxLoginResultListener.onLoginResult(new LoginResult(9, "parse user failed"));
                            return;
                        }
                        saveIMSDKPassword(mYSXUser.getUserId(), mYSXUser.getEnterpriseId());
                        YSXSdk ysxSDK = YSXSdk.getInstance();
                        YSXUser ysxUser = ysxSDK.getYSXuser();
                        String password = ysxSDK.getImPwd(ysxUser.getIMPwd());
                        sdkLogin();
                        if (ysxImConfig != null) {
                            IMSdkUtil.getInstance().loginHuanXin(ysxUser.getIMId(), password, ysxImConfig.getImConnectionListener(), ysxImConfig.getImMessageListener());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mYsxLoginResultListener.onLoginResult(new LoginResult(9, e.getMessage()));
                }
            }
        });
    }

    @SuppressLint("TrulyRandom")
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // default trust managers: certificates are verified by the platform
            sc.init(null, null,
                    new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();

        } catch (Exception e) {
        }
        return sSLSocketFactory;
    }

    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType)
                throws CertificateException {

        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType)
                throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

    }

    private static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }

    }

    /**
     * 将邀请参会人信息转化为InviteMeeting
     */
    private InviteMeeting parseInviteMeetingInfo(String json) {
        if (StringUtil.isEmptyOrNull(json))
            return null;
        try {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(json);
            if (null == jsonObject)
                return null;


            long MeetingNo = 0;
            if (jsonObject.containsKey("MeetingNo"))
                MeetingNo = jsonObject.getLongValue("MeetingNo");


            String MeetingId = "";
            if (jsonObject.containsKey("MeetingId"))
                MeetingId = jsonObject.getString("MeetingId");


            int Action = -1;
            if (jsonObject.containsKey("Action"))
                Action = jsonObject.getIntValue("Action");


            String Topic = "";
            if (jsonObject.containsKey("Topic"))
                Topic = jsonObject.getString("Topic");


            String Ids = "";
            if (jsonObject.containsKey("Id"))
                Ids = jsonObject.getString("Id");


            String StartTime = "";
            if (jsonObject.containsKey("StartTime"))
                StartTime = jsonObject.getString("StartTime");


            int MeetingType = 0;
            if (jsonObject.containsKey("MeetingType"))
                MeetingType = jsonObject.getIntValue("MeetingType");


            String SendTime = "";
            if (jsonObject.containsKey("SendTime"))
                SendTime = jsonObject.getString("SendTime");


            String UserName = "";
            if (jsonObject.containsKey("UserName"))
                UserName = jsonObject.getString("UserName");


            String HeadPath = "";
            if (jsonObject.containsKey("HeadPath"))
                HeadPath = jsonObject.getString("HeadPath");

            InviteMeeting inviteMeeting = new InviteMeeting();
            inviteMeeting.setAction(Action);
            inviteMeeting.setIds(Ids);
            inviteMeeting.setMeetingId(MeetingId);
            inviteMeeting.setMeetingNo(MeetingNo);
            inviteMeeting.setMeetingType(MeetingType);
            inviteMeeting.setStartTime(StartTime);
            inviteMeeting.setTopic(Topic);
            inviteMeeting.setSendTime(SendTime);
            inviteMeeting.setUserName(UserName);
            inviteMeeting.setHeadPath(HeadPath);
            return inviteMeeting;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将设备IP信息转化为SipDeviceInfo列表
     */
    private List<SipDeviceInfo> parseSipInfo(String json) {
        if (StringUtil.isEmptyOrNull(json))
            return null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            List<SipDeviceInfo> deviceInfos = new ArrayList<SipDeviceInfo>();

            long MeetingNo = 0;
            if (jsonObject.has("MeetingNo"))
                MeetingNo = jsonObject.getLong("MeetingNo");


            String SendTime = "";
            if (jsonObject.has("SendTime"))
                SendTime = jsonObject.getString("SendTime");

            if (jsonObject.has("Devices")) {
                JSONArray devices = jsonObject.getJSONArray("Devices");
                if (devices != null) {
                    for (int i = 0; i < devices.length(); i++) {
                        JSONObject deviceJson = devices.getJSONObject(i);
                        if (deviceJson != null) {

                            int DeviceType = 0;
                            if (deviceJson.has("DeviceType"))
                                DeviceType = deviceJson.getInt("DeviceType");

                            String IP = "";
                            if (deviceJson.has("IP"))
                                IP = deviceJson.getString("IP");

                            SipDeviceInfo sipDeviceInfo = new SipDeviceInfo();
                            sipDeviceInfo.setMeetingNo(MeetingNo);
                            sipDeviceInfo.setSendTime(SendTime);
                            sipDeviceInfo.setDeviceType(DeviceType);
                            sipDeviceInfo.setIp(IP);

                            deviceInfos.add(sipDeviceInfo);
                        }
                    }
                }
            }
            return deviceInfos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对象转化
     */
    private YSXUser parseUser(JSONObject object) {
        // Copies only the keys that are present, so missing fields stay unset. Any exception
        // returns null, which the callers report as "parse user failed", and the user is stored
        // through AppUtil only when parsing succeeds.
        try {
            YSXUser mYSXUser = new YSXUser();

            if (object.has("UserId")) {
                mYSXUser.setUserId(object.getString("UserId"));
            }
            if (object.has("Email")) {
                mYSXUser.setEmail(object.getString("Email"));
            }
            if (object.has("IMId")) {
                mYSXUser.setIMId(object.getString("IMId"));
            }
            if (object.has("EnterpriseId")) {
                mYSXUser.setEnterpriseId(object.getString("EnterpriseId"));
            }
            if (object.has("UserName")) {
                mYSXUser.setUserName(object.getString("UserName"));
            }
            if (object.has("Token")) {
                mYSXUser.setToken(object.getString("Token"));
            }
            if (object.has("Expires")) {
                mYSXUser.setExpires(object.getInt("Expires"));
            }
            if (object.has("IsTrial")) {
                mYSXUser.setTrial(object.getBoolean("IsTrial"));
            }
            // Updates the SDK-wide flag as a side effect; the value is not stored on the user.
            if (object.has("IsLimitNumber")) {
                IsLimitNumber = object.getBoolean("IsLimitNumber");
            }

            // 保存环信IM相关的
            imPwdKey = DesUtil.generateKey();

            // The plaintext IM password is the first 20 characters of MD5(userId + enterpriseId),
            // the same prefix used for mSDKPwd before lowercasing; it is encrypted with the newly
            // generated key on the line above.
            String key = Sign.getMD5Str(mYSXUser.getUserId() + mYSXUser.getEnterpriseId());
            key = key.substring(0, 20);

            // An empty or null result leaves IMPwd unset, and getImPwd then has nothing valid to
            // decrypt.
            String imPwd = DesUtil.encryptDES(key, imPwdKey);
            if (!StringUtil.isEmptyOrNull(imPwd))
                mYSXUser.setIMPwd(imPwd);

            AppUtil.getInstance().saveYSXUser(mYSXUser);

            return mYSXUser;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaced by every parseUser call and never persisted, so getImPwd can decrypt only an IMPwd
     * produced by the latest parse in this process.
     */
    private static String imPwdKey = "";

    /**
     * Returns an empty string when decryption throws, for example for an IMPwd that was encrypted
     * under an earlier key.
     */
    public String getImPwd(String imPwd) {
        String pwd = "";
        try {
            pwd = DesUtil.decryptDES(imPwd, imPwdKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pwd;
    }

    /**
     * Stores each present field both on the returned object and in preferences. A failure partway
     * keeps the fields already set and still returns the object, never null.
     */
    private IMServer parseImServer(JSONObject object) {
        IMServer imserver = new IMServer();
        try {

            if (object.has("AppKey")) {
                imserver.setAppKey(object.getString("AppKey"));
                PreferenceUtil.saveStringValue("IM_APPKEY", object.getString("AppKey"));
            }
            if (object.has("ChatServer")) {
                imserver.setChatServer(object.getString("ChatServer"));
                PreferenceUtil.saveStringValue("IM_IMServer", object.getString("ChatServer"));
            }
            if (object.has("ChatPort")) {
                imserver.setChatPort(object.getString("ChatPort"));
                PreferenceUtil.saveStringValue("IM_ImPort", object.getString("ChatPort"));
            }
            if (object.has("RestServer")) {
                imserver.setRestServer(object.getString("RestServer"));
                PreferenceUtil.saveStringValue("IM_RestServer", object.getString("RestServer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imserver;
    }

    /**
     * sdk登录，需要在登录验证平台登录之后登录
     */
    private int sdkLogin() {
        // Must run after mYSXUser and mSDKPwd are set. Its return value is 1 or 6 for local
        // failures, and otherwise the result of PTApp.loginZoom.
        if (!isInitialized()) {
            mYsxLoginResultListener.onLoginResult(new LoginResult(1, "SDK not initialized"));
            return 1;
        }

        // An email that is null or empty, or a missing SDK password, is reported as code 6
        // together with the user's token.
        if (mYSXUser.getEmail() == null || mYSXUser.getEmail().length() == 0 || mSDKPwd == null || mSDKPwd.length() == 0) {
            mYsxLoginResultListener.onLoginResult(new LoginResult(6, "无效的邮箱或密码", mYSXUser.getToken()));
            return 6;
        }

        // Success is reported to the login listener before loginZoom is called. The
        // meeting-platform outcome arrives later through onZoomSDKLoginResult, when an
        // authentication listener is registered.
        mYsxLoginResultListener.onLoginResult(new LoginResult(0, "成功", mYSXUser.getToken()));
        return PTApp.getInstance().loginZoom(mYSXUser.getEmail(), mSDKPwd, true);
    }

    /**
     * Returns null before the first successful login and keeps returning the last user after
     * sdkLogout.
     */
    public YSXUser getYSXuser() {
        return mYSXUser;
    }

    /**
     * Reflects the last login response that contained IsLimitNumber; it is false if none did.
     */
    public boolean isLimitNumber() {
        return this.IsLimitNumber;
    }

    /**
     * Ignores the context and returns the same version name that both login requests send as
     * Version.
     */
    public String getVersion(Context context) {
        return VERSIONNAME;
    }
}
