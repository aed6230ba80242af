/*
 * Stand-in for the Zoom Android SDK 4.1 entry class us.zoom.sdk.ZoomSDK (the SDK under the
 * China Mobile video-meeting wrapper; no registry serves it). It keeps the SDK's state in this
 * process: initialized (any key is taken, the stand-in verifies none), logged in (PTApp.loginZoom),
 * and the meeting and in-meeting services over MeetingRooms. Results reach the listeners on the
 * main thread, as the SDK delivers them.
 */
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

public class ZoomSDK {
    private static final ZoomSDK instance = new ZoomSDK();

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ListenerList authListeners = new ListenerList();
    final MeetingService meetingService = new MeetingService(this);
    final InMeetingService inMeetingService = new InMeetingService(this);

    private boolean initialized;
    private boolean loggedIn;
    String loginEmail;
    private String domain;
    private String appKey;
    private String appSecret;
    private Locale locale;

    public static ZoomSDK getInstance() {
        return instance;
    }

    public void initialize(Context context, String appKey, String appSecret, String domain,
                           boolean enableLog, final ZoomSDKInitializeListener listener) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.domain = domain;
        initialized = true;
        mainHandler.post(() -> listener.onZoomSDKInitializeResult(0, 0));
    }

    /** A new start of the app's process: the SDK neither initialized nor logged in. */
    public static void reset() {
        instance.initialized = false;
        instance.loggedIn = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isDeviceSupported(Context context) {
        return true;
    }

    public void verifyApp(String appKey, String appSecret, boolean cnMeeting) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** No credentials are kept between runs, so there is nothing to log in with: 1 (failed). */
    public int tryAutoLoginZoom() {
        return loggedIn ? 0 : 1;
    }

    public boolean logoutZoom() {
        boolean was = loggedIn;
        loggedIn = false;
        loginEmail = null;
        if (was) {
            mainHandler.post(() -> {
                for (IListener l : authListeners.getAll()) {
                    ((ZoomSDKAuthenticationListener) l).onZoomSDKLogoutResult(0);
                }
            });
        }
        return was;
    }

    /** Called by PTApp when its e-mail login went through (not an API of the real SDK). */
    public void loggedIn(String email) {
        loggedIn = true;
        loginEmail = email;
        mainHandler.post(() -> {
            for (IListener l : authListeners.getAll()) {
                ((ZoomSDKAuthenticationListener) l).onZoomSDKLoginResult(0);
            }
        });
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setSdkLocale(Context context, Locale locale) {
        this.locale = locale;
    }

    public Locale getSdkLocale(Context context) {
        return locale != null ? locale : Locale.getDefault();
    }

    public boolean setDropBoxAppKeyPair(Context context, String key, String secret) {
        return false;
    }

    public boolean setOneDriveClientId(Context context, String clientId) {
        return false;
    }

    public boolean setBoxAppKeyPair(Context context, String clientId, String clientSecret) {
        return false;
    }

    public boolean setGoogleDriveInfo(Context context, String clientId, String clientSecret) {
        return false;
    }

    public String getPreferenceKeyLastVerifiedAppKey() {
        return appKey;
    }

    public String getPreferenceKeyLastVerifiedAppSecret() {
        return appSecret;
    }

    public String getPreferenceKeyIsAppVerified() {
        return String.valueOf(initialized);
    }

    public void addAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        authListeners.add(listener);
    }

    public void removeAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        authListeners.remove(listener);
    }

    /** Null until initialize. */
    public MeetingService getMeetingService() {
        return initialized ? meetingService : null;
    }

    public InMeetingService getInMeetingService() {
        return inMeetingService;
    }
}
