/*
 * Declares the operations the app needs from the video conference SDK: async init with a success
 * flag and message, recycle, starting, joining and inviting to meetings, and reading account and
 * current-meeting state. YsxSdkManagerWrapper implements it.
 */
package com.belrebex.qoffice.biz.ysx.data;

import android.app.Activity;

import com.lib.function.callback.BiConsumer;
import com.lib.function.callback.Consumer;
import com.chinamobile.ysx.YSXMessageListener;
import com.chinamobile.ysx.responselistener.ResponseListenerCommon;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;

public interface YsxSdkManager {


    void init(BiConsumer<Boolean, String> initResult);

    void recycle();

    void startMeeting(Activity context, MeetingInfo meetingVO) ;

    /**
     * The Consumer receives true or false depending on whether the instant meeting started.
     */
    void startInstantMeeting(Activity context, String topic, String participants,
                                    Consumer<Boolean> runnable);

    void joinMeeting(Activity context, MeetingInfo meetingVO);

    void joinMeeting(Activity context, MeetingInfo meetingVO, YSXMessageListener listener);

    void sendInvite(String meetingId, String userIds, ResponseListenerCommon responseListener);

    String getToken();

    boolean isTrialAccount();

    String getCurrentMeetingID();
}
