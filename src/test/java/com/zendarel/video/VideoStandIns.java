package com.zendarel.video;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.valrerex.analitics.sdk.SdkConfig;
import com.valrerex.stub.ReportServer;
import com.zendarel.ad.AdConstants;
import com.zendarel.stub.AdServerStub;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.stub.VideoConfigServer;
import com.zendarel.video.stub.VideoContentServer;
import com.zendarel.video.stub.VideoFlowServer;
import com.zendarel.video.stub.VideoLoginServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The video SDK's stand-in servers on 127.0.0.1, the settings pointing the SDK at them, the host's
 * manifest meta-data, the network type, and the platform decoder as Robolectric emulates it (a
 * fetched WAV plays for as long as its header says).
 */
public final class VideoStandIns {
    /**
     * Named in every video test's instrumentedPackages (no class lives there): Robolectric gives
     * each distinct configuration its own class loader, so the process-wide statistics SDK that
     * these tests start (once per process, with the video channel) is not the one other areas'
     * tests start.
     */
    public static final String OWN_SANDBOX = "com.zendarel.video.testsandbox";
    public static final String CHANNEL_ID = "'40010000'";
    public static final String CONFIG_KEY = "video-app-key";

    public VideoContentServer content;
    public VideoConfigServer config;
    public VideoFlowServer flow;
    public VideoLoginServer login;
    public AdServerStub ads;
    public ReportServer report;

    public static VideoStandIns start() throws Exception {
        VideoStandIns s = new VideoStandIns();
        resetStatics();
        com.zendarel.video.stub.VideoServers video = com.zendarel.video.stub.VideoServers.start();
        s.content = video.content;
        s.config = video.config;
        s.flow = video.flow;
        s.login = video.login;
        s.ads = new AdServerStub(0);
        AdConstants.setServer(s.ads.baseUrl());
        Bundle meta = new Bundle();
        meta.putString("MGSV_CHANNEL_ID", CHANNEL_ID);
        meta.putString("CONFIG_KEY", CONFIG_KEY);
        meta.putString("CONFIG_VERSION", "1.0");
        meta.putString("MIGU_APPID", "video-host-app");
        setMetaData(meta);
        setWifi(true);
        setTopActivity(HostActivity.class);
        android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
        ShadowMediaPlayer.setMediaInfoProvider(VideoStandIns::decoded);
        return s;
    }

    public void stop() {
        for (Object server : new Object[]{content, config, flow, login}) {
            if (server != null) ((com.zendarel.video.stub.StandInServer) server).stop();
        }
        if (ads != null) ads.stop();
        if (report != null) {
            report.stop();
            // the statistics SDK keeps the token that server issued; no later server knows it
            try {
                Field token = com.valrerex.analitics.core.service.TokenManager.class.getDeclaredField("token");
                token.setAccessible(true);
                token.set(com.valrerex.analitics.core.service.TokenManager.getInstance(), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The manifest meta-data of the host app. */
    public static void setMetaData(Bundle meta) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = meta;
    }

    public static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** The activity on top of the host's task, as the system's task list reports it. */
    public static void setTopActivity(Class<?> activity) {
        Application app = RuntimeEnvironment.getApplication();
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app, activity);
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    /** A host app screen. */
    public static class HostActivity extends android.app.Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setTheme(android.R.style.Theme_DeviceDefault);
        }
    }

    /** Wi-Fi, or mobile data when false. */
    public static void setWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /**
     * The emulated decoder: a fetched WAV plays for the length its header gives, any other fetched
     * file (the ad server's videos) for one second.
     */
    private static ShadowMediaPlayer.MediaInfo decoded(DataSource source) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mgplayer");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (DataSource.toDataSource(f.getAbsolutePath()).equals(source)) {
                    try (FileInputStream in = new FileInputStream(f)) {
                        byte[] bytes = new byte[(int) f.length()];
                        int read = in.read(bytes);
                        int millis = VideoContentServer.wavMillis(bytes);
                        if (read > 0) {
                            return new ShadowMediaPlayer.MediaInfo(millis > 0 ? millis : 1000, 0);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        throw new IllegalArgumentException("not a playable file: " + source);
    }

    /** Starts the analytics report server and points the analytics SDK at it. */
    public ReportServer startReport() throws Exception {
        java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        java.security.KeyPair keys = g.generateKeyPair();
        SdkConfig.signKey = java.util.Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
        report = new ReportServer(0, keys.getPublic());
        SdkConfig.serverUrl = report.getUrl();
        return report;
    }

    /** Runs the main looper until the condition holds (network answers are posted there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Lets time pass on the main looper (playback, delayed posts). */
    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The SDK keeps process-wide singletons; each test starts from a fresh process state. */
    private static void resetStatics() throws Exception {
        setStatic(MGSVServer.class, "sServer", null);
        setStatic(com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerParseTool.class, "sConfigBean", null);
        setStatic(com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm.class, "mIsInitKeShengSDK", false);
        setStatic(com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm.class, "mSqmListener", null);
        setStatic(com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer.class, "sInstance", null);
        setStatic(com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerTools.class, "mChannelID", null);
        setStatic(MGSVPlayerResource.class, "mPhoneNumber", "");
        setStatic(com.zendarel.video.components.activities.router.MGSVRouterUtils.class, "lastDoActionTime", 0L);
        com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig.CONFIG_KEY = "";
        com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig.CONFIG_VERSION = "";
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
