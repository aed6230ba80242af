/*
 * Shared base for meeting presenters. It holds the meeting repository and starts an instant
 * meeting from a list of phone numbers through YsxSdkFacade. The SDK callback routes to
 * onInstantMeetingStarted, which hides the loading indicator shown at the start.
 */
package com.belrebex.qoffice.biz.ysx.presenter;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.BaseView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.ysx.data.YsxSdkFacade;
import com.belrebex.qoffice.biz.ysx.data.repository.MeetingRepository;
import com.belrebex.qoffice.biz.ysx.data.repository.YsxMeetingRepository;
import com.belrebex.ysx.R;

import java.util.List;

public abstract class BaseMeetingPresenter<V extends BaseView> extends BasePresenter<V> {
    /**
     * Typed as the YsxMeetingRepository interface but filled from MeetingRepository.getInstance().
     */
    protected YsxMeetingRepository repository = MeetingRepository.getInstance();

    /**
     * The constructor is package-private, so only presenters in this package can subclass this
     * class.
     */
    BaseMeetingPresenter() {
    }


    void startInstantMeetingWithPhones(AppBaseActivity activity, List<String> participants) {
        activity.showLoading();
        // Comma-separated list of the participants' phone numbers
        StringBuilder stringBuilder = new StringBuilder();
        // A null or empty list leaves the string empty. For ["a", "b", "c"] the loop gives
        // "a,b,c", with no comma after the last entry.
        if (CollectionUtils.isNotEmpty(participants)) {
            for (int i = 0; i < participants.size(); i++) {
                if (i >= participants.size() - 1) {
                    stringBuilder.append(participants.get(i));
                } else {
                    stringBuilder.append(participants.get(i));
                    stringBuilder.append(",");
                }
            }
        }
        YsxSdkFacade.getInstance()
                .startInstantMeeting(activity, activity.getString(R.string.order_phone_somes_meet, UserSession.getInstance().getUserName()),
                        stringBuilder.toString(), out -> onInstantMeetingStarted(stringBuilder, activity, out));
    }

    /**
     * Loading is hidden whether or not the SDK reports success. Only a true result reaches
     * saveMeetingNo, which receives the joined phone string.
     */
    private void onInstantMeetingStarted(StringBuilder stringBuilder, AppBaseActivity activity, Boolean out) {
        if (out) {
            saveMeetingNo(stringBuilder.toString());
        }
        activity.hideLoading();
    }

    private void saveMeetingNo(String meetingNo) {

    }


}
