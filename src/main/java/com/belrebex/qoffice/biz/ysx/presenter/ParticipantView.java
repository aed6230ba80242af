/*
 * Screen contract for MeetingOperationPresenter: it lists participants still lacking an id and
 * signals a started or cancelled meeting.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.belrebex.base.core.BaseView;
import com.belrebex.qoffice.biz.ysx.model.ParticipantInfo;

import java.util.List;

public interface ParticipantView extends BaseView {
    void showParticipants(List<ParticipantInfo> participantInfos);

    void onMeetingStarted();

    void onMeetingCancelled();
}
