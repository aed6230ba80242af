package com.belrebex.qoffice.biz.ysx.data;

import android.app.Activity;

import com.b.a.a.a_2;
import com.b.a.a.b_2;
import com.chinamobile.ysx.YSXMessageListener;
import com.chinamobile.ysx.responselistener.ResponseListenerCommon;
import com.belrebex.qoffice.biz.ysx.model.MeetingInfo;

/**
 * Video meeting operations. In YsxSdkManagerWrapper, start, join and invite calls do nothing until
 * init has succeeded.
 */
public interface YsxSdkManager {


    void init(a_2<Boolean, String> initResult);

    void recycle();

    void startMeeting(Activity context, MeetingInfo meetingVO) ;

    void startInstantMeeting(Activity context, String topic, String participants,
                                    b_2<Boolean> runnable);

    void joinMeeting(Activity context, MeetingInfo meetingVO);

    void joinMeeting(Activity context, MeetingInfo meetingVO, YSXMessageListener listener);

    void sendInvite(String meetingId, String userIds, ResponseListenerCommon responseListener);

    String getToken();

    boolean isTrialAccount();

    String getCurrentMeetingID();
}
