/*
 * Stand-in for the vendor player engine com.ixvevik.player (a native renderer served by no
 * registry). It plays through android.media.MediaPlayer: an http(s) source is first fetched into
 * the cache directory (its bytes, speed, response code and server address feed the quality
 * reports), then handed to MediaPlayer. Every stage is reported to the engine's SqmCollection as
 * the real engine does (player created, set URL, HTTP open, first frame, buffering, traffic, error,
 * shutdown). Since the stand-in draws no frames of its own, "first frame" (info 3) is reported
 * when playback starts for the first time after prepare. Callbacks arrive on the main thread.
 */
package com.ixvevik.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixvevik.player.misc.ITrackInfo;
import com.ixvevik.player.sqm.SqmCollection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MGMediaPlayer implements IMGPlayer {
    public static final int MEDIA_ERROR_IO = -1004;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SqmCollection mSqm = new SqmCollection();
    private final WeakReference<MGMediaPlayer> mSelf = new WeakReference<>(this);
    private final String mPlayerId = UUID.randomUUID().toString();
    private MediaPlayer mPlayer;

    private String mDataSource;
    private String mSession;
    private String mSubsession;
    private String mHostIp;
    private String mLocalPath;
    private long mTotalBytes;
    private long mMobileBytes;
    private long mDownloadSpeed;
    private long mOpenTime;
    private long mStartTime;
    private long mPlayedMs;
    private boolean mPrepared;
    private boolean mRenderingStarted;
    private boolean mReleased;
    private long mPendingSeek = -1;
    private boolean mQualityProgress;
    private int mGeneration;

    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnErrorListener mOnError;
    private OnInfoListener mOnInfo;
    private OnBufferingUpdateListener mOnBuffering;
    private OnSeekCompleteListener mOnSeekComplete;
    private OnVideoSizeChangedListener mOnVideoSize;

    public MGMediaPlayer(Context context) {
        mContext = context.getApplicationContext();
        mSqm.start();
        Bundle created = new Bundle();
        created.putString("PlayerID", mPlayerId);
        created.putLong("Begin", System.currentTimeMillis());
        created.putInt("Result", 0);
        mSqm.onPlayerInfo(26100000, 0, created, mSelf);
        mPlayer = newPlatformPlayer();
    }

    public SqmCollection getSqmCollection() {
        return mSqm;
    }

    private MediaPlayer newPlatformPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(mp -> onPlatformPrepared());
        player.setOnCompletionListener(mp -> {
            addPlayed();
            mSqm.onPlaybackCompletion(0);
            if (mOnCompletion != null) mOnCompletion.onCompletion(this, COMPLETION_NORMAL);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            reportError(what, extra);
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            mSqm.onPlayerInfo(what, extra, null, mSelf);
            return mOnInfo != null && mOnInfo.onInfo(this, what, extra);
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (mOnBuffering != null) mOnBuffering.onBufferingUpdate(this, percent);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (mOnSeekComplete != null) mOnSeekComplete.onSeekComplete(this);
        });
        player.setOnVideoSizeChangedListener((mp, w, h) -> {
            // The sample aspect ratio is always 1:1 in this stub, because MediaPlayer's size
            // callback carries only width and height; the engine's callback has its own ratio
            // parameters for the media's real ratio.
            if (mOnVideoSize != null) mOnVideoSize.onVideoSizeChanged(this, w, h, 1, 1);
        });
        return player;
    }

    public void setOnPreparedListener(OnPreparedListener l) { mOnPrepared = l; }
    public void setOnCompletionListener(OnCompletionListener l) { mOnCompletion = l; }
    public void setOnErrorListener(OnErrorListener l) { mOnError = l; }
    public void setOnInfoListener(OnInfoListener l) { mOnInfo = l; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { mOnBuffering = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { mOnSeekComplete = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { mOnVideoSize = l; }

    @Override
    public void setDataSource(String path) {
        long begin = System.currentTimeMillis();
        mDataSource = path;
        mSession = UUID.randomUUID().toString();
        mPrepared = false;
        mRenderingStarted = false;
        mSqm.setUrl(path);
        mSqm.setStartTime();
        Bundle setUrl = new Bundle();
        setUrl.putLong("Begin", begin);
        setUrl.putLong("End", System.currentTimeMillis());
        setUrl.putString("URL", path);
        mSqm.onPlayerInfo(26100001, 0, setUrl, mSelf);
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        final String source = mDataSource;
        final int generation = ++mGeneration;
        mSubsession = UUID.randomUUID().toString();
        mOpenTime = System.currentTimeMillis();
        if (source == null) {
            reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            return;
        }
        if (!source.startsWith("http://") && !source.startsWith("https://")) {
            openLocal(source);
            return;
        }
        new Thread(() -> {
            final File file = fetch(source);
            mHandler.post(() -> {
                if (mReleased || generation != mGeneration) {
                    return;
                }
                if (file == null) {
                    reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                } else {
                    openLocal(file.getAbsolutePath());
                }
            });
        }, "MGMediaPlayer-fetch").start();
    }

    /** Downloads the source into the cache; null when it cannot be fetched completely. */
    private File fetch(String source) {
        long begin = System.currentTimeMillis();
        int code = 0;
        File out = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(source);
            mHostIp = InetAddress.getByName(url.getHost()).getHostAddress();
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            code = connection.getResponseCode();
            if (code == 200) {
                File dir = new File(mContext.getCacheDir(), "mgplayer");
                dir.mkdirs();
                out = new File(dir, Integer.toHexString(source.hashCode()) + ".media");
                long bytes = 0;
                try (InputStream in = connection.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                        bytes += n;
                    }
                }
                long ms = Math.max(1, System.currentTimeMillis() - begin);
                synchronized (this) {
                    mTotalBytes += bytes;
                    if (isMobileNetwork()) {
                        mMobileBytes += bytes;
                    }
                    mDownloadSpeed = bytes * 1000 / ms;
                }
            }
        } catch (Exception e) {
            out = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final Bundle open = new Bundle();
        open.putString("Begin", String.valueOf(begin));
        open.putString("End", String.valueOf(System.currentTimeMillis()));
        open.putInt("Result", out != null ? 0 : -1);
        open.putInt("ResponseCode", code);
        open.putString("URL", source);
        final Bundle server = new Bundle();
        server.putString("http_request", source);
        server.putString("ip_address", mHostIp);
        mHandler.post(() -> {
            mSqm.onPlayerInfo(26100014, 0, server, mSelf);
            mSqm.onPlayerInfo(26100017, 0, open, mSelf);
        });
        return out;
    }

    private boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private void openLocal(String path) {
        try {
            mLocalPath = path;
            mPlayer.reset();
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
        }
    }

    private void onPlatformPrepared() {
        mPrepared = true;
        mSqm.onPlayerPrepared((int) (System.currentTimeMillis() - mOpenTime), mSelf);
        if (mPendingSeek >= 0) {
            mPlayer.seekTo((int) mPendingSeek);
            mPendingSeek = -1;
        }
        if (mQualityProgress) {
            mQualityProgress = false;
            mPlayer.start();
            mStartTime = System.currentTimeMillis();
            mSqm.onPlayerInfo(MEDIA_INFO_QUALITY_SWITCH_COMPLETE, 0, mDataSource, mSelf);
            if (mOnInfo != null) mOnInfo.onInfo(this, MEDIA_INFO_QUALITY_SWITCH_COMPLETE, 0);
            return;
        }
        if (mOnPrepared != null) mOnPrepared.onPrepared(this);
    }

    private void reportError(int what, int extra) {
        Bundle bundle = new Bundle();
        bundle.putString(String.valueOf(27000010), mSession);
        bundle.putString(String.valueOf(27000011), mSubsession);
        mSqm.onPlayerError(what, extra, bundle);
        if (mOnError != null) mOnError.onError(this, what, extra);
    }

    @Override
    public void start() {
        if (!mPrepared) {
            return;
        }
        mPlayer.start();
        mStartTime = System.currentTimeMillis();
        if (!mRenderingStarted) {
            mRenderingStarted = true;
            Bundle first = new Bundle();
            first.putString(String.valueOf(27000010), mSession);
            first.putString(String.valueOf(27000011), mSubsession);
            first.putInt(String.valueOf(27000019), 0);
            mSqm.onPlayerInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0, first, mSelf);
            if (mOnInfo != null) mOnInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    @Override
    public void pause() {
        if (mPrepared && mPlayer.isPlaying()) {
            addPlayed();
            mPlayer.pause();
        }
    }

    private void addPlayed() {
        if (mStartTime > 0) {
            mPlayedMs += System.currentTimeMillis() - mStartTime;
            mStartTime = 0;
        }
    }

    /**
     * Traffic and play time of the current session; reset clears the counted play time.
     */
    public Bundle getTrafficDataStat(boolean reset) {
        Bundle bundle = new Bundle();
        bundle.putString(String.valueOf(27000010), mSession);
        bundle.putString(String.valueOf(27000011), mSubsession);
        synchronized (this) {
            bundle.putInt(String.valueOf(27000012), (int) mTotalBytes);
        }
        bundle.putInt(String.valueOf(27000013), (int) (mOpenTime / 1000));
        bundle.putInt(String.valueOf(27000014), (int) (System.currentTimeMillis() / 1000));
        bundle.putInt(String.valueOf(27000015), isMobileNetwork() ? 1 : 0);
        long played = mPlayedMs + (mStartTime > 0 ? System.currentTimeMillis() - mStartTime : 0);
        bundle.putInt(String.valueOf(27000016), (int) (played / 1000));
        bundle.putString(String.valueOf(27000017), mHostIp);
        if (reset) {
            mPlayedMs = 0;
            if (mStartTime > 0) mStartTime = System.currentTimeMillis();
        }
        return bundle;
    }

    @Override
    public void stop() {
        addPlayed();
        long total;
        long mobile;
        synchronized (this) {
            total = mTotalBytes;
            mobile = mMobileBytes;
        }
        mSqm.onPlayerStop(total, mobile, getTrafficDataStat(false));
        if (mPrepared) {
            mPlayer.stop();
        }
        mPrepared = false;
    }

    @Override
    public void release() {
        if (mReleased) {
            return;
        }
        mSqm.sendShutdownEvent(getTrafficDataStat(false), mSession, mSubsession, getDuration(),
                getCurrentPosition(), !mPrepared);
        mReleased = true;
        mGeneration++;
        mSqm.release();
        mPlayer.release();
    }

    @Override
    public void seekTo(long msec) {
        if (mPrepared) {
            mPlayer.seekTo((int) msec);
        } else {
            mPendingSeek = msec;
        }
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && !mReleased && mPlayer.isPlaying();
    }

    @Override
    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    /**
     * Opens the other quality at the current position. A progressive switch keeps the old one
     * playing until the new one is ready and then reports info 10301; an instant one reopens at once
     * and reports prepared again.
     */
    @Override
    public void playQuality(String url, MGChangeQualityMode mode) {
        long position = getCurrentPosition();
        boolean wasPrepared = mPrepared;
        setDataSource(url);
        mPendingSeek = position;
        mQualityProgress = mode == MGChangeQualityMode.MG_SWITCH_PROGRESS && wasPrepared;
        if (mQualityProgress) {
            // In this stub a progressive switch pauses and releases the current platform player,
            // so nothing plays until the new source is fetched and prepared; the engine's
            // progressive mode, as its enum describes it, keeps playing until the switch
            // completes.
            MediaPlayer old = mPlayer;
            old.pause();
            old.release();
            mPlayer = newPlatformPlayer();
        }
        prepareAsync();
    }

    /** Speed of playback; false where the platform player cannot change it. */
    public boolean setPlaybackRate(float rate) {
        try {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(rate));
            mSqm.setPlaybackRate(rate);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Copies the media being played (local or fetched) to path. */
    public boolean copyMediaTo(String path) {
        if (mLocalPath == null) {
            return false;
        }
        try (java.io.InputStream in = new java.io.FileInputStream(mLocalPath);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Bytes fetched on a mobile network. */
    public long getPropertyFrame108() {
        synchronized (this) {
            return mMobileBytes;
        }
    }

    /** All bytes fetched. */
    public long getPropertyFrame109() {
        synchronized (this) {
            return mTotalBytes;
        }
    }

    /** Bytes per second of the last fetch. */
    public long getDownloadSpeed() {
        synchronized (this) {
            return mDownloadSpeed;
        }
    }

    /** Average bit rate of the media in bit/s, 0 before prepare. */
    public long getVideoBitrate() {
        long duration = getDuration();
        synchronized (this) {
            return duration > 0 ? mTotalBytes * 8 * 1000 / duration : 0;
        }
    }

    public ITrackInfo[] getVideoTracks() {
        return tracks(ITrackInfo.TRACK_TYPE_VIDEO);
    }

    public ITrackInfo[] getAudioTracks() {
        return tracks(ITrackInfo.TRACK_TYPE_AUDIO);
    }

    public ITrackInfo[] getSubtitleTracks() {
        return tracks(ITrackInfo.TRACK_TYPE_TIMEDTEXT);
    }

    /** Tracks of one type as the platform player lists them; null when there are none. */
    private ITrackInfo[] tracks(final int type) {
        List<ITrackInfo> list = new ArrayList<>();
        try {
            MediaPlayer.TrackInfo[] infos = mPrepared ? mPlayer.getTrackInfo() : null;
            if (infos != null) {
                for (final MediaPlayer.TrackInfo info : infos) {
                    if (info.getTrackType() == type) {
                        list.add(new PlatformTrack(info, type));
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return list.isEmpty() ? null : list.toArray(new ITrackInfo[0]);
    }

    private static class PlatformTrack implements ITrackInfo {
        private final MediaPlayer.TrackInfo info;
        private final int type;

        PlatformTrack(MediaPlayer.TrackInfo info, int type) {
            this.info = info;
            this.type = type;
        }

        @Override
        public int getTrackType() {
            return type;
        }

        @Override
        public String getCodecName() {
            return info.getFormat() != null ? info.getFormat().getString("mime") : "";
        }

        @Override
        public String getVideoResolution() {
            if (type != TRACK_TYPE_VIDEO || info.getFormat() == null) return "";
            return info.getFormat().getInteger("width") + "x" + info.getFormat().getInteger("height");
        }

        @Override
        public String getVideoFrameRate() {
            if (type != TRACK_TYPE_VIDEO || info.getFormat() == null || !info.getFormat().containsKey("frame-rate")) return "";
            return String.valueOf(info.getFormat().getInteger("frame-rate"));
        }

        @Override
        public int getAudioChannels() {
            if (type != TRACK_TYPE_AUDIO || info.getFormat() == null || !info.getFormat().containsKey("channel-count")) return 0;
            return info.getFormat().getInteger("channel-count");
        }

        @Override
        public int getAudioSampleRate() {
            if (type != TRACK_TYPE_AUDIO || info.getFormat() == null || !info.getFormat().containsKey("sample-rate")) return 0;
            return info.getFormat().getInteger("sample-rate");
        }
    }
}
