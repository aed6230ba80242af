/*
 * Reads the launch extras, sets up the player widget with this activity as its host, and asks
 * MGSVServer for the program's play information. On success the parsed bean fills the widget's
 * title, rates, size and ad info, an optional start seek is set, and the play URL is handed over
 * last. Playback starts when the widget reports prepared. Controller clicks for a bitrate change
 * or an ad skip are handled here, and lifecycle calls are forwarded to the widget.
 */
package com.zendarel.video.components.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.util.Map;

/**
 * Detail page of a program (router JUMP_DETAIL_PAGE). Extras: programId (content id), pageID,
 * videoType (MGSVBaseIxveVik.VideoType), dataVideoType ("LIVE" ...), previewImg, programPos
 * (start position in ms) and programFullScreen. It fetches the play information of the program
 * and plays it in its player widget; a rate picked in the controller is switched to.
 */
public class VideoPlayingActivity extends MGSVVideoBaseActivity {
    private MGSVPlayingWidget mPlayingWidget;
    /**
     * Program id from the launch intent; it is given to the widget and sent to the server by
     * requestPlayUrl.
     */
    private String mProgramId;

    /**
     * Playback begins as soon as the widget reports prepared. completion does nothing, and info
     * returns false.
     */
    private final IMGSVPlayerListener mPlayerListener = new IMGSVPlayerListener() {
        @Override
        public void completion(MGSVPlayingWidget widget, int position) {
        }

        @Override
        public boolean error(MGSVPlayingWidget widget, int what, int extra) {
            // The toast appends the what code to the playing_error text.
            MGSVViewDisplayUtil.ToastTips(getApplicationContext(), getString(R.string.playing_error) + what, false);
            return false;
        }

        @Override
        public boolean info(MGSVPlayingWidget widget, int what, int extra) {
            return false;
        }

        @Override
        public void prepared(MGSVPlayingWidget widget) {
            widget.start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgsv_video_playing_activity);
        Intent intent = getIntent();
        mProgramId = intent.getStringExtra("programId");
        MGSVBaseIxveVik.VideoType videoType = (MGSVBaseIxveVik.VideoType) intent.getSerializableExtra("videoType");
        mPlayingWidget = (MGSVPlayingWidget) findViewById(R.id.video_playing_widget);
        // A missing videoType extra falls back to NORMAL.
        mPlayingWidget.initVideoView(this, videoType != null ? videoType : MGSVBaseIxveVik.VideoType.NORMAL,
                MGSVConfig.getConfigKey(this), MGSVConfig.getVersion(this), mPlayerListener, this);
        mPlayingWidget.setProgramId(mProgramId);
        mPlayingWidget.setCoverImage(intent.getStringExtra("previewImg"));
        MGSVSqm.logPageCustomEvent(intent.getStringExtra("pageID"));
        // The widget setup, cover image and page event above run before this check, so an empty
        // programId still logs the page before the activity closes.
        if (TextUtils.isEmpty(mProgramId)) {
            MGSVViewDisplayUtil.ToastTips(getApplicationContext(), getString(R.string.skip_path_error), false);
            finish();
            return;
        }
        requestPlayUrl(intent.getStringExtra("dataVideoType"), intent.getIntExtra("programPos", 0));
    }

    private void requestPlayUrl(final String dataVideoType, final int startPosition) {
        // The reply comes back through MGSVNetHandler, and a parse that yields no bean is routed
        // to onFail.
        MGSVServer.getMGSVServer(this).getVideoInfo(mProgramId, false, false, false, 2, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                MGSVPlayUrlBean bean = MGSVParseTools.parseMGSVPlayUrlBean(result);
                // A finishing activity also goes through onFail, which skips the toast, so nothing
                // is shown or set on the widget once the screen is closing.
                if (bean == null || isFinishing()) {
                    onFail(result);
                    return;
                }
                mPlayingWidget.setVideoTitle(bean.getContent_contName());
                mPlayingWidget.initRateData(bean.getMediaFiles());
                mPlayingWidget.setNeedClothHat(bean.isUrlInfo_needClothHat());
                mPlayingWidget.setVideoSize(bean.getUrlInfo_mediaSize());
                mPlayingWidget.setVideoAdInfo(bean.getContent_contId(), bean.getContent_contentLevel(),
                        bean.getContent_duration(), dataVideoType);
                // Only a positive programPos sets a start seek; 0, which is also the default when
                // the extra is missing, sets none.
                if (startPosition > 0) {
                    mPlayingWidget.setSeekAtStart(startPosition);
                }
                mPlayingWidget.setVideoPath(bean.getUrlInfo_url());
            }

            @Override
            public void onFail(String errorInfo) {
                if (!isFinishing()) {
                    MGSVViewDisplayUtil.ToastTips(getApplicationContext(), getString(R.string.get_play_url_failed), false);
                }
            }
        });
    }

    /**
     * Returns the widget found in onCreate, or null before onCreate runs.
     */
    public MGSVPlayingWidget getPlayingWidget() {
        return mPlayingWidget;
    }

    @Override
    public void onClickEventToUser(MGSVViewClickEvents event, Map<String, Object> extra) {
        // The chosen rate comes in extra under the event's own name. A missing value, or one that
        // is not an MGSVVideoRateBean, falls through to super instead.
        if (event == MGSVViewClickEvents.MGSV_CHANGE_VIDEO_BITRATE && extra != null
                && extra.get(event.name()) instanceof MGSVVideoRateBean) {
            mPlayingWidget.updateRateData((MGSVVideoRateBean) extra.get(event.name()), 0);
            return;
        }
        if (event == MGSVViewClickEvents.MGSV_SKIP_AD) {
            mPlayingWidget.skipAd();
            return;
        }
        super.onClickEventToUser(event, extra);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayingWidget != null) {
            mPlayingWidget.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayingWidget != null) {
            mPlayingWidget.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // onResume and onPause call super first, while here the widget is destroyed before
        // super.onDestroy.
        if (mPlayingWidget != null) {
            mPlayingWidget.onDestroy();
        }
        super.onDestroy();
    }
}
